/*
 * Tests what the launcher and the reader show: the launcher's 144 rows; an ayah row's reshaped
 * Arabic, number and Indonesian translation; which first rows carry a Bismillah image; a parah
 * opening highlighted at its start ayah; and the translation checkbox.
 */
package com.brarevio.Quran_Indonesian_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReadingTest extends Host {

	@Test
	public void launcherListsSurahsAndParahs() {
		SurahIndex index = Robolectric.buildActivity(SurahIndex.class).setup().get();
		ListView list = list(index);
		// 114 surahs plus 30 parahs, with the last parah at index 143.
		assertEquals(144, list.getAdapter().getCount());
		assertEquals("1. Al-Fatihah", list.getAdapter().getItem(0));
		assertEquals("114. An-Nas", list.getAdapter().getItem(113));
		assertEquals("Parah 30", list.getAdapter().getItem(143));
	}

	@Test
	public void surahShowsArabicNumberAndTranslation() {
		QuranDisplay display = open(0);
		assertEquals(7, rows(display));
		View row = row(display, 0);
		// Beh in its initial (joined) form: the Arabic is reshaped.
		assertTrue(text(row, R.id.txtarabicinsurahlist).startsWith("\uFE91"));
		assertEquals("﴾١﴿", text(row, R.id.txtarabicno));
		assertEquals("Dengan nama Allah Yang Maha Pengasih, Maha Penyayang", text(row, R.id.texttranslation));
		// Surah 1's first row has no Bismillah background, surah 2's first row has one, and surah
		// 9 (row 8) has none.
		assertNull(row.findViewById(R.id.imgBismillah).getBackground());

		display = open(1);
		assertEquals(286, rows(display));
		assertNotNull(row(display, 0).findViewById(R.id.imgBismillah).getBackground());
		assertNull(row(display, 1).findViewById(R.id.imgBismillah).getBackground());
		assertNull(row(open(8), 0).findViewById(R.id.imgBismillah).getBackground());
	}

	@Test
	public void parahOpensItsSurahAtItsStartAyah() {
		// Row 115 is Parah 2, which starts at surah 2, ayah 142: the 0-based row 141 is gray, and
		// the row before it has colour 0.
		QuranDisplay display = open(115);
		assertEquals(2, QuranDisplay.SurahNo);
		assertEquals(QURAN_PLAY_MOD.PARAH_MOD, QuranDisplay.playMod);
		assertEquals(Color.GRAY, ((ColorDrawable) row(display, 141).getBackground()).getColor());
		assertEquals(0, ((ColorDrawable) row(display, 140).getBackground()).getColor());
	}

	@Test
	public void translationCheckboxHidesAndShowsTranslation() {
		QuranDisplay display = open(0);
		CheckBox translation = display.findViewById(R.id.TranslationOnOff);
		translation.setChecked(false);
		// Unchecking blanks the translation text of newly built rows, and rechecking restores it.
		assertEquals("", text(row(display, 0), R.id.texttranslation));
		translation.setChecked(true);
		assertTrue(text(row(display, 0), R.id.texttranslation).startsWith("Dengan nama Allah"));
	}
}
