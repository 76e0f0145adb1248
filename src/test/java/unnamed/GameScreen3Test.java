/*
 * Checks GameScreen3's key masks and scene navigation, starting from the main menu. Keys are
 * pressed and released inside one serial task on the display's event thread, so the masks are read
 * between two frames. Requests for the shown scene or an unknown one are dropped. The back history
 * keeps two screens and passes over the sending screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Phone.*;

import com.ixrodex.j2me.MIDletController;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameScreen3Test {

	@BeforeClass
	public static void mainMenu() throws Exception {
		toMainMenu();
	}

	/** Presses and releases a key between two frames: the pressed bits, then the held bits left. */
	private static int[] bits(final int hold, final int tap) throws Exception {
		// seen[2] starts at -1, a value that tells the waiting loop the serial task has not
		// finished yet.
		final int[] seen = { 0, 0, -1 };
		MIDletController.display.callSerially(() -> {
			try {
				if (hold != 0) {
					screen.keyPressed(hold);
				}
				screen.keyPressed(tap);
				seen[0] = screen.getKeys(false);
				screen.keyReleased(tap);
				set(screen, "pressedKeys", Integer.valueOf(0));
				call(screen, "clearTransientKeys");
				seen[1] = screen.getKeys(true);
				if (hold != 0) {
					screen.keyReleased(hold);
					call(screen, "clearTransientKeys");
				}
				seen[2] = screen.getKeys(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		waitFor(() -> seen[2] != -1, 2000);
		return seen;
	}

	@Test
	public void keyBits() throws Exception {
		// Digit d sets bit 15 plus d, so 3 is bit 18 and 8 is bit 23, and 8 also adds its game
		// action's bit. The arrows and FIRE each set two fixed bits.
		assertEquals(1 << 18, bits(0, '3')[0]);
		assertEquals(1 << 23 | 1 << screen.getGameAction('8'), bits(0, '8')[0]);
		assertEquals(0x400, bits(0, '*')[0]);
		assertEquals(0x8, bits(0, '#')[0]);
		assertEquals(0x4000, bits(0, SOFT_LEFT)[0]);
		assertEquals(0x1000, bits(0, SOFT_RIGHT)[0]);
		assertEquals(1 << 1 | 1 << 26, bits(0, UP)[0]);
		assertEquals(1 << 5 | 1 << 28, bits(0, RIGHT)[0]);
		assertEquals(1 << 6 | 1 << 29, bits(0, DOWN)[0]);
		assertEquals(1 << 8 | 1 << 30, bits(0, FIRE)[0]);
	}

	@Test
	public void releasingOneKeyLeavesTheOthersHeld() throws Exception {
		// LEFT's two bits stay held after FIRE is released, and releasing LEFT then clears them
		// all.
		int[] seen = bits(LEFT, FIRE);
		assertEquals(1 << 2 | 1 << 27, seen[1]);
		assertEquals(0, seen[2]);
		// A digit sets a single bit, which is not kept once the key is released.
		assertEquals("a one-bit key is not left held", 0, bits(0, '1')[1]);
	}

	@Test
	public void requestsForTheShownScreenOrAnUnknownSceneAreIgnored() throws Exception {
		// Scene 0 mode 2 is already shown, so no switch becomes pending; the next two requests
		// name unknown scenes, 2 and -1.
		screen.requestScene(0, 2, -1, true);
		assertFalse((Boolean) get(screen, "switchPending"));
		screen.requestScene(2, 0, -1, true);
		screen.requestScene(-1, 0, -1, true);
		assertFalse((Boolean) get(screen, "switchPending"));
	}

	@Test
	public void historyKeepsTwoScreensAndGoingBackDoesNotGrowIt() throws Exception {
		// Going back from 30 gives 4 and then 8. A third back stays on 8, since only two entries
		// are kept, and switchTo restores the main menu for the tests that follow.
		show(8, -1);
		show(4, -1);
		show(30, -1);
		screen.goBack();
		awaitScene(0, 4);
		screen.goBack();
		awaitScene(0, 8);
		screen.goBack();
		frames(3);
		assertEquals("the main menu was pushed out by the third screen", 8, mode());
		screen.switchTo(0, 2, -1);
		awaitMenu(0);
	}

	@Test
	public void goingBackSkipsTheSendingScreen() throws Exception {
		// From 27, SOFT_RIGHT goes back past sending screen 25 to 8. push then fills the history
		// with two 25s, and goBack over them leaves mode 8.
		show(8, -1);
		show(25, -1);
		show(27, -5);
		key(SOFT_RIGHT);
		awaitScene(0, 8);
		call(screen, "push", 0, 25, -1);
		call(screen, "push", 0, 25, -1);
		screen.goBack();
		frames(2);
		assertEquals("a history of sending screens alone leads nowhere", 8, mode());
		screen.switchTo(0, 2, -1);
		awaitMenu(0);
	}
}
