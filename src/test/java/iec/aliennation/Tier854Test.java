/*
 * Checks a 480 by 854 screen: 540 art at 480/540 both ways, so the logical height of 960 draws as
 * 853.3 pixels, within TierCheck's one-pixel margin of 854.
 */
package iec.aliennation;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class Tier854Test {

	@Test
	public void menuFitsAndTapsLand() throws Exception {
		TierCheck.check(Image.RES_TYPE.H_DPI_540, 0.8888889f, 0.8888889f);
	}
}
