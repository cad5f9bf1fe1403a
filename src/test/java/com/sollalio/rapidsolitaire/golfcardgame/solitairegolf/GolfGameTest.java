/*
 * Robolectric tests that drive the game screen with taps and button clicks, then check piles,
 * faces, positions, score, timer and toasts. arrange sets the piles by card index in
 * GolfGame.piles' order, snapshot records every card for before-and-after comparisons, and
 * assertDealt checks a settled fresh deal. A card's rank is index % 13 + 1, which the traces below
 * use.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf;

import static com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame.cards;
import static com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.GolfGame.piles;
import static com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sollalio.rapidsolitaire.golfcardgame.golfgold.R;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Card;
import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model.Pile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GolfGameTest {
    /** Puts the given cards, by index, into the piles in GolfGame.piles' order, and settles. */
    private static void arrange(String... cardsOfPiles) {
        // Every pile is cleared, so a pile left out of the arguments ends up empty.
        for (int i = 0; i < piles.length; i++) {
            piles[i].cards.clear();
            if (i < cardsOfPiles.length && !cardsOfPiles[i].isEmpty())
                for (String index : cardsOfPiles[i].split(" "))
                    piles[i].addCard(cards[Integer.parseInt(index)]);
        }
        // Places the cards without flying, so positions can be compared at once.
        GolfGame.gameSaver.refreshCards();
    }

    /** Each card's index, face and place, pile by pile. */
    private static String snapshot() {
        StringBuilder s = new StringBuilder();
        for (Pile pile : piles) {
            for (Card card : pile.cards)
                s.append(card.index).append(card.view.getText()).append(card.view.getX()).append(card.view.getY()).append(' ');
            s.append('|');
        }
        return s.toString();
    }

    private static void tap(int index) {
        cards[index].view.performClick();
        idle(1);
    }

    private static String score(Mainactivity game) {
        return ((TextView) game.findViewById(R.id.scoreView)).getText().toString();
    }

    /** A fresh deal, settled: five face-up cards on each of the seven piles, one on the waste. */
    private static void assertDealt(Mainactivity game) {
        HashSet<Card> all = new HashSet<>();
        for (Pile pile : piles) {
            all.addAll(pile.cards);
            for (int i = 0; i < pile.cards.size(); i++) {
                Card card = pile.getCard(i);
                // Only stock cards are face down, and each card stands at its pile's place, so
                // none is mid-flight.
                assertEquals(pile != GolfGame.board.getStockPile(), card.view.getText().length() > 0);
                assertEquals(pile.getCardPosition(i).y, card.view.getY(), 0);
            }
        }
        // The set counts distinct cards: 52 means no card is lost or in two piles.
        assertEquals(52, all.size());
        for (int i = 0; i < 7; i++)
            assertEquals(5, piles[i].cards.size());
        assertEquals(1, GolfGame.board.getWastePile().cards.size());
        assertEquals("Score: 0", score(game));
        assertTrue(GolfGame.timer.running);
        assertFalse(GolfGame.gameSaver.newGame);
    }

    @Test
    public void launchDealsAFreshGame() {
        assertDealt(Start.launch().get());
    }

    @Test
    public void tapPlaysATopCardOntoTheWasteAndTicks() {
        Mainactivity game = Start.launch().get();
        // Card 4, a 5, tops pile 0 against the waste's card 5, a 6, so it can be played.
        arrange("0 4", "", "", "", "", "", "", "20", "5");
        game.findViewById(R.id.hint).performClick();
        idle(3);
        tap(4);
        assertEquals(GolfGame.board.getWastePile(), cards[4].pile);
        assertEquals(GolfGame.board.getWastePile().view.getX(), cards[4].view.getX(), 0);
        // The hint's -25, as in hintShowsMovesAndChangesNoPile, plus 10 for the tapped card.
        assertEquals("Score: -15", score(game));
        assertEquals(View.GONE, game.hintView.getVisibility());
        assertTrue(GolfGame.timer.running);
    }

    @Test
    public void tapsFollowTheRulesUntilNoMoveIsLeft() {
        Mainactivity game = Start.launch().get();
        Pile waste = GolfGame.board.getWastePile();
        // Ranks: card 1 is 2, card 4 is 5, card 18 is 6, card 8 is 9, stock card 30 is 5, waste
        // card 5 is 6.
        arrange("1 4", "18", "8", "", "", "", "", "30", "5");
        // The first three taps are rejected: card 1 is under card 4, 9 is not next to 6, and card
        // 5 is on the waste.
        tap(1);
        tap(8);
        tap(5);
        assertEquals(1, waste.cards.size());
        // Next come 5 on 6, then 6 on 5, then the stock's 5, scoring 10 + 10 + 0.
        tap(4);
        tap(18);
        tap(30);
        assertEquals(4, waste.cards.size());
        // Index 30 has rank 30 % 13 + 1 = 5 and suit 30 / 13 = 2, clubs.
        assertEquals("5\u2663", cards[30].view.getText().toString());
        assertEquals("Score: 20", score(game));
        // Left are a 2 and a 9 against the waste's 5, with the stock empty, so the game is lost.
        assertEquals("No moves left: game over", ShadowToast.getTextOfLatestToast());
        assertTrue(GolfGame.gameSaver.newGame);
        assertFalse(GolfGame.timer.running);
    }

    @Test
    public void newGameDealsAfresh() {
        Mainactivity game = Start.launch().get();
        tap(GolfGame.board.getStockPile().top().index);
        game.findViewById(R.id.newGame).performClick();
        idle(4);
        assertDealt(game);
        // restoreGame zeroes elapsed before the deal.
        assertEquals(0, GolfGame.timer.getElapsed());
    }

    @Test
    public void hintShowsMovesAndChangesNoPile() {
        Mainactivity game = Start.launch().get();
        // Three cards can be played: card 4, a 5, and card 6, a 7, against the waste's 6, plus
        // stock card 30.
        arrange("4", "6", "", "", "", "", "", "30", "5");
        String before = snapshot();
        game.findViewById(R.id.hint).performClick();
        idle(5);
        assertEquals(before, snapshot());
        assertEquals("Score: -25", score(game));
        assertEquals(View.VISIBLE, game.hintView.getVisibility());
        // nextAnimationMove scans the piles in order, so the run shows card 4, card 6, then stock
        // card 30 in the third slot.
        assertEquals(cards[30], GolfGame.animationState.lastCards[2]);
    }

    @Test
    public void leavingAndComingBackKeepsTheGameAndTime() {
        ActivityController<Mainactivity> controller = Start.launch();
        tap(GolfGame.board.getStockPile().top().index);
        // Backdates the start by 5 s, so stopping on pause records elapsed = 5.
        GolfGame.timer.startMillis -= 5000;
        idle(1);
        String before = snapshot();
        controller.pause().stop();
        assertFalse(GolfGame.timer.running);
        controller.start().resume();
        idle(2);
        assertEquals(before, snapshot());
        assertEquals("Time: 00:00:05", controller.get().timerView.getText().toString());
        assertTrue(GolfGame.timer.running);
        controller.pause().stop().destroy();
        // A new screen after destroy must bring back the same piles from the preferences.
        Robolectric.buildActivity(Mainactivity.class).setup();
        idle(2);
        assertEquals(before, snapshot());
    }

    @Test
    public void aBrokenSaveDealsAfresh() {
        // False means the load reads the save, since PREF_HAS_SAVE set to true asks for a fresh
        // deal.
        GolfGame.setPref(GolfGame.PREF_HAS_SAVE, false);
        GolfGame.setPref(GolfGame.PREF_NEW_GAME, false);
        // This is not a list of numbers, so getPileIndices throws for pile_0.
        GolfGame.setPref(GolfGame.PILE_KEY_PREFIX + "0", "x");
        Mainactivity game = Start.launch().get();
        assertEquals("The saved game could not be loaded: a new game is dealt", ShadowToast.getTextOfLatestToast());
        assertDealt(game);
    }

    @Test
    public void clearingTheSevenPilesTurnsTheStockOverAndWins() {
        Start.launch();
        // Cards 3 to 50, 48 of them, go on the waste, topped by card 50, a queen.
        StringBuilder waste = new StringBuilder("3");
        for (int i = 4; i <= 50; i++)
            waste.append(' ').append(i);
        // Only card 51, a king, is left on the seven piles, with cards 0, 1 and 2 in the stock.
        arrange("", "", "", "", "", "", "51", "0 1 2", waste.toString());
        // King on queen clears the seven piles, so nextMove plays the three stock cards onto the
        // waste: 48 + 1 + 3 = 52.
        tap(51);
        idle(5);
        assertEquals(52, GolfGame.board.getWastePile().cards.size());
        assertFalse(GolfGame.moveLoopHandler.running);
        assertEquals("You won!", ShadowToast.getTextOfLatestToast());
    }
}
