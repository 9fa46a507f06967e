/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): loads the art from the app's assets and gives random numbers and sleeps.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Func {

	/** The app whose assets crtImg reads; Display.getDisplay sets it. */
	static Context context;
	private static final Random random = new Random();

	/**
	 * Loads "/name.png" from the assets folder of the art set that Image.mResDPI names, or gives
	 * null when it cannot be read.
	 */
	public static Image crtImg(String path) {
		try (InputStream in = context.getAssets().open(Image.mResDPI.name() + path)) {
			return new Image(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			System.out.println("crtImg " + path + ": " + e);
			return null;
		}
	}

	/** A random int from min to max, both included. */
	public static int getRandom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/** Sleeps the calling thread for ms milliseconds. */
	public static void slp(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
