/*
 * Drives GameMID for every test: it builds the activity with Robolectric, waits for the menu,
 * starts a game, and exposes the game object and its board. Touches go to the static content view
 * GameMID.sc, with coordinates scaled by GameMID.scalex and GameMID.scaley. A frame is drawn by
 * first idling the main looper, then drawing the view into a bitmap. Its pixels are read back in
 * logical coordinates.
 */
package iec.aliennation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import iec.aliennation.noncn.R;

import java.lang.reflect.Field;

import javax.microedition.lcdui.MusicPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays GameMID as a person would: launches it, draws frames as the screen's refresh would, and
 * sends touches (in the game's logical coordinates) and keys.
 */
class Play {
	ActivityController<GameMID> controller;
	GameMID activity;

	/** Launches GameMID with a SIM of the given country ("" for none). */
	static Play launch(String simCountry) {
		Context app = RuntimeEnvironment.getApplication();
		// The SIM country is set before the activity is built, so the launch sees it.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(simCountry);
		// the music's file, as a device has it
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://iec.aliennation.noncn/" + R.raw.alien_nation_low),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		Play p = new Play();
		// setup() takes the activity through create, start, resume and visible, so it is on screen
		// when launch returns.
		p.controller = Robolectric.buildActivity(GameMID.class).setup();
		p.activity = p.controller.get();
		return p;
	}

	/** Launches, then starts a game from the main menu's start strip and plays to its start. */
	static Play game() throws InterruptedException {
		Play p = launch("us").toMenu();
		p.tap(Set.width / 2, SetValues.menuStrY + 5);
		// Draws frames until the game view (status 1) is past its banner (gameState 0).
		while (GameMID.sc.status != 1 || p.ob().gameState != 0) {
			p.frame();
		}
		// calm runs last, after the game has set its own timers.
		p.calm();
		return p;
	}

	AlienNation ob() {
		return GameMID.sc.ob;
	}

	/** Puts the game's timed events (bombs, faces, stones, rises) off, as long play would not. */
	void calm() {
		// An hour ahead, so no timed event fires during a test unless the test moves its field
		// into the past.
		long later = System.currentTimeMillis() + 3600000;
		ob().effectTime = later;
		ob().changfaceTime = later;
		ob().changStoneTime = later;
		ob().upTime = later;
	}

	/** Sets the board, its rows from the top. */
	void board(int[][] rows) {
		AlienNation ob = ob();
		for (int i = 0; i < rows.length; i++) {
			// Rows are cloned, so later edits to the caller's array do not reach the board.
			// gameDataS and gameDataV get fresh zeroed rows. Only as many rows as given are
			// replaced.
			ob.gameData[i] = rows[i].clone();
			ob.gameDataS[i] = new int[rows[i].length];
			ob.gameDataV[i] = new int[rows[i].length];
		}
	}

	/** Taps the centre of cell i, j of the board. */
	void tapCell(int i, int j) {
		AlienNation ob = ob();
		tap(ob.startx + j * ob.elementGridW + ob.elementGridW / 2,
				ob.starty + i * ob.elementGridH + ob.elementGridH / 2);
	}

	void frames(int n) {
		for (int k = 0; k < n; k++) {
			frame();
		}
	}

	/** The background music's player, as the porting layer's MusicPlayer holds it. */
	static MediaPlayer music() throws Exception {
		// Reads the private field player by reflection; getDeclaredField throws
		// NoSuchFieldException if MusicPlayer has no such field.
		Field f = MusicPlayer.class.getDeclaredField("player");
		f.setAccessible(true);
		return (MediaPlayer) f.get(MainCanvas.menu.musicPlayer);
	}

	View view() {
		return GameMID.sc;
	}

	/** Draws one frame of the content view, as the screen's refresh would. */
	Bitmap frame() {
		// Idling the main looper first runs any work posted to the main thread, so the frame
		// reflects it.
		shadowOf(Looper.getMainLooper()).idle();
		View v = view();
		// The bitmap has the view's real size; pixel() maps logical coordinates into it.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/**
	 * Waits until the main menu shows: the frame thread runs the logos, and frames are drawn only
	 * once it is there, since the logos' images are let go from that thread.
	 */
	Play toMenu() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		// Polls every 50 ms for up to 30 s, idling the looper each time so that work posted to the
		// main thread runs.
		while (!(GameMID.sc.status == 0 && MainCanvas.menu.status == 0)) {
			assertTrue("the main menu never showed", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		frame();
		return this;
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Logical x and y are multiplied by the scale to reach view pixels; with a scalex of 1.5,
		// for example, a tap at x 100 lands at 150.
		MotionEvent e = MotionEvent.obtain(t, t, action, x * GameMID.scalex, y * GameMID.scaley, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at x, y of the game's logical screen. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	void drag(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	void release(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A key pressed and let go, sent to the activity as a device sends it. */
	void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** The frame's pixel at x, y of the logical screen is of the colour rgb (within a shade). */
	static void assertColour(int rgb, Bitmap frame, int x, int y) {
		int c = pixel(frame, x, y);
		// Checks the blue, green and red bytes (shifts 0, 8 and 16), each within 8 of rgb; for
		// example, 0xe8164b passes against 0xe6194b.
		for (int shift = 0; shift <= 16; shift += 8) {
			int d = ((c >> shift) & 255) - ((rgb >> shift) & 255);
			assertTrue(String.format("colour %06x at %d,%d, not %06x", c, x, y, rgb), Math.abs(d) <= 8);
		}
	}

	/** The colour of the frame's pixel at x, y of the logical screen. */
	static int pixel(Bitmap frame, int x, int y) {
		// Scales and truncates the coordinates, then masks off alpha so comparisons use the
		// 0xrrggbb form.
		return frame.getPixel((int) (x * GameMID.scalex), (int) (y * GameMID.scaley)) & 0xffffff;
	}
}
