/*
 * Launches GameMID with a US SIM and samples each logo halfway through its dissolve. It then
 * checks the main menu's state, its image density and two pixels. The dissolve check reads the
 * frame as a grid of LogoCol by LogoRow cells. A half-dissolved logo has many cells still in its
 * colour and many cells covered in white.
 */
package iec.aliennation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: GameMID launched on a 480x800 phone with a SIM from outside China shows logo 1, then
 * logo 2, each dissolving in and out cell by cell, then the main menu.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LaunchTest {

	/** Waits for the logo of that menu status half shown, and checks that it dissolves. */
	private static void assertLogoDissolves(Play p, int logo, int colour) throws Exception {
		Menu m = MainCanvas.menu;
		// Polls from the test thread, since the logos run on the frame thread; a top between 6 and
		// 9 is taken as halfway.
		while (!(m.status == logo && m.top >= 6 && m.top <= 9)) {
			Thread.sleep(5);
		}
		Bitmap frame = p.frame();
		int logoCells = 0, coveredCells = 0;
		// The logo box is 5/8 of the width and 1/4 of the height, centred; on 480x800 that is
		// 300x200 at 90,300.
		int x0 = (Set.width - Set.width * 5 / 8) / 2, y0 = (Set.height - Set.height / 4) / 2;
		for (int i = 0; i < m.LogoCol; i++) {
			for (int j = 0; j < m.LogoRow; j++) {
				// Samples each cell's centre, (2i + 1) half-cell widths across the box and (2j +
				// 1) half-cell heights down it.
				int c = Play.pixel(frame, x0 + (2 * i + 1) * Set.width * 5 / 8 / (2 * m.LogoCol),
						y0 + (2 * j + 1) * Set.height / 4 / (2 * m.LogoRow));
				if (c == 0xffffff) {
					coveredCells++;
				} else if (Math.abs((c >> 16) - (colour >> 16)) < 9) {
					logoCells++;
				}
			}
		}
		assertTrue(logoCells + " logo cells, " + coveredCells + " covered", logoCells > 10 && coveredCells > 10);
	}

	@Test
	public void launchShowsTheLogosThenTheMainMenu() throws Exception {
		Play p = Play.launch("us");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertLogoDissolves(p, 21, 0xc03030);
		assertLogoDissolves(p, 22, 0x3050c0);
		p.toMenu();
		assertEquals(0, GameMID.sc.status);
		assertEquals(0, MainCanvas.menu.status);
		assertEquals(Image.RES_TYPE.H_DPI, Image.mResDPI);
		Bitmap frame = p.frame();
		// the title (mainstr) and the start strip (menustr)
		Play.assertColour(0xf0d040, frame, 55, 70);
		Play.assertColour(0x40c060, frame, 110, SetValues.menuStrY + 10);
	}
}
