/*
 * Reshapes Arabic text with ICU's ArabicShaping in letter-shaping mode, returning the input
 * unchanged if shaping throws.
 */
package com.brarevio.Quran_Indonesian_Free;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/** Arabic letter shaping: each letter takes its joined (presentation) form. */
public class ArabicUtilities {

	public static String reshape(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
