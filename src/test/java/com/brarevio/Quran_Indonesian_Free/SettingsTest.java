/*
 * Robolectric tests that Settings choices reach the first surah row and that the About popup opens
 * and closes. Each call of choose makes the whole round trip: menu, the Settings activity that
 * follows, three spinner choices, save, focus back on the display, then row 0 is returned for
 * checking.
 */
package com.brarevio.Quran_Indonesian_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class SettingsTest extends Host {

	/** Opens Settings from the menu, chooses style, translation and size, saves and returns to the surah. */
	static View choose(QuranDisplay display, int style, int language, int size) {
		shadowOf(display).clickMenuItem(R.id.setting);
		Settings settings = next(display);
		settings.style.setSelection(style);
		settings.language.setSelection(language);
		settings.size.setSelection(size);
		// The save control is taken to be the last child of the layout; if another view ends up
		// last, the isFinishing check below fails.
		settings.layout.getChildAt(settings.layout.getChildCount() - 1).performClick();
		assertTrue(settings.isFinishing());
		// Focus is handed back by hand, as when the window regains it after Settings closes,
		// before row 0 is read.
		display.onWindowFocusChanged(true);
		return row(display, 0);
	}

	@Test
	public void settingsChangeStyleTranslationAndSize() {
		QuranDisplay display = open(0);
		// Style 1, translation 0 and size 4 should give an empty translation and 40-pixel Arabic
		// text, compared with zero tolerance.
		View row = choose(display, 1, 0, 4);
		assertEquals("", text(row, R.id.texttranslation));
		assertEquals(40f, ((TextView) row.findViewById(R.id.txtarabicinsurahlist)).getTextSize(), 0f);
		row = choose(display, 0, 1, 2);
		// Translation 1 must start at U+0600 or above, where the Arabic Unicode block begins.
		assertTrue(text(row, R.id.texttranslation).charAt(0) >= 0x600);
		row = choose(display, 2, 0, 2);
		assertEquals("", text(row, R.id.txtarabicinsurahlist));
		assertTrue(text(row, R.id.texttranslation).startsWith("Dengan nama Allah"));
	}

	@Test
	public void aboutShowsPopupThatItsButtonCloses() {
		QuranDisplay display = open(0);
		shadowOf(display).clickMenuItem(R.id.about);
		assertTrue(display.aboutWin.popup.isShowing());
		((ViewGroup) display.aboutWin.popup.getContentView()).getChildAt(1).performClick();
		assertFalse(display.aboutWin.popup.isShowing());
	}
}
