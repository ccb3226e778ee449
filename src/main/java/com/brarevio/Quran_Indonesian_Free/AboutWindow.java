/*
 * Builds the About popup in code: a white vertical layout with the app name and a description line
 * above a Close button, wrapped in a focusable PopupWindow. The constructor builds everything.
 * showAtLocation only passes its arguments to the held popup, and the Close button dismisses that
 * same popup.
 */
package com.brarevio.Quran_Indonesian_Free;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The About popup: the app's name, a line about it and a button that closes it. It holds a
 * PopupWindow: extending one would make showAtLocation(View, ...) ambiguous against its hidden
 * IBinder form.
 */
public class AboutWindow {
	final PopupWindow popup;

	public AboutWindow(Activity activity, WindowManager wmanager) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(20, 20, 20, 20);
		TextView text = new TextView(activity);
		text.setTextColor(Color.BLACK);
		text.setText(activity.getString(R.string.app_name)
				+ "\nThe Holy Quran with its Indonesian translation. This free version recites surahs 1, 113 and 114.");
		layout.addView(text);
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// popup is assigned later in the constructor, but the listener reads it only on a
				// click, by which time it is set.
				popup.dismiss();
			}
		});
		layout.addView(close);
		// The width is four fifths of the display width, e.g. 720 px gives 576. The height wraps
		// the content, and true makes the popup focusable.
		popup = new PopupWindow(layout, wmanager.getDefaultDisplay().getWidth() * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}
}
