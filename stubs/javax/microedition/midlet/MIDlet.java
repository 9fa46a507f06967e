/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): a MIDlet is an Android Activity that measures the screen before the game builds its
 * canvas, and maps the Activity's life cycle to startApp, pauseApp and destroyApp.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

public abstract class MIDlet extends Activity {

	private int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		sizeEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startApp();
	}

	@Override
	protected void onPause() {
		pauseApp();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		destroyApp(true);
		super.onDestroy();
	}

	/** The screen's width in pixels. */
	public int getWidth() {
		return width;
	}

	/** The screen's height in pixels. */
	public int getHeight() {
		return height;
	}

	/** Called once the screen is measured, before onCreate returns. */
	protected void sizeEvent() {
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public void notifyDestroyed() {
		finish();
	}
}
