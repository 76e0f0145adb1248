/*
 * Drives ServerClient's reply handling directly: a reply body and status are injected by
 * reflection, and the scene 0 mode the screen is told to switch to is read back. Table replies are
 * built in the server's wire format and checked for the stored profile, the parsed results and the
 * derived ranking rows. Refusals, a wrong lead byte, a short body and failed statuses must all
 * lead to mode 27. The last test races a reply against a frame update.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServerClientTest {

	private static final ServerClient client = ServerClient.getInstance();

	@BeforeClass
	public static void frozen() throws Exception {
		freeze();
	}

	/** Hands a reply body to ServerClient; the screen it asks for, as scene 0 mode and code. */
	private static int[] reply(byte[] body, int status, boolean login) throws Exception {
		set(client, "fullSync", Boolean.valueOf(login));
		set(client, "responseBody", body);
		set(screen, "switchPending", Boolean.FALSE);
		// switchPending is cleared first, so each reply starts with no switch pending.
		call(client, "handleResponse", Integer.valueOf(status));
		return new int[] { ((Integer) get(screen, "targetParamA")).intValue(), ((Integer) get(screen, "targetParamB")).intValue() };
	}

	private static byte[] table(int first) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The lead byte comes first, 0x0b for a table. Then the profile name P3 and tag ANA, a row
		// count of 2, and two rows of int position, byte level, name and int score.
		out.writeByte(first);
		out.writeUTF("P3");
		out.writeUTF("ANA");
		out.writeByte(2);
		out.writeInt(1);
		out.writeByte(2);
		out.writeUTF("BO");
		out.writeInt(1234);
		out.writeInt(9);
		out.writeByte(0);
		out.writeUTF("ANA");
		out.writeInt(12345678);
		return bytes.toByteArray();
	}

	@Test
	public void aTableReplyStoresTheProfileAndOpensTheReturnScreenOrTheRegisteredScreen() throws Exception {
		set(GameScreen.class, "returnCode", Integer.valueOf(28));
		// On a login reply the screen goes to the stored return code 28, with -1 as its second
		// value.
		assertArrayEquals(new int[] { 28, -1 }, reply(table(0x0b), 200, true));
		assertEquals("P3", GameResources.getProfileName());
		assertEquals("ANA", GameResources.getProfileTag());
		Vector results = client.results;
		// Eight results, four per row in wire order: index 4 is the second row's position 9 as an
		// Integer, and index 7 its score as text.
		assertEquals(8, results.size());
		assertEquals(Integer.valueOf(9), results.elementAt(4));
		assertEquals("12345678", results.elementAt(7));
		// A registration reply instead opens mode 26, carrying 28 as its code.
		assertArrayEquals(new int[] { 26, 28 }, reply(table(0x0b), 200, false));

		call(GameScreen.class, "loadRankings");
		// loadRankings turns the results into positions and display rows. Scores are zero-padded
		// to seven digits, so 1234 becomes 0001234, and an eight-digit score is kept as is.
		assertArrayEquals(new int[] { 1, 9 }, (int[]) get(GameScreen.class, "rankPositions"));
		String[][] rows = (String[][]) get(GameScreen.class, "highScoreTable");
		assertArrayEquals(new String[] { "BO", "ANA" }, rows[0]);
		assertArrayEquals(new String[] { "0001234", "12345678" }, rows[1]);
	}

	@Test
	public void refusalsAndFailuresOpenTheErrorScreen() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(-1);
		out.writeByte(-6);
		out.writeUTF("NO SUCH PLAYER");
		// A refusal of -1, -6 and a message stores the message as the first result and opens mode
		// 27 with -6 as its code.
		assertArrayEquals(new int[] { 27, -6 }, reply(bytes.toByteArray(), 200, true));
		assertEquals("NO SUCH PLAYER", client.results.elementAt(0));
		// A -1 reply with no message still passes its second byte, -7, as the code.
		assertArrayEquals(new int[] { 27, -7 }, reply(new byte[] { -1, -7 }, 200, true));
		// A wrong lead byte, a body ending inside the profile name, a negative status and HTTP 500
		// each give mode 27 with -1.
		assertArrayEquals(new int[] { 27, -1 }, reply(table(0x0c), 200, true));
		assertArrayEquals(new int[] { 27, -1 }, reply(new byte[] { 0x0b, 0 }, 200, true));
		assertArrayEquals(new int[] { 27, -1 }, reply(new byte[0], -3, true));
		assertArrayEquals(new int[] { 27, -1 }, reply(table(0x0b), 500, true));
	}

	@Test
	public void aReplyArrivingWhileTheScreenSwitchesIsNotLost() throws Exception {
		// Repeated five times because the race it probes depends on thread timing.
		for (int i = 0; i < 5; i++) {
			set(GameScreen.class, "returnCode", Integer.valueOf(28));
			screen.switchTo(0, 25, 28);
			// update runs on another thread. The test waits until that update has reached mode 25,
			// then delivers the result while the update may still be running.
			Thread frame = new Thread(() -> screen.update());
			frame.start();
			while (mode() != 25) {
				Thread.yield();
			}
			GameScreen.showRankingResult(false);
			frame.join();
			// The result stays queued as a pending switch to 28 rather than being lost, and the
			// next update carries it out.
			assertEquals(Boolean.TRUE, get(screen, "switchPending"));
			assertEquals(28, get(screen, "targetParamA"));
			screen.update();
			assertEquals(28, mode());
		}
	}
}
