/*
 * Tests audio: downloading and playing free surahs with the highlight following each ayah, moving
 * to the next track and closing after the last one, the play, pause and stop controls, the
 * full-version prompt for other surahs, download failures, and the pointer-table helpers. The
 * server's audio lasts 2000 ms per ayah, so advancing the looper by 2000 ms moves the highlight by
 * one ayah.
 */
package com.brarevio.Quran_Indonesian_Free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

public class RecitationTest extends Host {
	/**
	 * Downloaded audio is saved here, named by surah and track, e.g. 001_02.mp3 is surah 1, track
	 * 2.
	 */
	static final String AUDIO = "/sdcard/QuranDataNew/Audio/Sheikh Sudais/";

	@Test
	public void freeSurahDownloadsPlaysAndHighlightFollows() {
		QuranDisplay display = open(0);
		assertTrue(new File(AUDIO + "001_01.mp3").exists());
		assertTrue(player().isPlaying());
		// Seven ayahs of 2000 ms each: the highlight steps from 1 to 7, and after the last one the
		// screen is finishing.
		for (int ayah = 1; ayah <= 7; ayah++) {
			assertEquals(ayah, highlighted(display));
			advance(2000);
		}
		assertTrue(display.isFinishing());
		// Opening surah 2 and pressing PP leaves no player.
		shadowOf(Host.<QuranDisplay>open(1)).clickMenuItem(R.id.PP);
		assertNull(player());
	}

	@Test
	public void nextTrackFollowsAndScreenClosesAfterTheLast() throws Exception {
		// Three ayahs per track splits surah 1 into tracks of 3, 3 and 1 ayahs.
		restart(3);
		QuranDisplay display = open(0);
		// 6100 ms passes track 1's 6000 ms, so track 2 has been downloaded and its first ayah, 4,
		// is highlighted.
		advance(6100);
		assertTrue(new File(AUDIO + "001_02.mp3").exists());
		assertEquals(4, highlighted(display));
		// Another 6100 ms ends track 2 and reaches ayah 7 in track 3; 2100 ms more ends it and
		// closes the screen.
		advance(6100);
		assertEquals(7, highlighted(display));
		assertFalse(display.isFinishing());
		advance(2100);
		assertTrue(display.isFinishing());
	}

	@Test
	public void playPauseAndStopFromButtonMenuAndBack() {
		// Row 113 is surah 114.
		QuranDisplay display = open(113);
		display.findViewById(R.id.btnPlayPass).performClick();
		assertFalse(player().isPlaying());
		shadowOf(display).clickMenuItem(R.id.PP);
		assertTrue(player().isPlaying());
		shadowOf(display).clickMenuItem(R.id.stop);
		assertFalse(player().isPlaying());
		shadowOf(display).clickMenuItem(R.id.PP);
		assertTrue(player().isPlaying());
		display.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(player().isPlaying());
	}

	@Test
	public void otherSurahsOfferOnlyTheFullVersion() {
		// Surah 2 offers only the full version: play brings up the Free Version dialog, no audio
		// folder is created, and the negative button starts the store page of the full app.
		QuranDisplay display = open(1);
		shadowOf(display).clickMenuItem(R.id.PP);
		display.findViewById(R.id.btnPlayPass).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Free Version...", shadowOf(dialog).getTitle());
		assertFalse(new File(AUDIO).exists());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		advance(0);
		Intent store = shadowOf(display).getNextStartedActivity();
		assertEquals("market://details?id=com.brarevio.Indonesian_Quran_Full", store.getDataString());
	}

	@Test
	public void failedDownloadShowsErrorDialog() throws Exception {
		// The pointer table is fetched while the server runs, so only the audio downloads fail
		// after it stops. Rows 112 and 114 are surah 113 and Parah 1.
		FileDownload.Download("/QuranDataNew/Pointers", "Sheikh Sudais.twa");
		server.stop(0);
		for (int row : new int[] { 112, 114 }) {
			QuranDisplay display = open(row);
			assertEquals("Error downloading Audio Data", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertFalse(display.isFinishing());
			display.findViewById(R.id.btnPlayPass).performClick();
			// Playing and going back after a failed download must not throw.
			display.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}

	@Test(expected = Exception.class)
	public void downloadOfMissingFileFails() throws Exception {
		// The server sends no surah 2 audio, so the response is not 200 and Download throws.
		FileDownload.Download("/QuranDataNew/Audio/Sheikh Sudais", "002_01.mp3");
	}

	@Test
	public void pointerTableGivesTracksAndStarts() throws Exception {
		restart(3);
		QuranDisplay display = open(1);
		display.InitFields();
		QuranDisplay.LoadAudioPointers(1);
		assertEquals(Arrays.asList(3, 3, 1), QuranDisplay.trackAyatsList);
		// Each track starts again at 0 ms, with 2000 ms per ayah, for tracks of 3, 3 and 1 ayahs.
		assertArrayEquals(new int[] { 0, 2000, 4000, 0, 2000, 4000, 0 }, QuranDisplay.pointerArray);
		assertArrayEquals(new String[] { "001_01.mp3", "001_02.mp3", "001_03.mp3" }, QuranDisplay.LoadTrackAudios(1));

		QuranDisplay.trackAyatsList = Arrays.asList(100, 86);
		// With tracks of 100 and 86 ayahs, ayah 100 is in track 1 and ayah 101 in track 2, while
		// 187, past both tracks, gives 1.
		assertEquals(1, display.getParahStartTrackNo(100));
		assertEquals(2, display.getParahStartTrackNo(101));
		assertEquals(1, display.getParahStartTrackNo(187));
		// LoadTrackPointers(1, 3) gives end minus start, 2 values, here 2000 and 4000; equal
		// bounds give an empty array.
		assertArrayEquals(new int[] { 2000, 4000 }, display.LoadTrackPointers(1, 3));
		assertEquals(0, display.LoadTrackPointers(2, 2).length);
	}

	@Test(expected = NegativeArraySizeException.class)
	public void reversedTrackBoundsThrow() {
		// A start past the end gives a negative length, so the array allocation throws.
		Host.<QuranDisplay>open(0).LoadTrackPointers(3, 2);
	}
}
