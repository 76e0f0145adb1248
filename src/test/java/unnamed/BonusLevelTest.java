/*
 * Plays three levels of a new game, typing the same star code in each to move on, and expects the
 * level after the third to be a bonus level with distance 59 and two targets. Losing it shows the
 * bonus banner, and the level that follows is a normal one counted as the fourth, so a bonus level
 * takes no tick of its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class BonusLevelTest {

	@Test
	public void everyThirdLevelIsFollowedByABonusLevel() throws Exception {
		GameScene level = newGame();
		for (int tick = 1; tick <= 3; tick++) {
			assertEquals(tick, level.tick);
			assertFalse(level.bonusLevel);
			if (tick == 1) {
				// Only the first level opens on a message that FIRE closes; later levels are
				// expected to start straight in play.
				awaitPhase(5);
				key(FIRE);
			}
			awaitPhase(1);
			type("*4686*");
			awaitScene(1, 1);
			key(SOFT_RIGHT);
			level = awaitLevel();
		}
		assertTrue(level.bonusLevel);
		assertEquals(59, level.distance);
		assertEquals(2, ((Integer) get(level, "targetCount")).intValue());
		awaitPhase(1);
		hold(LEFT);
		awaitScene(1, 3);
		release(LEFT);
		assertTrue("the banner shows the bonus", (Boolean) get(painter(1), "wasBonusLevel"));
		assertEquals(10 + 30, get(painter(1), "bonusPoints"));
		level = awaitLevel();
		assertFalse(level.bonusLevel);
		assertEquals(4, level.tick);
	}
}
