/*
 * Loses two lives on the first level by setting the distance to 999, and checks that lives drop
 * while the score carries over. The first banner is left to close by itself and the second is
 * closed with '5'. The last life ends in game over with 200 in the high-score table, and then menu
 * 10 leads back to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class LifeLostTest {

	@Test
	public void theLastLifeEndsInGameOverAndItsScoreIsKept() throws Exception {
		GameScene level = playFirstLevel();
		for (int lives = 3; lives > 1; lives--) {
			awaitPhase(1);
			assertEquals(lives, level.livesLeft);
			level.score = 100 * lives;
			level.distance = 999;
			awaitScene(1, 3);
			assertFalse((Boolean) get(painter(1), "wasBonusLevel"));
			if (lives == 3) {
				frames(40);
				assertEquals("the banner waits 50 frames", 3, mode());
			} else {
				key('5');
			}
			level = awaitLevel();
			assertEquals(lives - 1, level.livesLeft);
			assertEquals(100 * lives, level.score);
		}
		awaitPhase(1);
		((PlayerSprite) get(level, "partner")).finished = true;
		awaitScene(1, 2);
		assertEquals(200, GameScreen2.getTotalScore());
		assertEquals(200, GameResources.getHighScores()[4]);
		assertTrue(GameResources.isFirstRun());
		key(SOFT_RIGHT);
		awaitMenu(10);
		assertEquals(31, mode());
		choose(1);
		awaitScene(0, 2);
		awaitMenu(0);
	}
}
