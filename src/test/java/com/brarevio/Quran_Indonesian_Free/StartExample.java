/*
 * Prints the launcher's visible texts and, with the row property, those of the screen that tapping
 * that row opens. show first lets pending main-thread work finish, then print walks the window's
 * view tree depth-first, writing each shown TextView's text in layout order.
 */
package com.brarevio.Quran_Indonesian_Free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, the host, as Android would: the launcher Activity, then
 * prints the texts its screen shows. With -Drow=N it taps row N of the launcher (0 is surah 1,
 * 114 is parah 1) and prints that screen too. The recitation stub must be running (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		Host.giveTrackLengths();
		SurahIndex index = Robolectric.buildActivity(SurahIndex.class).setup().get();
		show(index);
		if (System.getProperty("row") != null) {
			int row = Integer.parseInt(System.getProperty("row"));
			// The row number serves as both position and id, and the clicked view is null.
			Host.list(index).performItemClick(null, row, row);
			show(Host.next(index));
		}
	}

	static void show(Activity activity) {
		// Running posted work first makes the printed texts those of the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so hidden branches print
		// nothing, though they are still walked.
		if (view.isShown() && view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
