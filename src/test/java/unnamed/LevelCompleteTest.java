/*
 * Catches the partner on the first level and follows the tally. It starts at previousScore, with
 * count 100 and stock equal to bonusAmount, counts down in steps of ten and ends at the level's
 * score. SOFT_LEFT then opens menu 5, where FIRE starts level 2 with that score and three lives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class LevelCompleteTest {

	private static int tally(String name) throws Exception {
		return ((Integer) get(painter(1), name)).intValue();
	}

	@Test
	public void catchingThePartnerTalliesThenStartsTheNextLevel() throws Exception {
		GameScene first = newGame();
		catchPartner();
		int score = first.score;
		assertEquals(first.previousScore, tally("score"));
		assertEquals(100, tally("count"));
		assertEquals(first.bonusAmount, tally("stock"));
		waitFor(() -> tally("count") < 100 && tally("count") % 10 == 0, 2000);
		waitFor(() -> tally("count") == 0 && tally("stock") == 0, 15000);
		assertEquals(score, tally("score"));

		key(SOFT_LEFT);
		awaitMenu(5);
		key(FIRE);
		GameScene second = awaitLevel();
		assertEquals(2, second.tick);
		assertEquals(score, second.score);
		assertEquals(3, second.livesLeft);
	}
}
