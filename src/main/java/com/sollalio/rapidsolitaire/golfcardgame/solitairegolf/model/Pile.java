package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model;

import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;

/**
 * A pile of cards, bottom card first, and its place on the board.
 */
public final class Pile {
    public final ArrayList<Card> cards = new ArrayList<>();
    public final View view;
    public final String key;
    /** The seven piles fan their cards downwards; the stock and the waste stack them. */
    private final boolean fanned;

    public Pile(String key, View view, boolean fanned) {
        this.key = key;
        this.view = view;
        this.fanned = fanned;
    }

    public int indexOf(Card card) {
        return cards.indexOf(card);
    }

    public Card getCard(int i) {
        return cards.get(i);
    }

    public Card top() {
        // Null for an empty pile.
        return cards.isEmpty() ? null : cards.get(cards.size() - 1);
    }

    public PointF getCardPosition(int i) {
        // Each fanned card sits a quarter card lower: with height 150, card 3 is 3 * 150 / 4 = 112
        // px below the pile.
        return new PointF(view.getX(), view.getY() + (fanned ? i * Card.height / 4 : 0));
    }

    public void addCard(Card card) {
        // Does not take the card off its old pile; GolfGame.moveCards does that first.
        card.pile = this;
        cards.add(card);
    }
}
