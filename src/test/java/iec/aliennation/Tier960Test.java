/*
 * Checks a 540 by 960 screen, which is the logical size of the H_DPI_540 tier, so no scaling is
 * applied.
 */
package iec.aliennation;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class Tier960Test {

	@Test
	public void menuFitsAndTapsLand() throws Exception {
		TierCheck.check(Image.RES_TYPE.H_DPI_540, 1f, 1f);
	}
}
