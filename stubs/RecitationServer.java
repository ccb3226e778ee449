package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the recitation server, which can't be had here (see README). On localhost it serves
 * the qari's pointer table /QuranDataNew/Pointers/<qari>.twa for all 114 surahs, in the format that
 * QuranDisplay.LoadAudioPointers reads, and the tracks /QuranDataNew/Audio/<qari>/<sss>_<tt>.mp3 of
 * the free surahs 1, 113 and 114 only: silent MP3s (32 kbit/s) as long as their pointers say.
 * Anything else is 404. Each ayah lasts AYAH_MS.
 * Run: java stubs/RecitationServer.java [port, default 8642] [ayahs per track, default a whole surah]
 */
public class RecitationServer {
	static final int AYAH_MS = 2000;
	static final int[] AYAHS = Arrays.stream(("7,286,200,176,120,165,206,75,129,109,123,111,43,52,99,128,111,110,"
			+ "98,135,112,78,118,64,77,227,93,88,69,60,34,30,73,54,45,83,182,88,75,85,54,53,89,59,37,35,38,29,18,45,"
			+ "60,49,62,55,78,96,29,22,24,13,14,11,11,18,12,12,30,52,52,44,28,28,20,56,40,31,50,40,46,42,29,19,36,25,"
			+ "22,17,19,26,30,20,15,21,11,8,8,19,5,8,8,11,11,8,3,9,5,4,7,3,6,3,5,4,5,6").split(","))
			.mapToInt(Integer::parseInt).toArray();
	static final Pattern TRACK = Pattern.compile("/QuranDataNew/Audio/[^/]+/(\\d{3})_(\\d{2})\\.mp3");

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642,
				args.length > 1 ? Integer.parseInt(args[1]) : 286);
		System.out.println("Recitation stub on http://localhost:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port, int ayahsPerTrack) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] body = respond(exchange.getRequestURI().getPath(), ayahsPerTrack);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	static byte[] respond(String path, int perTrack) {
		if (path.startsWith("/QuranDataNew/Pointers/") && path.endsWith(".twa")) {
			return pointers(perTrack);
		}
		Matcher m = TRACK.matcher(path);
		if (!m.matches()) {
			return null;
		}
		int surah = Integer.parseInt(m.group(1)), track = Integer.parseInt(m.group(2));
		if (surah != 1 && surah != 113 && surah != 114 || track < 1
				|| (track - 1) * perTrack >= AYAHS[surah - 1]) {
			return null;
		}
		int ayahs = Math.min(perTrack, AYAHS[surah - 1] - (track - 1) * perTrack);
		// MPEG-1 layer III, 32 kbit/s, 32 kHz, mono: 144-byte frames of 36 ms, all side info zero (silence).
		byte[] mp3 = new byte[(ayahs * AYAH_MS + 35) / 36 * 144];
		for (int f = 0; f < mp3.length; f += 144) {
			mp3[f] = (byte) 0xFF;
			mp3[f + 1] = (byte) 0xFB;
			mp3[f + 2] = 0x18;
			mp3[f + 3] = (byte) 0xC0;
		}
		return mp3;
	}

	/**
	 * Two bytes (the surah count), the surah address table (2 bytes a surah), then for each surah
	 * its ayah count, its ayah entries (2 bytes an ayah, from the count's position + 2) and their
	 * 4-byte records. Addresses are stored 2 less than the position. A record holds track + 256 *
	 * start (ms), its low 16-bit half first, each half big-endian.
	 */
	static byte[] pointers(int perTrack) {
		ByteBuffer buf = ByteBuffer.allocate(65536);
		buf.putShort(0, (short) AYAHS.length);
		int block = 2 + 2 * AYAHS.length;
		for (int s = 1; s <= AYAHS.length; s++) {
			int n = AYAHS[s - 1], records = block + 2 + 2 * n;
			buf.putShort(2 * s, (short) (block - 2));
			buf.putShort(block, (short) n);
			for (int i = 0; i < n; i++) {
				int value = i / perTrack + 1 + 256 * (i % perTrack * AYAH_MS);
				buf.putShort(block + 2 * (i + 1), (short) (records + 4 * i - 2));
				buf.putShort(records + 4 * i, (short) value);
				buf.putShort(records + 4 * i + 2, (short) (value >>> 16));
			}
			block = records + 4 * n;
		}
		return Arrays.copyOf(buf.array(), block);
	}
}
