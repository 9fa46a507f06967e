/*
 * Both tests launch the game through Play with a SIM country and share one check on the newest
 * alert dialog: it shows the versioned title, cannot be cancelled, and its positive button ends
 * the activity.
 */
package iec.aliennation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** A SIM from China, or none, gets the notice that cannot be cancelled, and OK ends the app. */
@RunWith(GameTestRunner.class)
public class RegionNoticeTest {

	private static void assertNoticeEndsTheApp(String simCountry) {
		Play p = Play.launch(simCountry);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals("Alien Nation v1.0.0", shadowOf(notice).getTitle().toString());
		assertFalse(shadowOf(notice).isCancelable());
		// The app must still be running while the notice waits, so that finishing can only come
		// from the button.
		assertFalse(p.activity.isFinishing());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks reach their listener as messages on the main looper, so the queue
		// is drained before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(p.activity.isFinishing());
	}

	@Test
	public void chineseSimGetsTheNotice() {
		assertNoticeEndsTheApp("cn");
	}

	@Test
	public void noSimGetsTheNotice() {
		assertNoticeEndsTheApp("");
	}
}
