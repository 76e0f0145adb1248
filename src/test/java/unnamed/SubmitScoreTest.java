/*
 * Plays the first level to game over with a score of 1234 and sends it to the ranking by logging
 * in as B. It then logs in again and checks that B leads the table with 0001234, ahead of ZED's
 * 100.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SubmitScoreTest {

	@BeforeClass
	public static void server() throws Exception {
		Ranking.start();
		Ranking.register("ZED", "9", 100);
		Ranking.register("B", "12", 0);
	}

	@AfterClass
	public static void stop() throws Exception {
		Ranking.stop();
	}

	private static void logIn() throws Exception {
		type("22");
		frames(10);
		key(DOWN);
		type("12");
		key(SOFT_RIGHT);
	}

	@Test
	public void theGameOverScoreGoesToTheRanking() throws Exception {
		GameScene level = playFirstLevel();
		// One life left, with a forced score and distance, so the level reaches game over (scene 1
		// mode 2) with a known score.
		level.livesLeft = 1;
		level.score = 1234;
		level.distance = 999;
		awaitScene(1, 2);
		key(SOFT_RIGHT);
		awaitMenu(10);
		choose(0);
		awaitScene(0, 21);
		key(SOFT_RIGHT);
		awaitScene(0, 23);
		logIn();
		awaitScene(0, 30);
		assertEquals(GameResources.strings[57], get(painter(0), "title"));
		key(SOFT_RIGHT);
		awaitMenu(0);

		choose(1);
		awaitScene(0, 23);
		// Only the code is typed, since the name field is expected to be filled in from the stored
		// profile.
		type("12");
		key(SOFT_RIGHT);
		awaitScene(0, 28);
		String[][] table = (String[][]) get(GameScreen.class, "highScoreTable");
		assertEquals("B", table[0][0]);
		assertEquals("0001234", table[1][0]);
	}
}
