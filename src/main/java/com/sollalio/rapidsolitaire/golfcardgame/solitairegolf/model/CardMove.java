/*
 * Pairs a card with the pile it goes to; in Board, both the automatic move and each hint name the
 * waste.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.model;

/**
 * A card and the pile it goes to.
 */
public final class CardMove {
    private final Card card;
    private final Pile destination;

    public CardMove(Card card, Pile destination) {
        this.card = card;
        this.destination = destination;
    }

    public Card getCard() {
        return card;
    }

    public Pile getDestination() {
        return destination;
    }
}
