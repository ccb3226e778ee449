/*
 * A Dialog whose layout is built in onCreate: a Cancel button above a ListView whose rows show a
 * surah number beside the matching image from the given drawable resource array. mListView and
 * btncancel are public fields that stay null until onCreate runs, which happens when the dialog is
 * first shown.
 */
package com.brarevio.Quran_Indonesian_Free;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** A dialog listing the surah images it is given, numbered in font1, with a Cancel button. */
public class MycustomDialogue extends Dialog {
	public ListView mListView;
	public Button btncancel;
	/**
	 * Read by each row's getView, so a typeface set before the rows are built applies to them.
	 */
	public Typeface font1 = Typeface.DEFAULT;
	private final int[] images;

	public MycustomDialogue(Context context, int[] images) {
		super(context);
		this.images = images;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		btncancel = new Button(getContext());
		btncancel.setText("Cancel");
		layout.addView(btncancel);
		mListView = new ListView(getContext());
		mListView.setAdapter(new BaseAdapter() {
			// Index 0 of the images is a placeholder (see QuranDisplay.arrSurahImgs), so row i is
			// surah i + 1.
			public int getCount() {
				// For example, 115 images give 114 rows, numbered 1 to 114.
				return images.length - 1;
			}

			public Object getItem(int position) {
				return images[position + 1];
			}

			public long getItemId(int position) {
				// The id equals the surah number.
				return position + 1;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new TextView is built on every call, and convertView is not reused.
				TextView row = new TextView(getContext());
				row.setTypeface(font1);
				row.setTextSize(24);
				row.setText(" " + (position + 1));
				// The image resource goes in the left slot, so it is drawn before the number.
				row.setCompoundDrawablesWithIntrinsicBounds(images[position + 1], 0, 0, 0);
				return row;
			}
		});
		layout.addView(mListView);
		setContentView(layout);
	}
}
