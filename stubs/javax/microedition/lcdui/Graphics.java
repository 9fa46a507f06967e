/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): Graphics draws on an Android Canvas, which it hands out through getCanvas().
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private Font font = Font.getFont(0, 0, 0);
	/** The canvas's save count under the clip; -1 until the first setClip. */
	private int clipLevel = -1;

	Graphics(Canvas canvas) {
		this.canvas = canvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/** Replaces the clip, as in MIDP: it does not narrow the one before. */
	public void setClip(int x, int y, int w, int h) {
		if (clipLevel < 0) {
			clipLevel = canvas.getSaveCount();
		} else {
			canvas.restoreToCount(clipLevel);
		}
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		setColor((r << 16) | (g << 8) | b);
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** Draws the image with its top-left corner at x, y (anchor 0). */
	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/** Draws the text with its top-left corner at x, y (anchor 0). */
	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font.paint;
		p.setColor(paint.getColor());
		canvas.drawText(str, x, y - p.ascent(), p);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}
}
