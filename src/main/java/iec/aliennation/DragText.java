/*
 * Wraps a string into lines that fit a given width and paints them centred inside a clipped
 * rectangle, scrolled vertically by a pixel offset. The constructor and onAreaChange both rebuild
 * the line list through getSubsection and recompute the largest offset. drag and paint both clamp
 * the offset to 0..maxOff. Text shorter than the area is centred vertically instead of scrolled.
 */
package iec.aliennation;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DragText {
	private int areaW, areaH;// 区域的宽与高
	private int areaX, areaY;// 区域的坐标
	private String text;// 文本
	private Font font;
	private int lineH;
	private Vector textV = new Vector();
	private int startOff = 0;// 文本偏移量
	private int maxOff = 0;// 最大偏移量

	public DragText(String t, int X, int Y, int W, int H, Font f) {
		text = t;
		font = f;
		// Two pixels of spacing are added between lines, and this pitch drives both the layout in
		// paint and the scroll limit.
		lineH = f.getHeight() + 2;
		onAreaChange(X, Y, W, H);
	}

	public void paint(Graphics g) {
		g.setClip(areaX, areaY, areaW, areaH);
		if (startOff > maxOff) {
			startOff = maxOff;
		}
		if (startOff < 0) {
			startOff = 0;
		}
		Font f = g.getFont();
		g.setFont(font);
		int y = areaY - startOff;
		// When all lines fit, the offset is ignored and the block is centred: 3 lines of 20 px in
		// a 100 px area start 20 px below areaY.
		if (areaH > lineH * textV.size()) {
			y = areaY + (areaH - lineH * textV.size()) / 2;
		}
		for (int i = 0; i < textV.size(); i++) {
			// Lines whose bottom edge is still above the area are skipped, and the loop stops once
			// the next line would start below it.
			if (font.getHeight() + y > areaY) {
				String str = (String) textV.elementAt(i);
				g.drawString(str, areaX + (areaW - font.stringWidth(str)) / 2, y, 0);
			}
			y += lineH;
			if (y > areaY + areaH) {
				break;
			}
		}
		g.setFont(f);
	}

	public void drag(int dragH) {
		startOff += dragH;
		if (startOff > maxOff) {
			startOff = maxOff;
		}
		if (startOff < 0) {
			startOff = 0;
		}
	}

	public void onAreaChange(int X, int Y, int W, int H) {
		areaX = X;
		areaY = Y;
		areaW = W;
		areaH = H;
		textV = getSubsection(text, font, areaW, " ");
		// Example: 10 lines at 20 px in a 150 px area give maxOff 50, so the last line can scroll
		// up to the bottom edge.
		maxOff = textV.size() * lineH - areaH;
		if (maxOff < 0) {
			maxOff = 0;
		}
	}

	// 将字符串分成能在宽度Width内显示的子字符串
	public static Vector getSubsection(String strSource, Font font, int width, String strSplit) {
		Vector vector = new Vector();
		String temp = strSource;
		int i, step;
		int LastLength = 1;

		try {
			while (!temp.equals("")) {

				// A newline ends the line only when the text before it fits, otherwise the width
				// search below runs; a leading newline gives i 0 and so an empty line.
				i = temp.indexOf("\n");

				// 此段子串过长
				if (i > 0 && font.stringWidth(temp.substring(0, i - 1)) > width) {
					i = -1;
				}
				if (i == -1) {
					// 此段子串过短
					if (LastLength > temp.length())
						i = temp.length();
					else {
						// 尝试增加此段子串长度，或缩短此段子串长度，使宽度正好能容纳它
						i = LastLength;
						if (font.stringWidth(temp.substring(0, i)) > width)
							step = -1;
						else
							step = 1;
						if (i < temp.length()) {
							// 宽度正好能容纳它时终止
							while (!(font.stringWidth(temp.substring(0, i)) <= width
									&& font.stringWidth(temp.substring(0, i + 1)) > width)) {
								i += step;
								if (i == temp.length())
									break;
							}
						}
					}

					// 字符在指定范围内
					// 搜索单词结束点
					if (!strSplit.equals("")) {
						int j = i;
						if (i < temp.length()) {
							// 找到单词的结束点并返回
							while (!(strSplit.indexOf(temp.substring(i - 1, i)) != -1)) {
								i--;
								if (i == 0) {
									i = j;
									break;
								}
							}
						}
					}
				}
				// The length just found seeds the next line's search, so lines of similar length
				// need few width measurements.
				LastLength = i;

				vector.addElement(temp.substring(0, i));

				if (i == temp.length())
					temp = "";
				else {
					temp = temp.substring(i);

					if (temp.substring(0, 1).equals("\n")) {
						temp = temp.substring(1);
					}
				}
			}
			return vector;
		} catch (Exception e) {
			// Any exception ends the split early, and the lines gathered so far are returned.
			System.out.println("getSubsection:" + e);
		}
		return vector;
	}

	public void resetDrag() {
		startOff = 0;
	}
}
