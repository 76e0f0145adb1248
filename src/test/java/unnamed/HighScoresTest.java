/*
 * On a new phone, the high-score screen at main menu row 2 shows five zeros, and SOFT_RIGHT
 * returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class HighScoresTest {

	@Test
	public void aNewPhoneShowsFiveZeroScoresAndGoesBack() throws Exception {
		toMainMenu();
		choose(2);
		awaitScene(0, 8);
		assertArrayEquals(new int[5], (int[]) get(painter(0), "scores"));
		key(SOFT_RIGHT);
		awaitScene(0, 2);
		awaitMenu(0);
	}
}
