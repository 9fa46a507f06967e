/*
 * Static tunables for fonts, text and menu layout, stored-data names, grid counts, speeds and
 * music; most are non-final, so they act as shared global settings.
 */
package iec.aliennation;

import javax.microedition.lcdui.Font;

public class SetValues {
	static Font lf = Font.getFont(0, 0, 3);
	static Font f = Font.getFont(0, 0, 1);
	static boolean scoreVersion = true;
	static int stringRate = 8;
	static int textY = 40;
	static int textW = 160;
	static int textH = 200;
	static int LogoCol = 19;
	static int LogoRow = 15;
	static boolean lowerVersion = false;
	static String Rms_name = "octopusBarrier_rms";
	static String Rms_MusicName = "octopusBarrier_music";
	static byte kuang_bian = 20;
	static int menuRate = 24;
	static int menuStrY = 666;
	static byte menuArrowOffesty = 2;
	static int menutitleX = 0;
	static int menutitleY = 0;
	static byte data_horizontal_no = 6;
	static byte data_vertical_no = 8;
	static byte gamekuangX = 32;
	static byte gamekuangY = 26;
	static int gameHeight = 60;
	static byte gameUFOV = 25;
	static byte gameBaoV = 20;
	static boolean midMusic = true;
    /**
     * This value is separate from MainCanvas's fixed 50 ms frame period.
     */
    static int FrameRate = 10;
}
