package com.sollalio.rapidsolitaire.golfcardgame.solitairegolf;

import com.sollalio.rapidsolitaire.golfcardgame.solitairegolf.ui.GameManager;

/**
 * The game screen, as the splash screen opens it.
 */
public class Mainactivity extends GameManager {
}
