/*
 * Starts the ranking server with six players scored 100 to 600 and a player B with code 12 and
 * score 0. It then logs in as B through the game's screens and checks the rank positions, the
 * table and the stored profile. It also checks that a blanked profile is reloaded, and that the
 * next login screen keeps the name and puts the focus on the code.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RankingTest {

	@BeforeClass
	public static void server() throws Exception {
		Ranking.start();
		// Scores rise with the index, so UMA leads at 600 and ZED has 100. B registers seventh, so
		// the server names its profile P7.
		String[] names = { "ZED", "YUL", "XAN", "WEN", "VIC", "UMA" };
		for (int i = 0; i < names.length; i++) {
			Ranking.register(names[i], "9", 100 * (i + 1));
		}
		Ranking.register("B", "12", 0);
	}

	@AfterClass
	public static void stop() throws Exception {
		Ranking.stop();
	}

	@Test
	public void loginShowsTheTableAndStoresTheProfile() throws Exception {
		toMainMenu();
		choose(1);
		awaitScene(0, 21);
		assertEquals(GameResources.strings[62], get(painter(0), "title"));
		key(SOFT_RIGHT);
		awaitScene(0, 23);
		type("22");
		frames(10);
		key(DOWN);
		type("12");
		assertEquals("B", GameScreen.getNameText());
		assertEquals("12", GameScreen.getCodeText());
		key(SOFT_RIGHT);
		awaitScene(0, 28);
		// B's 0 sorts seventh, outside the top five, so the server sends rows 1 to 5 and then B's
		// own row at position 7.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 7 }, (int[]) get(GameScreen.class, "rankPositions"));
		String[][] table = (String[][]) get(GameScreen.class, "highScoreTable");
		assertArrayEquals(new String[] { "UMA", "VIC", "WEN", "XAN", "YUL", "B" }, table[0]);
		assertEquals("0000600", table[1][0]);
		assertEquals("B", GameResources.getProfileTag());

		set(GameResources.class, "profileName", "");
		set(GameResources.class, "profileTag", "");
		// Both fields are blanked first, so the assertions show that loadProfile restores them
		// from what the login stored.
		GameResources.loadProfile();
		assertEquals("P7", GameResources.getProfileName());
		assertEquals("B", GameResources.getProfileTag());

		key(SOFT_RIGHT);
		awaitMenu(0);
		choose(1);
		awaitScene(0, 23);
		assertEquals("B", GameScreen.getNameText());
		assertEquals("the code is asked for", 1, get(painter(0), "focusField"));
	}
}
