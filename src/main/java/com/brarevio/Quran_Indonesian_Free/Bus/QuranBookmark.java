/*
 * An immutable value holding one bookmark's type, surah, ayah and description, built from a table
 * row or before an insert.
 */
package com.brarevio.Quran_Indonesian_Free.Bus;

/** A bookmarked ayah with the reader's description. */
public class QuranBookmark {
	public final int BookmarkType;
	public final int SurahNo;
	public final int AyahNo;
	public final String Description;

	public QuranBookmark(int bookmarkType, int surahNo, int ayahNo, String description) {
		BookmarkType = bookmarkType;
		SurahNo = surahNo;
		AyahNo = ayahNo;
		Description = description;
	}
}
