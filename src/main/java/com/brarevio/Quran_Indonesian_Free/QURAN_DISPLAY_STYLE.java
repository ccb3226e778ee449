/*
 * The three ayah-row layouts, in the same order as Settings.STYLES, so a spinner position indexes
 * values().
 */
package com.brarevio.Quran_Indonesian_Free;

/** What each ayah row shows; chosen in Settings. */
public enum QURAN_DISPLAY_STYLE {
	ARABIC_PLUS_TRANSLATION, ARABIC_ONLY, TRANSLATION_ONLY
}
