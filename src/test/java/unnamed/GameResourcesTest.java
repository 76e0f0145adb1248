/*
 * Starts the MIDlet only so that GameResources is loaded, then checks its language strings and its
 * high-score table directly. The table is expected to stay ascending over five slots and drop its
 * lowest entry.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameResourcesTest {

	@BeforeClass
	public static void started() throws Exception {
		Phone.start();
	}

	@Test
	public void languageFilesLoad() {
		assertEquals(69, GameResources.strings.length);
		for (int i = 0; i < GameResources.strings.length; i++) {
			assertFalse("line " + i, GameResources.strings[i].trim().length() == 0);
		}
		assertEquals("VERSION 1.0.0", GameResources.strings[15]);
		String[] help = GameResources.readLanguageEntries();
		assertEquals(5, help.length);
		// The last of the five help entries is expected to be real text, not a lone dot.
		assertFalse(".".equals(help[help.length - 1]));
	}

	@Test
	public void highScoresStayInOrderAndAreStored() throws Exception {
		assertArrayEquals(new int[5], GameResources.getHighScores());
		int[] added = { 30, 10, 50, 20, 40 };
		for (int i = 0; i < added.length; i++) {
			GameResources.addHighScore(added[i]);
		}
		assertArrayEquals(new int[] { 10, 20, 30, 40, 50 }, GameResources.getHighScores());
		GameResources.addHighScore(35);
		// 35 pushes out the lowest score, 10, and lands in order between 30 and 40.
		assertArrayEquals(new int[] { 20, 30, 35, 40, 50 }, GameResources.getHighScores());
		GameResources.addHighScore(5);
		// 5 is below every kept score, so the table does not change.
		assertArrayEquals(new int[] { 20, 30, 35, 40, 50 }, GameResources.getHighScores());
		GameResources.addHighScore(40);
		// A tie with 40 is kept next to it and pushes out 20.
		assertArrayEquals(new int[] { 30, 35, 40, 40, 50 }, GameResources.getHighScores());

		// Clearing the in-memory array and reloading record 0 shows that the additions were
		// written to the record store.
		Phone.set(GameResources.class, "highScores", new int[5]);
		Phone.call(GameResources.class, "loadRecord", Integer.valueOf(0));
		assertArrayEquals(new int[] { 30, 35, 40, 40, 50 }, (int[]) Phone.get(GameResources.class, "highScores"));
	}
}
