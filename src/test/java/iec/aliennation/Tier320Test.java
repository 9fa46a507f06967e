/*
 * Checks a 240 by 320 screen, where mdpi makes dp equal pixels: the L_DPI art set drawn unscaled,
 * so the logical screen is the real one.
 */
package iec.aliennation;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w240dp-h320dp-mdpi")
public class Tier320Test {

	@Test
	public void menuFitsAndTapsLand() throws Exception {
		TierCheck.check(Image.RES_TYPE.L_DPI, 1f, 1f);
	}
}
