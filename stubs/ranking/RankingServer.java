/*
 * Stand-in for the game's online ranking server, which can't be had: a plain HTTP server on this
 * machine that speaks the protocol of unnamed.ServerClient and keeps its players in memory.
 *
 *   java stubs/ranking/RankingServer.java [port]      (port 8090 by default, as the JAD's param_3)
 *
 * Request (POST body): byte 1, int 4, byte 1, byte 10, UTF profile name, UTF name, UTF code,
 * int client version, int game id, int 14, boolean login (false: register), int score, byte 3, byte 3.
 * Reply: byte 0x0b, UTF profile name, UTF profile tag, byte n, then n rows of int position,
 * byte level, UTF name, int score; or byte -1, byte -6, UTF message when the player is refused.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {

	/** Rows of the table: the five best, then the player's own row when it is not among them. */
	private static final int TOP = 5;

	private static final class Player {
		final String name;
		final String code;
		final String profile;
		int best;

		Player(String name, String code, String profile) {
			this.name = name;
			this.code = code;
			this.profile = profile;
		}
	}

	private final Map<String, Player> players = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		RankingServer ranking = new RankingServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			byte[] reply;
			try (DataInputStream in = new DataInputStream(exchange.getRequestBody())) {
				reply = ranking.answer(in);
			} catch (IOException e) {
				reply = null;
			}
			if (reply == null) {
				exchange.sendResponseHeaders(400, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
			}
			exchange.close();
		});
		server.start();
		System.out.println("ranking stand-in listening on http://localhost:" + port + "/");
	}

	synchronized byte[] answer(DataInputStream in) throws IOException {
		in.readByte();
		in.readInt();
		in.readByte();
		in.readByte();
		in.readUTF();
		String name = in.readUTF();
		String code = in.readUTF();
		in.readInt();
		in.readInt();
		in.readInt();
		boolean login = in.readBoolean();
		int score = in.readInt();

		Player player = players.get(name);
		if (login && (player == null || !player.code.equals(code))) {
			return refusal("UNKNOWN NAME OR WRONG CODE");
		}
		if (!login) {
			if (player != null) {
				return refusal("THE NAME " + name + " IS TAKEN");
			}
			player = new Player(name, code, "P" + (players.size() + 1));
			players.put(name, player);
		}
		if (score > player.best) {
			player.best = score;
		}
		return table(player);
	}

	private static byte[] refusal(String message) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(-1);
		out.writeByte(-6);
		out.writeUTF(message);
		return bytes.toByteArray();
	}

	private byte[] table(Player player) throws IOException {
		List<Player> order = new ArrayList<>(players.values());
		order.sort((a, b) -> b.best - a.best);
		int own = order.indexOf(player);
		List<Integer> rows = new ArrayList<>();
		for (int i = 0; i < order.size() && i < TOP; i++) {
			rows.add(i);
		}
		if (own >= TOP) {
			rows.add(own);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0x0b);
		out.writeUTF(player.profile);
		out.writeUTF(player.name);
		out.writeByte(rows.size());
		for (int row : rows) {
			Player entry = order.get(row);
			out.writeInt(row + 1);
			out.writeByte(0);
			out.writeUTF(entry.name);
			out.writeInt(entry.best);
		}
		return bytes.toByteArray();
	}
}
