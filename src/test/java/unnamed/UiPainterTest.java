/*
 * Checks text measuring and word wrapping in UiPainter after reaching the main menu, which loads
 * the fonts. Widths are sums of per-glyph advances, and wrapping is checked at exact width limits.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

public class UiPainterTest {

	@BeforeClass
	public static void fonts() throws Exception {
		Phone.toMainMenu();
	}

	@Test
	public void measureAddsTheGlyphAdvances() {
		assertEquals(0, UiPainter.measureText(0, ""));
		// Font 0 advances: A and B are 5 each, space is 3 and ? is 5; font 1 gives A 8, B 9 and
		// space 4.
		assertEquals(5 + 5 + 3 + 5, UiPainter.measureText(0, "AB ?"));
		assertEquals(8 + 9 + 4, UiPainter.measureText(1, "AB "));
		assertEquals("a lower-case letter has no glyph", 0, UiPainter.measureText(0, "a"));
		try {
			UiPainter.measureText(0, "\u00e0");
			fail("a character above the glyph set");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void wrapBreaksBetweenWordsAtTheWidth() {
		assertArrayEquals(new String[] { "" }, UiPainter.wrapText(0, "", 50));
		assertArrayEquals(new String[] { "ABC DEF " }, UiPainter.wrapText(0, "ABC DEF", 36));
		// Each word keeps a trailing space: a width of 36 fits both words on one line, and 35 does
		// not.
		assertArrayEquals(new String[] { "ABC ", "DEF " }, UiPainter.wrapText(0, "ABC DEF", 35));
		// A word wider than the limit is not split; it gets a line of its own.
		assertArrayEquals(new String[] { "A ", "ABCDEFGHIJ ", "B " }, UiPainter.wrapText(0, "A ABCDEFGHIJ B", 20));
		// A newline stays inside the line rather than causing a break.
		assertArrayEquals(new String[] { "A\n ", "B " }, UiPainter.wrapText(0, "A\n B", 100));
	}
}
