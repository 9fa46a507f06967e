/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): a Canvas is an Android View that hands its drawing to paint(Graphics) and its D-pad and
 * digit keys to keyPressed, as the key codes the game compares against.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class Canvas extends View {

	/** The scale that paint applies; touches are divided by it. */
	float myScaleX = 1, myScaleY = 1;
	/** The MIDP key-state bits of the keys held. */
	protected int keyStates;

	protected Canvas(Activity act) {
		super(act);
	}

	/** Full screen hides the title and status bars of the Activity. */
	public void setFullScreenMode(boolean mode) {
		if (mode) {
			Activity act = (Activity) getContext();
			act.requestWindowFeature(Window.FEATURE_NO_TITLE);
			act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void setMyscale(float sx, float sy) {
		myScaleX = sx;
		myScaleY = sy;
	}

	/** Asks for a redraw; any thread may call it. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		int count = canvas.save();
		paint(new Graphics(canvas));
		canvas.restoreToCount(count);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int code = gameKey(keyCode);
		if (code == 0) {
			return super.onKeyDown(keyCode, event);
		}
		keyStates |= stateBit(code);
		keyPressed(code);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int code = gameKey(keyCode);
		if (code == 0) {
			return super.onKeyUp(keyCode, event);
		}
		keyStates &= ~stateBit(code);
		return true;
	}

	/** The D-pad as -1 up, -2 down, -3 left, -4 right, -5 centre; digits as '0'..'9'; else 0. */
	private static int gameKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return -5;
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		}
		return 0;
	}

	/** MIDP's bit for the game action of a key: up 1<<1, left 1<<2, right 1<<5, down 1<<6, fire 1<<8. */
	private static int stateBit(int code) {
		switch (code) {
		case -1: case '2':
			return 1 << 1;
		case -3: case '4':
			return 1 << 2;
		case -4: case '6':
			return 1 << 5;
		case -2: case '8':
			return 1 << 6;
		case -5: case '5':
			return 1 << 8;
		}
		return 0;
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}
