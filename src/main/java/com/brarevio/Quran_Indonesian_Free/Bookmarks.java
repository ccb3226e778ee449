/*
 * Lists every stored bookmark in a plain ListView that fills the screen, one line per bookmark, in
 * the order BusGeneral.GetBookMarks returns them.
 */
package com.brarevio.Quran_Indonesian_Free;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brarevio.Quran_Indonesian_Free.Bus.BusGeneral;
import com.brarevio.Quran_Indonesian_Free.Bus.QuranBookmark;

import java.util.ArrayList;
import java.util.List;

/** The saved bookmarks: surah, ayah and description of each. */
public class Bookmarks extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		for (QuranBookmark bookmark : BusGeneral.GetBookMarks(this)) {
			// SurahNo is 1-based and the names array is 0-based, hence the minus one. For example,
			// surah 2, ayah 255 with description second gives "2. Al-Baqarah, Ayah 255: second".
			rows.add(bookmark.SurahNo + ". " + SurahIndex.EnglishSurahName[bookmark.SurahNo - 1] + ", Ayah "
					+ bookmark.AyahNo + ": " + bookmark.Description);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
