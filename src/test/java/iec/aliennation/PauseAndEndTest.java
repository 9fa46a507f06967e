/*
 * Plays into the pause and game-over states and checks their screens, stored settings, scores,
 * music and sounds. It also checks what the activity's own pause and resume do. Pause-screen taps
 * are placed from the menu's frame fields. The frame (kuang) is split into rows of kuang_h / 4
 * below a margin of a tenth of a row. The fourth row holds three icons across the frame image's
 * width.
 */
package iec.aliennation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import iec.aliennation.noncn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/** Pause, game over, sound and leaving the app, on a 480x800 phone. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PauseAndEndTest {

	/** Taps row k (0 resume, 1 restart, 2 main menu) of the pause screen. */
	private static void tapPauseRow(Play p, int k) {
		Menu m = MainCanvas.menu;
		// For example, with kuang_h 400, h is 100 and the centre of row 1 is kuang_y + 10 + 100 +
		// 50.
		int h = m.kuang_h / 4;
		p.tap(Set.width / 2, m.kuang_y + h / 10 + k * h + h / 2);
	}

	/** Taps third k (0 help, 1 sound, 2 music) of the pause screen's icon row. */
	private static void tapPauseIcon(Play p, int k) {
		Menu m = MainCanvas.menu;
		int h = m.kuang_h / 4, w = m.kuangImg.getWidth() / 3;
		p.tap(m.kuang_x + k * w + w / 2, m.kuang_y + h / 10 + 3 * h + h / 2);
	}

	/** The pause screen shows, with its Resume row. */
	private static void assertPauseScreen(Play p) {
		Menu m = MainCanvas.menu;
		AlienNation ob = p.ob();
		int h = m.kuang_h / 4;
		// Centres the Resume image in row 0 of the frame; the colour is sampled 3 pixels inside
		// its top-left corner.
		int x = (m.kuangImg.getWidth() - ob.stapResumeImg.getWidth()) / 2 + m.kuang_x;
		int y = (h - ob.stapResumeImg.getHeight()) / 2 + m.kuang_y + h / 10;
		Play.assertColour(0x60d060, p.frame(), x + 3, y + 3);
	}

	private static void pause(Play p) {
		// Bottom left is the left soft key, which pauses during play; gameState is read after one
		// frame, and 3 is the pause state.
		p.tap(5, Set.height - 5);
		p.frame();
		assertEquals(3, p.ob().gameState);
	}

	@Test
	public void pauseStopsTheClockAndTheMusicAndResumes() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		long started = ob.gameStartTime;
		pause(p);
		assertFalse(Play.music().isPlaying());
		assertPauseScreen(p);
		Thread.sleep(1100);
		tapPauseRow(p, 0);
		assertEquals(0, ob.gameState);
		// gameStartTime moves forward by at least the time spent paused, so the 1.1 s sleep is not
		// counted as play.
		assertTrue("paused time is left out", ob.gameStartTime - started >= 1100);
		assertTrue(Play.music().isPlaying());
		// Back pauses the game during play; back again on the pause screen starts loading (status
		// 12) toward the menu.
		p.key(KeyEvent.KEYCODE_BACK);
		p.frame();
		assertEquals(3, ob.gameState);
		p.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Back on the pause screen goes to the main menu", 12, GameMID.sc.status);
		while (GameMID.sc.status != 0) {
			p.frame();
		}
		assertEquals(0, MainCanvas.menu.status);
		// Going back to the menu drops the game object.
		assertNull(GameMID.sc.ob);
	}

	@Test
	public void pauseScreenHelpTogglesAndMusicLevel() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		Menu m = MainCanvas.menu;
		pause(p);
		tapPauseIcon(p, 1);
		tapPauseIcon(p, 2);
		assertEquals(0, m.soundSet);
		assertEquals(0, m.musicSet);
		// The two toggles are stored together as one record of two ints under Rms_MusicName and
		// are read back here through IECRecordStore.
		int[][] saved = new IECRecordStore().readIntArrays(SetValues.Rms_MusicName, 2);
		assertEquals(0, saved[0][0]);
		assertEquals(0, saved[0][1]);

		// Help from the pause screen shows in the menu view (sc.status 0), and its back key
		// returns to the game view, still paused.
		tapPauseIcon(p, 0);
		assertEquals(m.Help, m.status);
		assertEquals(0, GameMID.sc.status);
		p.frame();
		p.tap(5, Set.height - 5);
		assertEquals("help's back returns to the pause screen", 1, GameMID.sc.status);
		assertEquals(3, ob.gameState);

		// help was the third entry of the pause menu; up is the settings, which fire opens
		p.key(KeyEvent.KEYCODE_DPAD_UP);
		p.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("the music-level screen", m.Music, m.status);
		// Two presses of up raise musicSet from 0 to 2; fire stores the level in musicsRecord and
		// returns to the pause screen.
		p.key(KeyEvent.KEYCODE_DPAD_UP);
		p.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(2, m.musicSet);
		p.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, m.musicsRecord);
		assertEquals(1, GameMID.sc.status);
		assertEquals(3, ob.gameState);

		// Row 1 restarts the game: the banner state again and a zero score.
		tapPauseRow(p, 1);
		assertEquals("restart", 1, ob.gameState);
		assertEquals(0, ob.totalScore);
	}

	/** An alien in the top row, and a rise due now: the game ends. */
	private static void riseOverTheTop(Play p) {
		int[][] rows = GameTest.board();
		rows[0][2] = 1;
		p.board(rows);
		p.ob().upTime = System.currentTimeMillis() - 20000;
	}

	@Test
	public void gameOverCountsUpSavesTheBestAndStartsAgain() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		// Both the number and its text are set to 700, and the saved best score is compared as
		// text.
		ob.totalScore = 700;
		ob.totalScoreStr = "700";
		riseOverTheTop(p);
		p.frame();
		assertEquals("the board blows up", 4, ob.gameState);
		// Draws at most 500 frames for the blow-up to reach state 5.
		for (int k = 0; k < 500 && ob.gameState != 5; k++) {
			p.frame();
		}
		assertEquals(5, ob.gameState);
		assertTrue(shadowOf(MainCanvas.menu.sp).wasResourcePlayed(R.raw.win));
		assertFalse(Play.music().isPlaying());
		assertEquals("700", MainCanvas.menu.recordScore);
		p.frames(3);
		p.tap(Set.width / 2, Set.height / 2);
		p.frames(3);
		assertEquals("700", ob.alltotalScoreStr);
		assertEquals("700", ob.highScoreStr);
		// the score board in its frame, with the best score's row
		Play.assertColour(0xf4ecd8, p.frame(), MainCanvas.menu.kuang_x + 5, MainCanvas.menu.kuang_y + 30);

		// Bottom right is the right soft key.
		p.tap(Set.width - 5, Set.height - 5);
		assertEquals("the right soft key starts again", 1, ob.gameState);

		// The relaunch reads the best score back from storage.
		Play.launch("us").toMenu();
		assertEquals("the best score is back at the next launch", "700", MainCanvas.menu.recordScore);
	}

	@Test
	public void leftSoftKeyAfterGameOverGoesToTheMenu() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		riseOverTheTop(p);
		// Draws frames, with no cap, until state 5 with the total at 0; the left soft key then
		// starts loading toward the menu.
		while (ob.gameState != 5 || ob.totalScore > 0) {
			p.frame();
		}
		p.tap(5, Set.height - 5);
		assertEquals(12, GameMID.sc.status);
	}

	@Test
	public void soundPlaysOnlyWhileOnAndMusicAtItsLevel() throws Exception {
		Play p = Play.game();
		ShadowSoundPool pool = shadowOf(MainCanvas.menu.sp);
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		assertEquals(0.2f, shadowOf(Play.music()).getLeftVolume(), 0.001f);
		p.board(GameTest.board());
		p.tapCell(4, 0);
		p.tapCell(4, 1);
		p.frame();
		assertTrue(pool.wasResourcePlayed(R.raw.connect));
		assertTrue(pool.wasResourcePlayed(R.raw.alien1) || pool.wasResourcePlayed(R.raw.alien2)
				|| pool.wasResourcePlayed(R.raw.alien3) || pool.wasResourcePlayed(R.raw.alien4));

		// Turning soundSet off, then clearing the recorded plays, means only plays after this
		// point count: neither the second pair nor the pause tap plays anything.
		MainCanvas.menu.soundSet = 0;
		pool.clearPlayed();
		p.tapCell(4, 2);
		p.tapCell(4, 3);
		p.frame();
		p.tap(5, Set.height - 5);
		assertFalse(pool.wasResourcePlayed(R.raw.connect));
		assertFalse(pool.wasResourcePlayed(R.raw.click));
	}

	@Test
	public void leavingTheAppPausesAndComingBackShowsThePauseScreen() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		// The controller runs the activity's lifecycle as leaving and coming back would; on return
		// the game stays paused and the music stays off until the player resumes.
		p.controller.pause();
		assertEquals(3, ob.gameState);
		assertFalse(Play.music().isPlaying());
		p.controller.resume();
		assertEquals(3, ob.gameState);
		assertFalse(Play.music().isPlaying());
		assertPauseScreen(p);
	}
}
