/*
 * With the loop stopped, drives the level-end tally by hand. Each row of steps is the count, stock
 * and score seen before three calls to animateScore.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class GameScreen2Test {

	@Test
	public void tallyMovesCountIntoScoreThenTakesTheStockOffEveryThirdFrame() throws Exception {
		freeze();
		GameScreen2 tally = new GameScreen2();
		set(tally, "count", Integer.valueOf(23));
		set(tally, "stock", Integer.valueOf(12));
		set(tally, "score", Integer.valueOf(100));
		// Count moves into score 10 per three frames: 23, 13, 3, then the last 3 at once. Stock
		// then leaves score 5 per three frames, and the last 2 take score from 113 to 111.
		int[][] steps = { { 23, 12, 100 }, { 13, 12, 110 }, { 3, 12, 120 }, { 0, 12, 123 }, { 0, 7, 118 }, { 0, 2, 113 },
				{ 0, 0, 111 }, { 0, 0, 111 } };
		for (int i = 0; i < steps.length; i++) {
			assertEquals(steps[i][0], get(tally, "count"));
			assertEquals(steps[i][1], get(tally, "stock"));
			assertEquals(steps[i][2], get(tally, "score"));
			for (int frame = 0; frame < 3; frame++) {
				call(tally, "animateScore");
			}
		}
	}
}
