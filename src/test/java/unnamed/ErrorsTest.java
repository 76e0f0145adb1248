/*
 * Goes from the main menu to the form, then sends it three times. The first send has an empty
 * code, the second is refused while Ranking runs, and the third is made after Ranking is stopped.
 * Each send must show error screen 27 with its return code and text, and return to form 23.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static unnamed.Phone.*;

import org.junit.AfterClass;
import org.junit.Test;

public class ErrorsTest {

	@AfterClass
	public static void stop() throws Exception {
		Ranking.stop();
	}

	/**
	 * Enters the name and waits 10 frames so that the multi-tap letter commits, moves DOWN to the
	 * code field and sends. It then waits up to a second for the static return code and compares
	 * the text wrapped to width 108.
	 */
	private static void send(String name, String code, int expectedCode, String text) throws Exception {
		type(name);
		frames(10);
		key(DOWN);
		type(code);
		key(SOFT_RIGHT);
		awaitScene(0, 27);
		waitFor(() -> ((Integer) get(GameScreen.class, "returnCode")).intValue() == expectedCode, 1000);
		assertArrayEquals(UiPainter.wrapText(0, text, 108), (Object[]) get(painter(0), "textLines"));
		key(SOFT_RIGHT);
		awaitScene(0, 23);
	}

	@Test
	public void emptyFieldsRefusalsAndNoServerShowTheErrorScreenThenTheForm() throws Exception {
		Ranking.start();
		toMainMenu();
		choose(1);
		awaitScene(0, 21);
		key(SOFT_RIGHT);
		send("2", "", -5, GameResources.strings[64]);
		send("9", "1", -6, GameResources.strings[55] + " UNKNOWN NAME OR WRONG CODE");
		Ranking.stop();
		send("9", "1", -1, GameResources.strings[56]);
	}
}
