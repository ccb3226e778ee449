/*
 * The two ways QuranDisplay is entered; SurahIndex picks one from the tapped row.
 */
package com.brarevio.Quran_Indonesian_Free;

/** How QuranDisplay was opened: on a surah, or on a parah's start ayah. */
public enum QURAN_PLAY_MOD {
	SURAH_MOD, PARAH_MOD
}
