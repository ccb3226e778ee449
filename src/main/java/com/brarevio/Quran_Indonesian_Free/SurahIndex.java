/*
 * The launching screen: a list of 114 surah rows followed by 30 parah rows. A tap sets
 * QuranDisplay's static fields (mode, surah, start ayah, parah number) instead of passing Intent
 * extras. It then makes sure the current qari's pointer table is under POINTERS_ROOT_PATH,
 * downloading it if absent, and starts QuranDisplay, which reads those statics. Bookmarks also
 * uses EnglishSurahName to name a surah.
 */
package com.brarevio.Quran_Indonesian_Free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The launcher: the 114 surahs, then the 30 parahs; a tap opens QuranDisplay on it. */
public class SurahIndex extends Activity {
	/** Index surah - 1. */
	public static final String[] EnglishSurahName = new String[] { "Al-Fatihah", "Al-Baqarah",
			"Ali 'Imran", "An-Nisa", "Al-Ma'idah", "Al-An'am", "Al-A'raf", "Al-Anfal", "At-Tawbah",
			"Yunus", "Hud", "Yusuf", "Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl", "Al-Isra", "Al-Kahf",
			"Maryam", "Taha", "Al-Anbya", "Al-Hajj", "Al-Mu'minun", "An-Nur", "Al-Furqan",
			"Ash-Shu'ara", "An-Naml", "Al-Qasas", "Al-'Ankabut", "Ar-Rum", "Luqman", "As-Sajdah",
			"Al-Ahzab", "Saba", "Fatir", "Ya-Sin", "As-Saffat", "Sad", "Az-Zumar", "Ghafir",
			"Fussilat", "Ash-Shuraa", "Az-Zukhruf", "Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf",
			"Muhammad", "Al-Fath", "Al-Hujurat", "Qaf", "Adh-Dhariyat", "At-Tur", "An-Najm",
			"Al-Qamar", "Ar-Rahman", "Al-Waqi'ah", "Al-Hadid", "Al-Mujadila", "Al-Hashr",
			"Al-Mumtahanah", "As-Saf", "Al-Jumu'ah", "Al-Munafiqun", "At-Taghabun", "At-Talaq",
			"At-Tahrim", "Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij", "Nuh", "Al-Jinn",
			"Al-Muzzammil", "Al-Muddaththir", "Al-Qiyamah", "Al-Insan", "Al-Mursalat", "An-Naba",
			"An-Nazi'at", "'Abasa", "At-Takwir", "Al-Infitar", "Al-Mutaffifin", "Al-Inshiqaq",
			"Al-Buruj", "At-Tariq", "Al-A'la", "Al-Ghashiyah", "Al-Fajr", "Al-Balad", "Ash-Shams",
			"Al-Layl", "Ad-Duhaa", "Ash-Sharh", "At-Tin", "Al-'Alaq", "Al-Qadr", "Al-Bayyinah",
			"Az-Zalzalah", "Al-'Adiyat", "Al-Qari'ah", "At-Takathur", "Al-'Asr", "Al-Humazah",
			"Al-Fil", "Quraysh", "Al-Ma'un", "Al-Kawthar", "Al-Kafirun", "An-Nasr", "Al-Masad",
			"Al-Ikhlas", "Al-Falaq", "An-Nas" };

	/** Each parah's start { surah, ayah }, index parah - 1. */
	public static final int[][] PARAH_SURAH_AYAH = new int[][] { { 1, 1 }, { 2, 142 }, { 2, 253 },
			{ 3, 93 }, { 4, 24 }, { 4, 148 }, { 5, 82 }, { 6, 111 }, { 7, 88 }, { 8, 41 }, { 9, 93 },
			{ 11, 6 }, { 12, 53 }, { 15, 1 }, { 17, 1 }, { 18, 75 }, { 21, 1 }, { 23, 1 }, { 25, 21 },
			{ 27, 56 }, { 29, 46 }, { 33, 31 }, { 36, 28 }, { 39, 32 }, { 41, 47 }, { 46, 1 },
			{ 51, 31 }, { 58, 1 }, { 67, 1 }, { 78, 1 } };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> items = new ArrayList<String>();
		// Row i holds surah i + 1, e.g. row 0 is "1. Al-Fatihah" and row 113 is "114. An-Nas".
		for (int i = 0; i < EnglishSurahName.length; i++) {
			items.add((i + 1) + ". " + EnglishSurahName[i]);
		}
		// Parah rows follow at positions 114 to 143, labelled "Parah 1" to "Parah 30", for 144
		// rows in all.
		for (int i = 1; i <= PARAH_SURAH_AYAH.length; i++) {
			items.add("Parah " + i);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list position is passed unchanged, and OpenQuranDisplay decodes it.
				OpenQuranDisplay(position);
			}
		});
		setContentView(list);
	}

	/** Rows 0 to 113 are the surahs, the rest the parahs. */
	void OpenQuranDisplay(int position) {
		// Set before the branch, so QuranDisplay sees a current value either way.
		QuranDisplay.isParahClicked = position >= 114;
		if (QuranDisplay.isParahClicked) {
			QuranDisplay.playMod = QURAN_PLAY_MOD.PARAH_MOD;
			// Worked example: position 115 is "Parah 2", so parahNo is 2, and PARAH_SURAH_AYAH[1]
			// gives surah 2, ayah 142.
			QuranDisplay.parahNo = position - 113;
			QuranDisplay.SurahNo = PARAH_SURAH_AYAH[position - 114][0];
			QuranDisplay.directAyahNo = PARAH_SURAH_AYAH[position - 114][1];
		} else {
			QuranDisplay.playMod = QURAN_PLAY_MOD.SURAH_MOD;
			QuranDisplay.SurahNo = position + 1;
			// A surah always opens at its first ayah.
			QuranDisplay.directAyahNo = 1;
		}
		// QuranDisplay loads no surah without the qari's pointer table.
		String pointers = QuranDisplay.QariName + ".twa";
		// The download runs only when the table file is absent; FileDownload blocks this thread
		// until it finishes.
		if (!new File(QuranDisplay.POINTERS_ROOT_PATH + pointers).exists()) {
			try {
				FileDownload.Download("/QuranDataNew/Pointers", pointers);
			} catch (Exception e) {
				// A failed download only shows a toast, and the screen is still started below.
				Toast.makeText(this, "Error downloading the recitation pointers", Toast.LENGTH_LONG).show();
			}
		}
		// Started whatever the download outcome, after all the statics above are set.
		startActivity(new Intent(this, QuranDisplay.class));
	}
}
