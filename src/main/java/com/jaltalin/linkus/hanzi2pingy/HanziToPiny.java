/*
 * Converts a string one char at a time through pinyin4j, using one shared format set up in the
 * static block. A Chinese character becomes its full syllable, so a two-character name yields two
 * syllables joined with no space. Digits, Latin letters and symbols are copied unchanged.
 */
package com.jaltalin.linkus.hanzi2pingy;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin (lower case, no tones) of Chinese characters, for sorting and searching names; any other
 * character stays as it is. A character with several readings takes its first one.
 */
public class HanziToPiny {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, which keeps the output in plain ASCII letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String stringToPinyin(String text, boolean firstOfName) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            // pinyin4j returns null for a char that has no reading, so the char itself is appended
            // instead.
            out.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return out.toString();
    }
}
