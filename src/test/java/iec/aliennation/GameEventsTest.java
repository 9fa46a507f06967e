/*
 * Drives the board's timed and chained events through Play. Each test starts a game and overwrites
 * gameData with GameTest.board() or a variant of it. A test forces a timer by setting its field
 * twenty seconds into the past, then draws frames so that the game loop handles the event.
 * Assertions read cell codes straight from the board; find and the assertion messages tie each
 * code to what it is. Some tests also check drawn pixels or played sounds.
 */
package iec.aliennation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import iec.aliennation.noncn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Board events, rising rows and level up, on a 480x800 phone. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameEventsTest {

	/**
	 * Scans rows from the top and each row left to right, and returns the first cell holding code
	 * as {row, column}, or null when there is none; a caller that indexes a null result throws
	 * NullPointerException.
	 */
	private static int[] find(AlienNation ob, int code) {
		for (int i = 0; i < ob.gameData.length; i++) {
			for (int j = 0; j < ob.gameData[i].length; j++) {
				if (ob.gameData[i][j] == code) {
					return new int[] { i, j };
				}
			}
		}
		return null;
	}

	@Test
	public void aBombsFuseEmptiesItsCellAndAPairBesideItSetsItOff() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		p.board(GameTest.board());
		// calm put the effect timer an hour ahead, so twenty seconds in the past makes it due on
		// the next frame.
		ob.effectTime = System.currentTimeMillis() - 20000;
		p.frame();
		// The bomb is expected in row 3, the empty row directly above the row of 3s.
		int[] bomb = find(ob, 98);
		assertEquals("a bomb appears beside the aliens", 3, bomb[0]);
		// its fuse runs out
		ob.v_explosion.setElementAt(Long.valueOf(0), 0);
		// The score is read after the fuse is zeroed, so the check below shows that an expiring
		// bomb adds no points.
		int score = ob.totalScore;
		p.frame();
		assertEquals(0, ob.gameData[3][bomb[1]]);
		assertEquals("the aliens round it stay", 3, ob.gameData[4][bomb[1]]);
		assertEquals(score, ob.totalScore);
		assertEquals(0, ob.v_explosion.size());

		int[][] rows = GameTest.board();
		// The bomb at 3,0 has a 1 directly above it at 2,0 and a 2 two columns away at 3,2, and
		// the pair at 4,0 and 4,1 lies right under it; this tests the adjacent cell against one
		// just out of reach.
		rows[3][0] = 98;
		rows[2][0] = 1;
		rows[3][2] = 2;
		p.board(rows);
		p.tapCell(4, 0);
		p.tapCell(4, 1);
		p.frames(2);
		assertEquals("the pair beside it sets it off", 0, ob.gameData[3][0]);
		assertEquals(0, ob.gameData[2][0]);
		assertEquals("one cell beyond its reach stays", 2, ob.gameData[3][2]);
		// The SoundPool shadow records every play since launch, so this passes if the bomb sound
		// played at any point.
		assertTrue(shadowOf(MainCanvas.menu.sp).wasResourcePlayed(R.raw.bomb));
	}

	@Test
	public void aBugBesideAPairSweepsItsColumnAndFliesOff() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		int[][] rows = GameTest.board();
		// The bug sits in the empty row directly above the pair at 4,0 and 4,1; once the pair is
		// taken, the test expects the bug's code to read 199.
		rows[3][0] = 99;
		p.board(rows);
		p.tapCell(4, 0);
		p.tapCell(4, 1);
		p.frames(2);
		assertEquals(199, ob.gameData[3][0]);
		assertTrue(shadowOf(MainCanvas.menu.sp).wasResourcePlayed(R.raw.ufo));
		// Draws at most 200 frames while the effect list is non-empty, so an effect that never
		// ends fails the assertions instead of looping forever.
		for (int k = 0; k < 200 && ob.v_Effect.size() > 0; k++) {
			p.frame();
		}
		assertEquals(0, ob.v_Effect.size());
		assertEquals(0, ob.gameData[3][0]);
		// the column under it is swept, the next one is not
		for (int i = 5; i < 8; i++) {
			assertEquals(0, ob.gameData[i][0]);
			assertNotEquals(0, ob.gameData[i][1]);
		}
	}

	@Test
	public void facesChangeAndStonesLockAndUnlock() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		int[][] rows = GameTest.board();
		// The code is 1000000 + 200000 + 3 = 1200003, a stone of kind 3; after one frame with the
		// face timer due, it is expected to read 2000003, the locked form.
		rows[4][2] = 1000000 + 200 * 1000 + 3;
		p.board(rows);
		ob.changfaceTime = System.currentTimeMillis() - 20000;
		p.frame();
		assertEquals("the stone's time is up: it locks", 2000003, ob.gameData[4][2]);
		int face = -1, was = 0;
		// Keeps the last cell whose code lies strictly between 100000 and 200000, storing its
		// index as i * 6 + j and its kind as the code mod 1000; for example, 103005 gives
		// index-independent kind 5.
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 6; j++) {
				if (ob.gameData[i][j] > 100000 && ob.gameData[i][j] < 200000) {
					face = i * 6 + j;
					was = ob.gameData[i][j] % 1000;
				}
			}
		}
		assertTrue("a face starts changing", face >= 0);
		// The pair at 4,0 and 4,1 is beside the locked stone at 4,2, and thirty frames are drawn
		// before the unlock and the new face are checked.
		p.tapCell(4, 0);
		p.tapCell(4, 1);
		p.frames(30);
		assertEquals("the pair beside the lock unlocks it", 3, ob.gameData[4][2]);
		int now = ob.gameData[face / 6][face % 6];
		// The new kind is checked only when the changing face was not one of the two cells just
		// paired, since those cells are emptied.
		if (face / 6 != 4 || face % 6 > 1) {
			assertTrue(now >= 1 && now <= 20 && now != was);
		}

		// Forcing the stone timer should start exactly one stone counting, which the loop counts
		// as codes strictly between 1000000 and 2000000.
		ob.changStoneTime = System.currentTimeMillis() - 20000;
		p.frame();
		int stones = 0;
		for (int[] row : ob.gameData) {
			for (int c : row) {
				stones += c > 1000000 && c < 2000000 ? 1 : 0;
			}
		}
		assertEquals("a stone starts counting down", 1, stones);
	}

	@Test
	public void rowsRiseOnTimeAndBlinkWhenNearTheTop() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		int[][] rows = GameTest.board();
		// A 1 over a 2 in column 3 makes the rise visible: after one rise, row 1 holds the 1, row
		// 3 holds the old row of 3s, and row 7 is refilled with no empty cells.
		rows[2][3] = 1;
		rows[3][3] = 2;
		p.board(rows);
		ob.upTime = System.currentTimeMillis() - 20000;
		p.frame();
		assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0 }, ob.gameData[1]);
		assertArrayEquals(GameTest.board()[4], ob.gameData[3]);
		for (int c : ob.gameData[7]) {
			assertTrue(c > 0);
		}
		assertTrue(ob.warnStep > 0);
		// the top two rows blink: hidden, then shown
		int x = ob.startx + 3 * ob.elementGridW + ob.elementGridW / 2 - 24;
		int y = ob.starty + ob.elementGridH + ob.elementGridH / 2;
		// The two loops need warnStep to cross warntimeParm in both directions: a frame drawn at
		// or below it has the top rows hidden, and a frame drawn above it shows them.
		while (ob.warnStep > ob.warntimeParm) {
			p.frame();
		}
		Bitmap hidden = p.frame();
		while (ob.warnStep <= ob.warntimeParm) {
			p.frame();
		}
		Bitmap shown = p.frame();
		// 0xe6194b is the colour expected at that point of the 1's image when it is drawn.
		Play.assertColour(0xe6194b, shown, x, y);
		assertNotEquals(Play.pixel(shown, x, y), Play.pixel(hidden, x, y));
	}

	@Test
	public void onlyAnAlienInTheTopRowEndsTheGameAtARise() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		int[][] rows = GameTest.board();
		// A bomb code (98) and a set-off bug code (199) in row 0 must not end the game at a rise;
		// a stone of kind 4 (1000004) must, moving gameState to 4, the state the game-over tests
		// call the board blowing up.
		rows[0][1] = 98;
		rows[0][2] = 199;
		p.board(rows);
		ob.upTime = System.currentTimeMillis() - 20000;
		p.frame();
		assertEquals("a bomb or a bug there does not end it", 0, ob.gameState);
		rows = GameTest.board();
		rows[0][4] = 1000000 + 4;
		p.board(rows);
		ob.upTime = System.currentTimeMillis() - 20000;
		p.frame();
		assertEquals("a stone counts as an alien", 4, ob.gameState);
	}

	@Test
	public void aNearlyEmptyBoardRisesAtOnce() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		int[][] rows = new int[8][6];
		rows[7] = new int[] { 3, 3, 1, 2, 1, 2 };
		rows[6] = new int[] { 2, 1, 2, 1, 2, 1 };
		p.board(rows);
		p.tapCell(7, 0);
		p.tapCell(7, 1);
		// With only twelve aliens on the board, the tap that empties two of them sets isMustUp by
		// itself, before any frame is drawn.
		assertTrue(ob.isMustUp);
		p.frames(45);
		// the two over the pair fell into its place, then all rose a row
		assertArrayEquals(new int[] { 2, 1, 1, 2, 1, 2 }, ob.gameData[6]);
	}

	@Test
	public void passingTheStageScoreLevelsUp() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		p.board(GameTest.board());
		// 1999 puts the total just below the stage score, so any pair's points carry it past and a
		// single frame moves to stage 2.
		ob.totalScore = 1999;
		p.tapCell(4, 0);
		p.tapCell(4, 1);
		p.frame();
		assertEquals("2", ob.stageNOstr);
		assertTrue(ob.reStart);
		assertTrue("a time bonus", ob.timeScore > 0);
		assertEquals(19, ob.twoBatterTimeParam);
		assertEquals(90, ob.upOtherTimeParam);
		// the level 2 banner
		int x = (Set.width - ob.levelImg.getWidth() - ob.levelNoW * 2) / 2;
		Play.assertColour(0x40e0ff, p.frame(), x + 3, Set.height / 2 - ob.levelNoH + 3);
	}
}
