/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): the Display puts a canvas on the Activity's screen and routes its touches to it.
 */
package javax.microedition.lcdui;

import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public class Display {

	private final MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet m) {
		Func.context = m;
		return new Display(m);
	}

	/** Makes the canvas the Activity's content and gives it the key focus. */
	public void setCurrent(Canvas canvas) {
		midlet.setContentView(canvas);
		canvas.setFocusable(true);
		canvas.setFocusableInTouchMode(true);
		canvas.requestFocus();
	}

	/**
	 * Routes the view's touches to the canvas's pointer hooks, in the canvas's logical
	 * coordinates (screen coordinates divided by its scale).
	 */
	public void setTouchView(final Canvas canvas) {
		canvas.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				int x = (int) (e.getX() / canvas.myScaleX);
				int y = (int) (e.getY() / canvas.myScaleY);
				switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					canvas.pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					canvas.pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
					canvas.pointerReleased(x, y);
					break;
				}
				return true;
			}
		});
	}
}
