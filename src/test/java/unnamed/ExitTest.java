/*
 * Opens the exit menu from main menu row 5. Its first row returns to the main menu, and its second
 * stops the MIDlet, which shows as the controller's running flag turning false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import com.ixrodex.j2me.MIDletController;

import org.junit.Test;

public class ExitTest {

	@Test
	public void confirmMenuReturnsThenQuits() throws Exception {
		toMainMenu();
		choose(5);
		awaitMenu(3);
		assertEquals(5, mode());
		choose(0);
		awaitScene(0, 2);
		awaitMenu(0);
		choose(5);
		awaitMenu(3);
		choose(1);
		waitFor(() -> !((Boolean) get(MIDletController.getInstance(), "running")).booleanValue(), 2000);
	}
}
