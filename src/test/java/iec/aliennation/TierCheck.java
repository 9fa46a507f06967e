/*
 * Shared body of the Tier tests: it brings the game to its main menu under the test's screen
 * qualifiers and checks the art set and the scales that GameMID chose. It then compares the drawn
 * frame with the logical screen, Set.width by Set.height, and taps the help icon through the
 * scaled touch path.
 */
package iec.aliennation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

/**
 * One screen tier of GameMID.sizeEvent: the layout, scale and art set it picks, a main menu that
 * fits the screen, and a tap that lands on the scaled target.
 */
class TierCheck {

	static void check(Image.RES_TYPE art, float scalex, float scaley) throws Exception {
		Play p = Play.launch("us").toMenu();
		assertEquals(art, Image.mResDPI);
		// The scales are float ratios such as 800/540, hence the small tolerance.
		assertEquals(scalex, GameMID.scalex, 0.0001f);
		assertEquals(scaley, GameMID.scaley, 0.0001f);
		Bitmap frame = p.frame();
		assertEquals(p.activity.getWidth(), frame.getWidth());
		// the logical screen, scaled, fills the real one
		assertEquals(frame.getWidth(), Set.width * GameMID.scalex, 1);
		assertEquals(frame.getHeight(), Set.height * GameMID.scaley, 1);
		Menu m = MainCanvas.menu;
		// the start strip and the icon row under it lie within the screen
		int stripX = (Set.width - m.menuW) / 2;
		// The icon row starts right under the start strip, which begins at menuStrY and is menuH
		// high.
		int iconsY = SetValues.menuStrY + m.menuH;
		assertTrue(stripX >= 0 && iconsY + m.iconH <= Set.height);
		Play.assertColour(0x40c060, frame, stripX + 2, SetValues.menuStrY + 2);
		// the help icon, at the left of the icon row, answers a tap on its scaled place
		int helpX = Set.width / 10 + m.iconW / 2;
		// x is a tenth of the width plus half an icon; y is halfway between the top of the icon
		// row and the bottom of the screen.
		int helpY = iconsY + (Set.height - iconsY) / 2;
		p.tap(helpX, helpY);
		assertEquals(m.Help, m.status);
	}
}
