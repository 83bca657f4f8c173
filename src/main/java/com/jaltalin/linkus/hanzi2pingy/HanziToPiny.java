package com.jaltalin.linkus.hanzi2pingy;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin (without tones) of a Chinese character, for the contact list's sort letters and search.
 * A character with no pinyin is returned as it is.
 */
public class HanziToPiny {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * isFirst marks the first character of a name; the pinyin of a character with several
     * readings is its first (most common) one either way.
     */
    public static String stringToPinyin(String word, boolean isFirst) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(word.charAt(0), FORMAT);
            return readings == null || readings.length == 0 ? word : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return word;
        }
    }
}
