/*
 * Checks a 720 by 1280 screen: the 540 art set at 4/3 both ways, since 720 divided by 4/3 is 540
 * and 1280 divided by 4/3 is 960 logical pixels.
 */
package iec.aliennation;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class Tier1280Wide720Test {

	@Test
	public void menuFitsAndTapsLand() throws Exception {
		TierCheck.check(Image.RES_TYPE.H_DPI_540, 4f / 3, 4f / 3);
	}
}
