/*
 * Saves a game by leaving after the first level is complete, then enters Play three times from the
 * main menu. Menu 8 continues the saved level at tick 2 with its score and three lives. In menu 9,
 * row 1 still loads the saved level, while row 0 starts the tutorial and then a fresh first level
 * at score 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class ContinueTest {

	/**
	 * Once a game is saved, row 0 of the main menu is expected to open menu 8 in mode 18.
	 */
	private static void playFromMainMenu() throws Exception {
		choose(0);
		awaitMenu(8);
		assertEquals(18, mode());
	}

	/**
	 * Row 2 of pause menu 1, then row 1 of menu 4, leaves the level for the main menu.
	 */
	private static void quitLevel() throws Exception {
		key(SOFT_RIGHT);
		awaitMenu(1);
		choose(2);
		awaitMenu(4);
		choose(1);
		awaitMenu(0);
	}

	@Test
	public void aSavedGameContinuesOrGivesWayToANewOne() throws Exception {
		GameScene first = newGame();
		catchPartner();
		int score = first.score;
		key(SOFT_LEFT);
		awaitMenu(5);
		choose(1);
		awaitMenu(0);

		playFromMainMenu();
		choose(0);
		GameScene saved = awaitLevel();
		assertEquals(2, saved.tick);
		assertEquals(score, saved.score);
		assertEquals(3, saved.livesLeft);

		quitLevel();
		playFromMainMenu();
		choose(1);
		awaitMenu(9);
		assertEquals(20, mode());
		choose(1);
		assertEquals(2, awaitLevel().tick);

		quitLevel();
		playFromMainMenu();
		choose(1);
		awaitMenu(9);
		choose(0);
		awaitScene(0, 19);
		key(SOFT_LEFT);
		assertEquals(1, awaitLevel().tick);
		assertEquals(0, level().score);
	}
}
