/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): a Font is an Android text Paint of a size in pixels, measured as the text really draws.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(Typeface typeface, int pixelSize) {
		paint.setTypeface(typeface);
		paint.setTextSize(pixelSize);
	}

	/**
	 * A font by face, style and size level: the face is the default one, the style takes MIDP's
	 * bold and italic bits, and the size levels 0, 1, 2 ... give 16, 20, 24 ... pixels.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(Typeface.defaultFromStyle(style & Typeface.BOLD_ITALIC), 16 + 4 * size);
	}

	/** A plain font whose text is pixelSize pixels high. */
	public static Font getFont(int pixelSize) {
		return new Font(Typeface.DEFAULT, pixelSize);
	}

	/** The height of a line of text. */
	public int getHeight() {
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		return m.descent - m.ascent;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}
}
