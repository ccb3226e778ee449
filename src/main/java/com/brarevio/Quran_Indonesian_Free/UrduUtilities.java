/*
 * Shapes Urdu text by passing it unchanged to ArabicUtilities.reshape, so both use the same ICU
 * letter shaping.
 */
package com.brarevio.Quran_Indonesian_Free;

/** Letter shaping of the Urdu translation; Urdu is written in the Arabic script. */
public class UrduUtilities {

	public static String reshape(String text) {
		return ArabicUtilities.reshape(text);
	}
}
