/*
 * Builds a screen of labelled spinners for display style, translation, Arabic font, size and
 * colour, each preselected from QuranDisplay's current statics. Save copies the chosen entries
 * back into those statics, raises isSettingsChanged and finishes. Each choice array's order is
 * what maps a spinner position back to a value, so STYLES must stay in enum order and COLOURS
 * aligned with COLOUR_VALUES.
 */
package com.brarevio.Quran_Indonesian_Free;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

/** The reading settings; Save sets QuranDisplay's statics and isSettingsChanged, and closes. */
public class Settings extends Activity {
	/**
	 * The order matches QURAN_DISPLAY_STYLE's constants: ordinal() preselects the row, and
	 * values()[position] turns it back on Save.
	 */
	static final String[] STYLES = { "Arabic and translation", "Arabic only", "Translation only" };
	static final String[] LANGUAGES = { "Indonesian", "Urdu-Jalandri" };
	static final String[] FONTS = { "IslamicFont 1", "IslamicFontnew" };
	/**
	 * Sizes are stored as text for the spinner and parsed on Save. A current size not in the list,
	 * such as 32, is not found, and the first entry is preselected.
	 */
	static final String[] SIZES = { "20", "25", "30", "35", "40", "45", "50", "60" };
	static final String[] COLOURS = { "Black", "Blue", "Dark green", "Dark red" };
	/**
	 * Parallel to COLOURS: COLOURS[i] names COLOUR_VALUES[i].
	 */
	static final int[] COLOUR_VALUES = { Color.BLACK, Color.BLUE, Color.rgb(0, 100, 0), Color.rgb(139, 0, 0) };
	Spinner style, language, font, size, colour;
	LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		style = AddSetting("Display style", STYLES, QuranDisplay.mqurandisplaystyle.ordinal());
		language = AddSetting("Translation", LANGUAGES, Arrays.asList(LANGUAGES).indexOf(QuranDisplay.langName));
		font = AddSetting("Arabic font", FONTS, Arrays.asList(FONTS).indexOf(QuranDisplay.mfontfaceName));
		size = AddSetting("Font size", SIZES, Arrays.asList(SIZES).indexOf(String.valueOf(QuranDisplay.mfontsize)));
		// The colour is matched by value; if none matches, index 0, black, stays selected.
		int selectedColour = 0;
		for (int i = 0; i < COLOUR_VALUES.length; i++) {
			if (COLOUR_VALUES[i] == QuranDisplay.mfontcolor) {
				selectedColour = i;
			}
		}
		colour = AddSetting("Font colour", COLOURS, selectedColour);
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every setting is written even if unchanged, and isSettingsChanged is set on any
				// Save.
				QuranDisplay.mqurandisplaystyle = QURAN_DISPLAY_STYLE.values()[style.getSelectedItemPosition()];
				QuranDisplay.langName = LANGUAGES[language.getSelectedItemPosition()];
				QuranDisplay.mfontfaceName = FONTS[font.getSelectedItemPosition()];
				QuranDisplay.mfontsize = Integer.parseInt(SIZES[size.getSelectedItemPosition()]);
				QuranDisplay.mfontcolor = COLOUR_VALUES[colour.getSelectedItemPosition()];
				QuranDisplay.isSettingsChanged = true;
				finish();
			}
		});
		layout.addView(save);
		setContentView(layout);
	}

	/**
	 * Appends a label and then a spinner to layout, so layout must exist before the first call,
	 * and the settings appear in call order, with Save last because it is added after them.
	 */
	private Spinner AddSetting(String label, String[] choices, int selected) {
		TextView text = new TextView(this);
		text.setText(label);
		layout.addView(text);
		Spinner spinner = new Spinner(this);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, choices));
		// indexOf gives -1 for a value not among the choices; clamping selects the first choice
		// instead.
		spinner.setSelection(Math.max(selected, 0));
		layout.addView(spinner);
		return spinner;
	}
}
