/*
 * Three independent checks on the game's own logic: the barrier table for each stage, word
 * wrapping measured with Font, and the persistence of IECRecordStore. Native graphics mode lets
 * Android's Paint measure text as it really draws, and the wrapping widths rely on that; only the
 * store test launches the game first.
 */
package iec.aliennation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The rules the jobs rest on: stages, text wrapping and the record store. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

	@Test
	public void stagesGetHarderAndStopAtTheirLimits() {
		// Row 0 of a stage's set holds the kinds in use, and row 1 holds four numbers that change
		// with the stage; stage 1 uses kinds 19, 20, 1 and 2.
		assertArrayEquals(new int[] { 19, 20, 1, 2 }, SetBarrier.barrierSet(1)[0]);
		// Row 1 falls as the stage rises: the second value stops at 8 from stage 13 and the fourth
		// at 20 from stage 9, while the third keeps falling, to 20 by stage 40.
		assertArrayEquals(new int[] { 0, 20, 100, 60 }, SetBarrier.barrierSet(1)[1]);
		assertArrayEquals(new int[] { 0, 16, 80, 30 }, SetBarrier.barrierSet(5)[1]);
		assertArrayEquals(new int[] { 0, 12, 68, 20 }, SetBarrier.barrierSet(9)[1]);
		assertArrayEquals(new int[] { 0, 8, 56, 20 }, SetBarrier.barrierSet(13)[1]);
		assertArrayEquals(new int[] { 0, 8, 20, 20 }, SetBarrier.barrierSet(40)[1]);
		// By stage 14 there are nine kinds, each from 1 to 20, and the nested loop compares every
		// pair so that none repeats.
		int[] kinds = SetBarrier.barrierSet(14)[0];
		assertEquals(9, kinds.length);
		for (int a = 0; a < kinds.length; a++) {
			assertTrue(kinds[a] >= 1 && kinds[a] <= 20);
			for (int b = 0; b < a; b++) {
				assertTrue(kinds[a] != kinds[b]);
			}
		}
	}

	@Test
	public void textWrapsAtWordsWithinTheWidthAndKeepsItsBreaks() {
		Font f = Font.getFont(20);
		String text = "The whacky Alien Nation has landed! Have a blast with this new Pair game.\n\nInstructions:";
		Vector lines = DragText.getSubsection(text, f, 150, " ");
		StringBuilder joined = new StringBuilder();
		for (int k = 0; k < lines.size(); k++) {
			String line = (String) lines.elementAt(k);
			// A line may keep the space it broke at, so its width is measured trimmed.
			assertTrue(line, f.stringWidth(line.trim()) <= 150);
			// A line that is neither the last nor before an empty line must break after a space,
			// or where the text has a newline.
			if (k + 1 < lines.size() && line.length() > 0 && !lines.elementAt(k + 1).equals("")) {
				assertTrue("broken between words: " + line, line.endsWith(" ") || text.contains(line + "\n"));
			}
			joined.append(line).append('|');
		}
		assertTrue(joined.toString(), joined.toString().endsWith("game.||Instructions:|"));
		// With separators and newlines removed, the lines rebuild the text exactly, so wrapping
		// neither drops nor adds a character.
		assertEquals(text.replace("\n", ""), joined.toString().replace("|", ""));
		assertTrue(joined.toString(), lines.size() >= 6);
	}

	@Test
	public void recordStoreKeepsRecordsByIdAndIntsAsWritten() {
		Play.launch("us");
		IECRecordStore rms = new IECRecordStore();
		assertFalse(rms.hasRecord("test_rms"));
		// Ids are saved out of order, 2 before 1, and readString gives them back in id order, so
		// its index 0 is id 1.
		rms.saveStringbyId("test_rms", "second", 2);
		rms.saveStringbyId("test_rms", "first", 1);
		rms.closeRMS();
		rms = new IECRecordStore();
		assertTrue(rms.hasRecord("test_rms"));
		assertArrayEquals(new String[] { "first", "second" }, rms.readString("test_rms"));
		rms.saveIntArry("test_ints", 1, new int[] { 0, 5 });
		// Saving id 1 again replaces "first" rather than adding a record, and writing to another
		// store in between leaves test_ints as written.
		rms.saveStringbyId("test_rms", "again", 1);
		assertArrayEquals(new int[] { 0, 5 }, rms.readIntArrays("test_ints", 2)[0]);
		assertEquals("again", rms.readString("test_rms")[0]);
	}
}
