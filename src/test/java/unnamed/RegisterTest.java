/*
 * Registers a new player, LM, through the game's screens against a freshly started, empty ranking
 * server. It checks the confirmation screen, that LM heads the table and that LM becomes the
 * profile tag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RegisterTest {

	@BeforeClass
	public static void server() throws Exception {
		Ranking.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		Ranking.stop();
	}

	private static void toRegister() throws Exception {
		awaitScene(0, 23);
		choose(4);
		awaitScene(0, 24);
		assertEquals(GameResources.strings[50], get(painter(0), "title"));
	}

	@Test
	public void aNewPlayerRegistersAndSeesTheTable() throws Exception {
		toMainMenu();
		choose(1);
		awaitScene(0, 21);
		key(SOFT_RIGHT);
		toRegister();
		// SOFT_LEFT from the register screen is expected to return to scene 23, so toRegister runs
		// a second time to show that the way in still works.
		key(SOFT_LEFT);
		toRegister();
		type("5556");
		frames(10);
		key(DOWN);
		type("42");
		assertEquals("LM", GameScreen.getNameText());
		key(SOFT_RIGHT);
		awaitScene(0, 26);
		assertEquals(GameResources.strings[57], get(painter(0), "title"));
		key(SOFT_RIGHT);
		awaitScene(0, 28);
		String[][] table = (String[][]) get(GameScreen.class, "highScoreTable");
		// The server was started empty for this class, so LM is the only row.
		assertEquals("LM", table[0][0]);
		assertEquals("LM", GameResources.getProfileTag());
	}
}
