/*
 * Reads the main menu's cursor, the first element of cursorPos. UP from row 0 wraps to row 5, the
 * last, and DOWN wraps back to 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class MenuScreenTest {

	private static int cursor() throws Exception {
		return ((Integer) get(screen, "menu", "cursorPos", "0")).intValue();
	}

	@Test
	public void cursorWrapsAtBothEnds() throws Exception {
		toMainMenu();
		assertEquals(0, cursor());
		key(UP);
		assertEquals(5, cursor());
		key(DOWN);
		assertEquals(0, cursor());
		key(DOWN);
		assertEquals(1, cursor());
	}
}
