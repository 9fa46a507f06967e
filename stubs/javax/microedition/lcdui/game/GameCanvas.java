/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): a GameCanvas is a Canvas built on an Activity that also reports the keys held.
 */
package javax.microedition.lcdui.game;

import android.app.Activity;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas {

	protected GameCanvas(Activity act) {
		super(act);
	}

	/** The MIDP key-state bits of the keys held now. */
	public int getKeyStates() {
		return keyStates;
	}
}
