/*
 * Checks an 800 by 1280 screen, where mdpi makes dp equal pixels: the 540 art set, scaled 800/540
 * across and 1280/960 down, so that a 540 by 960 logical screen fills it.
 */
package iec.aliennation;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class Tier1280Test {

	@Test
	public void menuFitsAndTapsLand() throws Exception {
		TierCheck.check(Image.RES_TYPE.H_DPI_540, 800f / 540, 1280f / 960);
	}
}
