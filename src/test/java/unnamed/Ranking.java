/*
 * Runs the ranking server script as a child Java process for tests and registers players with it
 * by posting the binary request the game sends. start launches the server and polls until it
 * accepts connections, and stop ends it. register connects to PORT on localhost, so it works only
 * between those two calls.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

/** Starts the ranking stand-in of stubs/ranking the way the README does, on the JAD's port. */
public final class Ranking {

	/**
	 * Taken from the ranking.port system property, 8090 when unset; start passes it to the server
	 * and register posts to it.
	 */
	public static final int PORT = Integer.getInteger("ranking.port", 8090).intValue();

	private static Process server;

	private Ranking() {
	}

	public static void start() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs the single source file directly with the java launcher of the running JVM;
		// inheritIO sends its output to the test console.
		server = new ProcessBuilder(java, "stubs/ranking/RankingServer.java", String.valueOf(PORT)).inheritIO().start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				// Retries a plain TCP connect every 100 ms for up to 30 seconds, then rethrows the
				// last connection error.
				new Socket("localhost", PORT).close();
				return;
			} catch (Exception notYet) {
				if (System.currentTimeMillis() > end) {
					throw notYet;
				}
				Thread.sleep(100);
			}
		}
	}

	public static void stop() throws Exception {
		if (server != null) {
			server.destroy();
			// Waits for the process to exit, so a later start does not begin while the old server
			// may still hold the port.
			server.waitFor();
			server = null;
		}
	}

	/** Registers a player the way the game's form 24 does. */
	public static void register(String name, String code, int score) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		// Fields follow the order the server reads them: four header values it skips, an empty
		// profile name, name, code, three ints, login false for a registration, and the score. The
		// server never reads the two trailing bytes.
		out.writeByte(1);
		out.writeInt(4);
		out.writeByte(1);
		out.writeByte(10);
		out.writeUTF("");
		out.writeUTF(name);
		out.writeUTF(code);
		out.writeInt(1);
		out.writeInt(4);
		out.writeInt(14);
		out.writeBoolean(false);
		out.writeInt(score);
		out.writeByte(3);
		out.writeByte(3);
		HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + PORT + "/").openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		OutputStream request = http.getOutputStream();
		request.write(body.toByteArray());
		request.close();
		// Only HTTP 200 with a first reply byte of 0x0b, the table reply, counts as registered. A
		// refusal starts with -1 and fails here.
		if (http.getResponseCode() != 200 || http.getInputStream().read() != 0x0b) {
			throw new IllegalStateException("not registered: " + name);
		}
		http.disconnect();
	}
}
