/*
 * Mutable holder for two strings; both fields stay null until assigned.
 */
package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf;

public final class StringPair {
    public String first;
    public String second;
}
