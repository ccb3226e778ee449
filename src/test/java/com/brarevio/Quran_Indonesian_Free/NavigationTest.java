/*
 * Tests the reader's navigation controls: the gallery toggle and tapping a surah in it, the
 * previous button wrapping from surah 1 to 114 and from Parah 1 to Parah 30, and the surah
 * selection dialog. Each test opens QuranDisplay through Host's launcher helpers.
 */
package com.brarevio.Quran_Indonesian_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends Host {

	@Test
	public void galleryTogglesAndLoadsTheTappedSurah() {
		QuranDisplay display = open(1);
		View navigation = display.findViewById(R.id.btnnavigation);
		Gallery gallery = display.findViewById(R.id.SurahSelectionGallery);
		navigation.performClick();
		assertEquals(View.GONE, gallery.getVisibility());
		navigation.performClick();
		assertEquals(View.VISIBLE, gallery.getVisibility());
		// Gallery position 114 loads surah 114 with 6 ayahs. After 2100 ms, past the first ayah's
		// 2000 ms, the highlight is on ayah 2.
		gallery.performItemClick(null, 114, 114);
		assertEquals(114, QuranDisplay.SurahNo);
		assertEquals(6, rows(display));
		advance(2100);
		assertEquals(2, highlighted(display));
	}

	@Test
	public void previousSurahWrapsAndPreviousParahWraps() {
		QuranDisplay display = open(1);
		// From surah 2 (row 1), the first press gives surah 1 with 7 rows, and the second wraps to
		// surah 114.
		display.findViewById(R.id.btnPrev).performClick();
		assertEquals(7, rows(display));
		display.findViewById(R.id.btnPrev).performClick();
		assertEquals(114, QuranDisplay.SurahNo);
		assertEquals(6, rows(display));
		// Row 114 is Parah 1. Previous wraps to Parah 30, which starts at surah 78, shown as 40
		// rows.
		display = open(114);
		assertTrue(player().isPlaying());
		display.findViewById(R.id.btnPrev).performClick();
		assertEquals(30, QuranDisplay.parahNo);
		assertEquals(78, QuranDisplay.SurahNo);
		assertEquals(40, rows(display));
	}

	@Test
	public void selectSurahDialogListsSurahsAndCancels() {
		open(0).findViewById(R.id.btnSelect).performClick();
		MycustomDialogue dialog = (MycustomDialogue) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// 114 rows, one per surah.
		assertEquals(114, dialog.mListView.getAdapter().getCount());
		dialog.btncancel.performClick();
		assertFalse(dialog.isShowing());
	}
}
