/*
 * Opens help from main menu row 4 and compares its lines: seven fixed strings for the credits, a
 * single-space line, then each help entry wrapped to width 108, with every wrapped line fitting
 * that width. DOWN and UP move topIndex by one each, and SOFT_RIGHT returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.Test;

public class HelpTest {

	@Test
	public void helpListsCreditsAndWrappedHelpAndScrolls() throws Exception {
		toMainMenu();
		choose(4);
		awaitScene(0, 4);
		String[] s = GameResources.strings;
		assertEquals("VERSION 1.0.0", s[15]);
		Vector expected = new Vector();
		String[] head = { s[24], s[15], s[18], s[16], s[17], s[19], s[20], " " };
		for (int i = 0; i < head.length; i++) {
			expected.addElement(head[i]);
		}
		String[] help = GameResources.readLanguageEntries();
		for (int i = 0; i < help.length; i++) {
			String[] lines = UiPainter.wrapText(0, help[i], 108);
			for (int j = 0; j < lines.length; j++) {
				expected.addElement(lines[j]);
				assertEquals(true, UiPainter.measureText(0, lines[j].trim()) <= 108);
			}
		}
		assertArrayEquals(expected.toArray(), (Object[]) get(painter(0), "textLines"));

		key(DOWN);
		key(DOWN);
		assertEquals(2, get(painter(0), "topIndex"));
		key(UP);
		assertEquals(1, get(painter(0), "topIndex"));
		key(SOFT_RIGHT);
		awaitScene(0, 2);
		awaitMenu(0);
	}
}
