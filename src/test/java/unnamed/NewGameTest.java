/*
 * Starts a new game from the main menu, pages through eight tutorial steps and waits for level 1's
 * intro to end. It then walks left and closes each of five messages in turn, alternating FIRE and
 * '5'. Each message's first wrapped line and the growing cycles count are checked. In play it then
 * checks walking left, a jump, crouching with DOWN (index 2), and that distance starts to count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class NewGameTest {

	private static int phase() throws Exception {
		return ((Integer) get(level(), "phase")).intValue();
	}

	@Test
	public void tutorialThenFirstLevelWithItsMessagesThenPlay() throws Exception {
		toMainMenu();
		choose(0);
		awaitScene(0, 19);
		for (int page = 1; page < 8; page++) {
			key(SOFT_RIGHT);
			assertEquals(page, get(painter(0), "step"));
		}
		key(SOFT_RIGHT);
		GameScene level = awaitLevel();
		assertEquals(1, level.tick);
		assertEquals(3, level.livesLeft);
		waitFor(() -> ((Boolean) get(level, "introDone")).booleanValue(), 10000);
		assertEquals(0, phase());

		// The message strings in the order that walking left brings them up; each is wrapped to
		// width 97 for the check.
		int[] messages = { 34, 32, 36, 35, 33 };
		awaitPhase(5);
		for (int shown = 0; shown < messages.length;) {
			if (phase() == 5) {
				frames(1);
				String[] lines = (String[]) get(level, "messageLines");
				assertEquals(UiPainter.wrapText(0, GameResources.strings[messages[shown]], 97)[0], lines[0]);
				release(LEFT);
				key(shown % 2 == 0 ? FIRE : '5');
				assertEquals(++shown, get(level, "cycles"));
			} else {
				// Between messages LEFT is held one frame at a time to walk on, and it is released
				// before each message is closed.
				hold(LEFT);
				frames(1);
			}
		}
		release(LEFT);
		awaitPhase(1);

		int x = ((Integer) get(level, "player", "posX")).intValue();
		hold(LEFT);
		waitFor(() -> ((Integer) get(level, "player", "posX")).intValue() < x - 20, 3000);
		release(LEFT);
		key(UP);
		waitFor(() -> ((PlayerSprite) get(level, "player")).isAirborne(), 1000);
		waitFor(() -> !((PlayerSprite) get(level, "player")).isAirborne(), 3000);
		hold(DOWN);
		waitFor(() -> ((Integer) get(level, "player", "currentIndex")).intValue() == 2, 1000);
		release(DOWN);
		waitFor(() -> level.distance > 0, 3000);
	}
}
