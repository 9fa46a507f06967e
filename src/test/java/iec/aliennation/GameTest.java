/*
 * Plays whole turns by touch and by keys through Play, then checks the game's state fields, scores
 * and drawn pixels. board() gives a fixed layout where any two cells of row 4 can pair, while the
 * rows below pair only by linking. links() and walls() build boards that each test one linking
 * rule.
 */
package iec.aliennation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game's jobs on a 480x800 phone, played from the main menu's start strip. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameTest {

	/** Eight rows of six: four empty rows over a row of 3s and three rows of 1s and 2s. */
	static int[][] board() {
		// Row 4's six 3s sit side by side under empty rows, so any two of them link. The checkered
		// rows below have no two neighbours of the same kind in a row or a column.
		return new int[][] { { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 },
				{ 0, 0, 0, 0, 0, 0 }, { 3, 3, 3, 3, 3, 3 }, { 1, 2, 1, 2, 1, 2 }, { 2, 1, 2, 1, 2, 1 },
				{ 1, 2, 1, 2, 1, 2 } };
	}

	/**
	 * Counts cells equal to code exactly, so a code that changes after an event, such as 99
	 * becoming 199, is no longer counted.
	 */
	static int count(AlienNation ob, int code) {
		int n = 0;
		for (int[] row : ob.gameData) {
			for (int c : row) {
				n += c == code ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void newGameLoadsShowsTheLevelBannerAndStartsWithMusic() throws Exception {
		Play p = Play.launch("us").toMenu();
		// menuStrY + 5 lands inside the start strip, and status 12 is the loading screen that the
		// loop below waits out.
		p.tap(Set.width / 2, SetValues.menuStrY + 5);
		assertEquals(12, GameMID.sc.status);
		// the LOADING screen's icon, under its letters
		Play.assertColour(0xf0c020, p.frame(), Set.width / 2, Set.height / 2 + Set.width / 10);
		// Draws frames, with no cap, until sc.status is 1 (the game), then until gameState leaves
		// 1 (the banner) for 0 (play).
		while (GameMID.sc.status != 1) {
			p.frame();
		}
		assertTrue(Play.music().isPlaying());
		AlienNation ob = p.ob();
		assertEquals(1, ob.gameState);
		// the level 1 banner
		Bitmap banner = p.frame();
		int x = (Set.width - ob.levelImg.getWidth() - ob.levelNoW * 2) / 2;
		Play.assertColour(0x40e0ff, banner, x + 3, Set.height / 2 - ob.levelNoH + 3);
		while (ob.gameState != 0) {
			p.frame();
		}
		assertEquals("1", ob.stageNOstr);
	}

	@Test
	public void pairsAndChainsByTouch() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		p.frames(25);
		p.board(board());
		// 4,0 is picked first; 5,0 holds a 1, a different kind, so the pick moves to row 5 instead
		// of pairing.
		p.tapCell(4, 0);
		p.tapCell(5, 0);
		assertEquals("another kind becomes the pick", 5, ob.selectedI);
		// 4,1 is picked, then 4,0 pairs with it; a paired cell reads negative rather than zero
		// until it is cleared.
		p.tapCell(4, 1);
		p.tapCell(4, 0);
		assertTrue(ob.gameData[4][0] < 0 && ob.gameData[4][1] < 0);
		// totalScore is twice score, so each of the pair's two cells earns score; the second entry
		// of v_score holds the "+" text for this pair.
		int first = ob.score;
		assertEquals(2 * first, ob.totalScore);
		assertEquals("+" + first, ob.v_score.elementAt(1));
		Bitmap linked = p.frame();
		// the link between the two, drawn in the link's colours
		int c = Play.pixel(linked, ob.startx + ob.elementGridW, ob.starty + 4 * ob.elementGridH + ob.elementGridH / 2);
		assertTrue(Integer.toHexString(c), c == 0xff2020 || c == 0xffff00 || c == 0xff8000 || c == 0xff00ff);

		// 4,2 pairs with the chain's last cell, 4,1, without a new pick. comboxStr counts the
		// links, and each link scores more than the first pair.
		p.tapCell(4, 2);
		assertTrue(ob.gameData[4][2] < 0);
		assertEquals("1", ob.comboxStr);
		assertTrue(ob.score > first);
		assertEquals(0, count(ob, 99));
		p.tapCell(4, 3);
		assertEquals("the second link drops a bug", 1, count(ob, 99));
		// A press on 4,4 and a drag onto 4,5 pair the two by touch alone, with no release. The
		// fourth link sets changData to 3, and the value still holds after a frame.
		p.press(ob.startx + 4 * ob.elementGridW + 5, ob.starty + 4 * ob.elementGridH + 5);
		p.drag(ob.startx + 5 * ob.elementGridW + 5, ob.starty + 4 * ob.elementGridH + 5);
		assertTrue(ob.gameData[4][4] < 0 && ob.gameData[4][5] < 0);
		assertEquals("4", ob.comboxStr);
		assertEquals("the fourth link is a super combo", 3, ob.changData);
		p.frame();
		assertEquals(3, ob.changData);

		// once the chain runs out, a tap in the transform is a new pick, not a pair with the
		// emptied anchor
		ob.changTime = System.currentTimeMillis() + 3600000;
		while (ob.v_selectData.size() > 0) {
			p.frame();
		}
		int total = ob.totalScore;
		p.tapCell(5, 1);
		assertEquals(5, ob.selectedI);
		assertEquals(2, ob.gameData[5][1]);
		assertEquals(total, ob.totalScore);
	}

	@Test
	public void aPairScoresLessAsTheStageTimerRunsAndEachLinkATenthMore() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		p.board(board());
		// With a quarter of the stage timer used, a pair scores 75, and the pair resets
		// currentBarrerTimeStep to 0.
		ob.currentBarrerTimeStep = ob.barrerTimeStep / 4;
		p.tapCell(4, 0);
		p.tapCell(4, 1);
		assertEquals(75, ob.score);
		assertEquals(0, ob.currentBarrerTimeStep);
		p.tapCell(4, 2);
		// The link scores a tenth more than 75, rounded down: 82.5 becomes 82.
		assertEquals(82, ob.score);
		// Clearing the pick and the chain makes the next pair a fresh one rather than a third
		// link. With the timer one step from its end, that pair scores the floor of 10.
		ob.selectedI = -1;
		ob.v_selectData.removeAllElements();
		ob.currentBarrerTimeStep = ob.barrerTimeStep - 1;
		p.tapCell(4, 4);
		p.tapCell(4, 5);
		assertEquals("at least 10", 10, ob.score);
		// Pairs add their score twice (one per cell) and the link adds it once: 150 + 82 + 20 =
		// 252.
		assertEquals(2 * 75 + 82 + 2 * 10, ob.totalScore);
	}

	/** Whether the pair a, b links on that board, tapped after nothing was picked. */
	private static boolean links(Play p, int[][] rows, int i1, int j1, int i2, int j2) {
		AlienNation ob = p.ob();
		ob.selectedI = -1;
		ob.selectedJ = -1;
		ob.v_selectData.removeAllElements();
		ob.v_LinkData.removeAllElements();
		p.board(rows);
		p.tapCell(i1, j1);
		p.tapCell(i2, j2);
		// A cell that linked reads negative right after the tap; when a second tap does not link,
		// that cell becomes the new pick and stays positive.
		return ob.gameData[i2][j2] < 0;
	}

	/** A board full of 7s with 5s at the given cells and empty cells at the others. */
	private static int[][] walls(int[][] fives, int[][] empty) {
		// 7 fills every cell not named, so the 7s act as walls between the 5s, which are a
		// different kind, and only the emptied cells open a path.
		int[][] rows = new int[8][6];
		for (int[] row : rows) {
			java.util.Arrays.fill(row, 7);
		}
		for (int[] f : fives) {
			rows[f[0]][f[1]] = 5;
		}
		for (int[] e : empty) {
			rows[e[0]][e[1]] = 0;
		}
		return rows;
	}

	@Test
	public void linkRules() throws Exception {
		Play p = Play.game();
		int[][] none = {};
		assertTrue("straight", links(p, walls(new int[][] { { 7, 0 }, { 7, 3 } },
				new int[][] { { 7, 1 }, { 7, 2 } }), 7, 0, 7, 3));
		assertFalse("blocked", links(p, walls(new int[][] { { 7, 0 }, { 7, 3 } },
				new int[][] { { 7, 2 } }), 7, 0, 7, 3));
		// From 4,0 the path runs right along the empty row 4, then turns down column 3 to 7,3.
		assertTrue("one corner", links(p, walls(new int[][] { { 4, 0 }, { 7, 3 } },
				new int[][] { { 4, 1 }, { 4, 2 }, { 4, 3 }, { 5, 3 }, { 6, 3 } }), 4, 0, 7, 3));
		// Both 5s are in row 7 with 7s between them, so the path goes up into row 6, across it,
		// and back down.
		assertTrue("two corners", links(p, walls(new int[][] { { 7, 0 }, { 7, 3 } },
				new int[][] { { 6, 0 }, { 6, 1 }, { 6, 2 }, { 6, 3 } }), 7, 0, 7, 3));
		// With no empty cell at all, 5s at the board's top corners, left edge or right edge still
		// link, so a path may run outside the board along those edges.
		assertTrue("round the top", links(p, walls(new int[][] { { 0, 0 }, { 0, 5 } }, none), 0, 0, 0, 5));
		assertTrue("round the left", links(p, walls(new int[][] { { 2, 0 }, { 6, 0 } }, none), 2, 0, 6, 0));
		assertTrue("round the right", links(p, walls(new int[][] { { 2, 5 }, { 6, 5 } }, none), 2, 5, 6, 5));
		// 3,2 and 6,3 lie inside the board with 7s all round them, so no path can reach an edge.
		assertFalse("walled in", links(p, walls(new int[][] { { 3, 2 }, { 6, 3 } }, none), 3, 2, 6, 3));
		assertEquals("the unreachable one becomes the pick", 6, p.ob().selectedI);
		int[][] kinds = walls(new int[][] { { 7, 0 } }, none);
		kinds[7][1] = 6;
		assertFalse("two kinds", links(p, kinds, 7, 0, 7, 1));
		int[][] locked = walls(new int[][] { { 7, 0 } }, none);
		// 2000005 has the same form as the locked 2000003 in GameEventsTest; tapping it after a 5
		// neither pairs nor picks it.
		locked[7][1] = 2000005;
		assertFalse("a lock cannot be picked", links(p, locked, 7, 0, 7, 1));
		int[][] wrapped = walls(new int[][] {}, none);
		// 103005 and 1000005 both give 5 as their code mod 1000, which is their kind, so they pair
		// with each other.
		wrapped[7][0] = 100000 + 3000 + 5;
		wrapped[7][1] = 1000000 + 5;
		assertTrue("a face changing and a stone pair as their kind", links(p, wrapped, 7, 0, 7, 1));
	}

	@Test
	public void playByKeys() throws Exception {
		Play p = Play.game();
		AlienNation ob = p.ob();
		p.board(board());
		// The key selector starts on the bottom-left cell.
		assertEquals(7, ob.selectI);
		assertEquals(0, ob.selectJ);
		// From 7,0, up, 2 and up again bring the selector to 4,0, and the centre key picks it.
		// Right moves to 4,1, 6 moves right and 4 moves left, ending on 4,1.
		int[] keys = { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_4 };
		for (int k : keys) {
			p.key(k);
			p.frame();
		}
		assertEquals(4, ob.selectedI);
		assertEquals(0, ob.selectedJ);
		assertEquals(4, ob.selectI);
		assertEquals(1, ob.selectJ);
		// the selector's corners, round the cell it is on
		Bitmap frame = p.frame();
		// cx, cy are the selector image's top-left when it is centred on cell 4,1, less 6; the
		// corner mark is sampled 2 pixels in.
		int cx = ob.startx + ob.elementGridW + ((ob.elementGridW - ob.selectImg.getWidth()) >> 1) - 6;
		int cy = ob.starty + 4 * ob.elementGridH + ((ob.elementGridH - ob.selectImg.getHeight()) >> 1) - 6;
		Play.assertColour(0xff0080, frame, cx + 2, cy + 2);
		// 5 fires on 4,1 and pairs it with the picked 4,0.
		p.key(KeyEvent.KEYCODE_5);
		p.frame();
		assertTrue(ob.gameData[4][0] < 0 && ob.gameData[4][1] < 0);
		// 8 moves the selector down one row.
		p.key(KeyEvent.KEYCODE_8);
		p.frame();
		assertEquals(5, ob.selectI);
	}
}
