/*
 * Types star codes on the main menu and reads the screen's debugMode field. Each valid code sets
 * its own value and typing it again clears it to 0, while an unknown code leaves it at 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class DebugCodesTest {

	private static int debugMode() throws Exception {
		return ((Integer) get(screen, "debugMode")).intValue();
	}

	@Test
	public void starCodesToggleTheOverlays() throws Exception {
		toMainMenu();
		type("*377*");
		assertEquals(1, debugMode());
		type("*377*");
		assertEquals(0, debugMode());
		type("*3778*");
		assertEquals(3, debugMode());
		type("*3778*");
		assertEquals(0, debugMode());
		type("*37*");
		assertEquals("a wrong code does nothing", 0, debugMode());
	}
}
