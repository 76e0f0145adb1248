/*
 * Plays the first level and types key codes into it, checking that each code sets a flag in
 * GameResources and that the distance stops changing while its flag is on. The last code ends the
 * level, after which scene 1 mode 1 shows a count of 100.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class PlayCodesTest {

	@Test
	public void codesTogglePlayFlagsAndEndTheLevel() throws Exception {
		GameScene level = playFirstLevel();
		type("*463*");
		assertTrue(GameResources.pickupsOff);
		type("*8463*");
		assertTrue(GameResources.distanceStopped);
		int distance = level.distance;
		frames(20);
		assertEquals("the distance stands still", distance, level.distance);
		type("*7569*");
		assertTrue(GameResources.slowPartner);
		// Typing the same code a second time clears pickupsOff, so the codes toggle their flags
		// rather than only setting them.
		type("*463*");
		assertFalse(GameResources.pickupsOff);
		type("*4686*");
		awaitScene(1, 1);
		assertEquals(100, ((Integer) get(painter(1), "count")).intValue());
	}
}
