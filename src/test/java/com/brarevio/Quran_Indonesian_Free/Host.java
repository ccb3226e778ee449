/*
 * The shared Robolectric base for the tests. Before each test it wipes /sdcard/QuranDataNew,
 * resets QuranDisplay's static state, starts the recitation server on a free port and points
 * FileDownload at it, and gives the shadow MediaPlayer track lengths; after each test it stops the
 * server. Its static helpers open the launcher, build the Activities it starts, read list rows and
 * advance the main looper, so tests drive the app as a user and a clock would.
 */
package com.brarevio.Quran_Indonesian_Free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Stream;

import stubs.RecitationServer;

/** The host's part, as Android and the recitation server would do it, for the tests and StartExample. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	/**
	 * Static so that restart and the static helpers can reach it; each start replaces it.
	 */
	static HttpServer server;

	@Before
	public void startHost() throws IOException {
		// 286 ayahs per track puts every surah the tests open, up to surah 2 with its 286 rows,
		// into a single track.
		start(286);
	}

	@After
	public void stopHost() {
		server.stop(0);
	}

	/** The stub server again, splitting each surah into tracks of ayahsPerTrack. */
	static void restart(int ayahsPerTrack) throws IOException {
		// Stopped first so that start can launch a new server.
		server.stop(0);
		start(ayahsPerTrack);
	}

	/** A fresh start: an empty /sdcard/QuranDataNew, QuranDisplay's statics as a new process has them, the stub server. */
	static void start(int ayahsPerTrack) throws IOException {
		if (new File("/sdcard/QuranDataNew").exists()) {
			try (Stream<Path> files = Files.walk(new File("/sdcard/QuranDataNew").toPath())) {
				// Deleting in reverse path order removes children before their folders, since a
				// non-empty folder cannot be deleted.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		// QuranDisplay keeps its state in statics, which would otherwise carry over from one test
		// to the next, so each is set back here.
		ReflectionHelpers.setStaticField(QuranDisplay.class, "mp", null);
		ReflectionHelpers.setStaticField(QuranDisplay.class, "Display_Translation", true);
		ReflectionHelpers.setStaticField(QuranDisplay.class, "Display_Gallery", false);
		QuranDisplay.langName = "Indonesian";
		QuranDisplay.mqurandisplaystyle = QURAN_DISPLAY_STYLE.ARABIC_PLUS_TRANSLATION;
		QuranDisplay.mfontsize = 30;
		QuranDisplay.isSettingsChanged = false;
		// Port 0 lets the system choose a free port, and the actual port is read back for the URL.
		server = RecitationServer.start(0, ayahsPerTrack);
		FileDownload.SERVER_URL = "http://localhost:" + server.getAddress().getPort();
		giveTrackLengths();
	}

	/** Robolectric's player decodes nothing: a track lasts its size at 32 kbit/s, the stub's rate. */
	static void giveTrackLengths() {
		// The duration in ms is the file length divided by 4: 32 kbit/s is 4 bytes per ms, so an
		// 8000-byte file lasts 2000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				(int) (new File((String) ReflectionHelpers.getField(source, "dataSource")).length() / 4), 0));
	}

	/** Starts the launcher, taps its row and returns the Activity that the tap starts. */
	static <T extends Activity> T open(int row) {
		SurahIndex index = Robolectric.buildActivity(SurahIndex.class).setup().get();
		// performItemClick with the row as both position and id fires the launcher's item
		// listener, as a tap would.
		list(index).performItemClick(null, row, row);
		return next(index);
	}

	/** The list that fills the screen of SurahIndex or Bookmarks. */
	static ListView list(Activity activity) {
		// The Activity's list is the only child of android.R.id.content.
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static MediaPlayer player() {
		// Read straight from QuranDisplay's static mp, so it is null when no player exists.
		return ReflectionHelpers.getStaticField(QuranDisplay.class, "mp");
	}

	static void advance(long ms) {
		// Runs the main-looper tasks due within ms of simulated time, moving the shadow clock
		// forward; 0 runs only those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static View row(QuranDisplay display, int position) {
		ListView list = display.findViewById(R.id.SurahTextList);
		// Asks the adapter for a fresh view, so rows off screen can be checked too.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The ayah whose row is highlighted, 0 if none. */
	static int highlighted(QuranDisplay display) {
		for (int i = 0; i < rows(display); i++) {
			// Each row's background is cast to ColorDrawable; Color.GRAY marks the highlighted
			// row, whose 1-based ayah is returned.
			if (((ColorDrawable) row(display, i).getBackground()).getColor() == Color.GRAY) {
				return i + 1;
			}
		}
		return 0;
	}

	static int rows(QuranDisplay display) {
		return ((ListView) display.findViewById(R.id.SurahTextList)).getAdapter().getCount();
	}

	/** Creates, as Android would, the Activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class is resolved from the intent's component name and built with that same
			// intent, so its data carries over, and setup runs create, start and resume.
			return (T) Robolectric.buildActivity(
					(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
