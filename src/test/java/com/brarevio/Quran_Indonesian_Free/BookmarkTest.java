/*
 * A Robolectric test that bookmarks ayahs by long-pressing rows of QuranDisplay and filling in the
 * description dialog. It then checks that the Bookmarks screen lists them oldest first, across
 * separate QuranDisplay instances. Host resets the sdcard data and starts the recitation server
 * before each test.
 */
package com.brarevio.Quran_Indonesian_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BookmarkTest extends Host {

	/** Long-presses the ayah's row and saves the description; returns whether playback paused meanwhile. */
	static boolean bookmark(QuranDisplay display, int ayah, String description) {
		ListView list = display.findViewById(R.id.SurahTextList);
		// Scrolls the row into the list and idles so the list lays it out, since findViewWithTag
		// finds only existing views, here tagged with their 0-based position.
		list.setSelection(ayah - 1);
		advance(100);
		list.findViewWithTag(ayah - 1).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checked while the dialog is open and before saving, so it records whether the long press
		// paused playback.
		boolean paused = player() == null || !player().isPlaying();
		((EditText) shadowOf(dialog).getView()).setText(description);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the main looper so that work posted by the click runs before returning.
		advance(0);
		return paused;
	}

	static ListAdapter bookmarks(QuranDisplay display) {
		shadowOf(display).clickMenuItem(R.id.bookmark);
		// The menu item starts Bookmarks, and next builds it from the recorded Intent.
		Bookmarks bookmarks = next(display);
		return list(bookmarks).getAdapter();
	}

	@Test
	public void longPressSavesBookmarksThatTheMenuLists() {
		QuranDisplay display = open(1);
		bookmark(display, 255, "second");
		// An empty description is saved and listed as an empty string after the colon.
		bookmark(display, 1, "");
		display = open(0);
		// Row 0 opens Al-Fatihah, which plays, so the long press must pause it, and saving must
		// leave it playing again.
		assertTrue(bookmark(display, 3, "first"));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(player().isPlaying());
		ListAdapter list = bookmarks(display);
		assertEquals(3, list.getCount());
		assertEquals("2. Al-Baqarah, Ayah 255: second", list.getItem(0));
		assertEquals("2. Al-Baqarah, Ayah 1: ", list.getItem(1));
		assertEquals("1. Al-Fatihah, Ayah 3: first", list.getItem(2));
		// A fresh QuranDisplay, not opened through the launcher, still sees all three, since they
		// live in the database.
		assertEquals(3, bookmarks(Robolectric.buildActivity(QuranDisplay.class).setup().get()).getCount());
	}
}
