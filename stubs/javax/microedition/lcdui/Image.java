/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): an Image wraps an Android Bitmap, and mResDPI names the art set that Func.crtImg reads.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Image {

	/** The art sets, one assets folder each, by the screen tier that they are drawn for. */
	public enum RES_TYPE {
		L_DPI, M_DPI, H_DPI, H_DPI_540
	}

	public static RES_TYPE mResDPI = RES_TYPE.H_DPI;

	final Bitmap bitmap;

	Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * The region x, y, w, h of src; transform 1 mirrors it and turns it a quarter, across its
	 * diagonal, so that its width and height swap (a strip of frames side by side becomes a
	 * column of the same frames from top to bottom).
	 */
	public static Image createImage(Image src, int x, int y, int w, int h, int transform) {
		Matrix m = new Matrix();
		if (transform == 1) {
			m.setValues(new float[] { 0, 1, 0, 1, 0, 0, 0, 0, 1 });
		}
		return new Image(Bitmap.createBitmap(src.bitmap, x, y, w, h, m, true));
	}
}
