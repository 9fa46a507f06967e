/*
 * Works the main menu with taps at positions computed from the menu's own fields. It then checks
 * state fields, icon and help-page pixels, the exit dialog and the music stream's volume. The
 * toggle test relaunches within the same test to show that the settings come back from storage.
 */
package iec.aliennation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The main menu's jobs on a 480x800 phone: toggles, help and about, exit, volume keys. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuTest {

	/** The middle of the icon row under the start strip. */
	private static int iconsMiddle() {
		// The icon row fills the space from the start strip's bottom (menuStrY + menuH) to the
		// screen's bottom, and its middle lies halfway down that space.
		int y = SetValues.menuStrY + MainCanvas.menu.menuH;
		return y + (Set.height - y) / 2;
	}

	/** The x of the icons, from the left: help, about; from the right: sound, music. */
	private static int iconX(int k) {
		// Help sits a tenth of the width in from the left, and about follows after one icon width
		// plus a quarter; sound and music mirror these from the right. If iconW were 60 on a
		// 480-wide screen, the values would be 48, 123, 297 and 372.
		int w = MainCanvas.menu.iconW, gap = Set.width / 10 + w + (w >> 2);
		int[] left = { Set.width / 10, gap, Set.width - w - gap, Set.width - w - Set.width / 10 };
		return left[k];
	}

	@Test
	public void soundAndMusicTogglesShowAndAreBackAtTheNextLaunch() throws Exception {
		Play p = Play.launch("us").toMenu();
		Menu m = MainCanvas.menu;
		assertEquals(1, m.soundSet);
		assertEquals(1, m.musicSet);
		// iconX(3) is sound and iconX(2) is music; tapping each once switches both off.
		p.tap(iconX(3) + 5, iconsMiddle());
		p.tap(iconX(2) + 5, iconsMiddle());
		assertEquals(0, m.soundSet);
		assertEquals(0, m.musicSet);
		Bitmap frame = p.frame();
		Play.assertColour(0x808080, frame, iconX(3) + 3, iconsMiddle() - m.iconH / 2 + 3);
		Play.assertColour(0x8a7a6a, frame, iconX(2) + 3, iconsMiddle() - m.iconH / 2 + 3);

		// p still works after the relaunch because its taps go through the static GameMID.sc,
		// which now belongs to the new activity.
		Play.launch("us").toMenu();
		assertEquals(0, MainCanvas.menu.soundSet);
		assertEquals(0, MainCanvas.menu.musicSet);
		p.tap(iconX(3) + 5, iconsMiddle());
		assertEquals(1, MainCanvas.menu.soundSet);
	}

	@Test
	public void helpAndAboutScrollWithinBoundsAndGoBack() throws Exception {
		Play p = Play.launch("us").toMenu();
		Menu m = MainCanvas.menu;
		p.tap(iconX(0) + 5, iconsMiddle());
		assertEquals(m.Help, m.status);
		Bitmap top = p.frame();
		// the Help row of the title, above the frame
		Play.assertColour(0x40b0f0, top, Set.width / 2 - 110, m.kuang_y / 2 - 30);
		// Dragging up 200 scrolls the page; the huge drags then show that the scroll stops at the
		// end, with a further drag leaving the frame unchanged.
		p.press(240, 600);
		p.drag(240, 400);
		Bitmap scrolled = p.frame();
		assertFalse(scrolled.sameAs(top));
		p.drag(240, -100000);
		Bitmap end = p.frame();
		p.drag(240, -100200);
		assertTrue("no scrolling past the end", p.frame().sameAs(end));
		// Dragging far past the top and releasing brings back exactly the first view.
		p.drag(240, 100000);
		p.release(240, 100000);
		assertTrue("back at the top", p.frame().sameAs(top));
		// The down key scrolls as well, and the up key undoes it exactly.
		p.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertFalse(p.frame().sameAs(top));
		p.key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(p.frame().sameAs(top));
		// the left soft key, bottom left
		p.tap(5, Set.height - 5);
		assertEquals(0, m.status);

		// About is entered and left the same way as Help.
		p.tap(iconX(1) + 5, iconsMiddle());
		assertEquals(m.About, m.status);
		Play.assertColour(0xf0a040, p.frame(), Set.width / 2 - 110, m.kuang_y / 2 - 30);
		p.tap(5, Set.height - 5);
		assertEquals(0, m.status);
	}

	@Test
	public void backAsksToExitNoStaysYesEnds() throws Exception {
		Play p = Play.launch("us").toMenu();
		p.key(KeyEvent.KEYCODE_BACK);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the posted click before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(p.activity.isFinishing());
		assertEquals(0, MainCanvas.menu.status);

		p.key(KeyEvent.KEYCODE_BACK);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		// Yes finishes the activity and kills the process, which ShadowProcess records rather than
		// performing.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(p.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void volumeKeysRaiseAndLowerTheMusic() throws Exception {
		Play p = Play.launch("us").toMenu();
		AudioManager audio = p.activity.getSystemService(AudioManager.class);
		// The volume is set to 5 first so that each one-step change shows: up gives 6, and two
		// downs give 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		p.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		p.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		p.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
