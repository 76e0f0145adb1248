/*
 * Follows start-up from the title scene to the sound question menu, then the blinking intro in
 * scene 0 mode 1, then key 9 to mode 2 and the main menu.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void titleThenSoundQuestionThenBlinkingIntroThenMainMenu() throws Exception {
		start();
		awaitScene(0, 0);
		long shown = System.currentTimeMillis();
		awaitMenu(2);
		// The assertion asks for only 25 frame lengths against a title held 30 frames, which
		// leaves slack for timer jitter.
		assertTrue("the title stays 30 frames", System.currentTimeMillis() - shown > 25 * FRAME);
		key(SOFT_RIGHT);
		awaitScene(0, 1);
		assertFalse("the first option turns the music off", GameScene.isMusicOn());
		final boolean blink = ((Boolean) get(painter(0), "blinkOn")).booleanValue();
		waitFor(() -> ((Boolean) get(painter(0), "blinkOn")).booleanValue() != blink, 2000);
		key('9');
		awaitScene(0, 2);
		awaitMenu(0);
	}
}
