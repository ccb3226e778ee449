/*
 * Stores and reads bookmarks in the Bookmarks table of a SQLite database named Quran.db, through a
 * SQLiteOpenHelper that creates the table on first open. Each static call opens its own helper and
 * database and closes the database before returning, so callers share no open handle.
 */
package com.brarevio.Quran_Indonesian_Free.Bus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The bookmarks, kept in the app's SQLite database. */
public class BusGeneral {

	/**
	 * A version 1 helper: onCreate runs only when the database does not exist yet.
	 */
	static class QuranDatabase extends SQLiteOpenHelper {
		QuranDatabase(Context context) {
			super(context, "Quran.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id autoincrements, which gives the insertion order that GetBookMarks sorts on.
			db.execSQL("CREATE TABLE Bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, BookmarkType INTEGER, "
					+ "SurahNo INTEGER, AyahNo INTEGER, Description TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static void InsertBookMark(Context context, QuranBookmark bookmark) {
		SQLiteDatabase db = new QuranDatabase(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("BookmarkType", bookmark.BookmarkType);
		values.put("SurahNo", bookmark.SurahNo);
		values.put("AyahNo", bookmark.AyahNo);
		values.put("Description", bookmark.Description);
		db.insert("Bookmarks", null, values);
		db.close();
	}

	/** All bookmarks, oldest first. */
	public static List<QuranBookmark> GetBookMarks(Context context) {
		SQLiteDatabase db = new QuranDatabase(context).getReadableDatabase();
		// Columns are fetched in the order the QuranBookmark constructor takes them, so indexes 0
		// to 3 below map to type, surah, ayah and description.
		Cursor cursor = db.query("Bookmarks", new String[] { "BookmarkType", "SurahNo", "AyahNo", "Description" },
				null, null, null, null, "_id");
		List<QuranBookmark> bookmarks = new ArrayList<QuranBookmark>();
		// An empty table gives an empty list.
		while (cursor.moveToNext()) {
			bookmarks.add(new QuranBookmark(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3)));
		}
		cursor.close();
		db.close();
		return bookmarks;
	}
}
