/*
 * Builds a PinyinModel from a display name, one character at a time. Each multi-byte character is
 * converted through HanziToPiny, and single-byte characters are kept as they are. From this it
 * produces the uppercase full spelling, the per-character initials, and the phone-keypad digit
 * forms of both. It also records where each character's spelling ends inside the full spelling,
 * which PinyinModel.match later uses to align hits with characters. Instances are handed out per
 * thread through getInstance.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import android.text.TextUtils;

import com.jaltalin.linkus.hanzi2pingy.HanziToPiny;

import java.util.Locale;

import log.Logger;

public class CharacterParser {
    /**
     * Parallel to DIAL_CHARS: index k found in DIAL_CHARS (or derived from LETTER_CHARS) selects
     * the key string appended to the digit forms.
     */
    private static final String DIAL_KEYS[] = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "+", "#"
    };

    private static final char DIAL_CHARS[] = {
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '+', '#'
    };

    /**
     * Letters in keypad order, so a letter's index can be folded into a DIAL_KEYS index; the
     * grouping comments give the keypad digit for each row.
     */
    private static final char LETTER_CHARS[] = {
            'A', 'B', 'C',       // 2
            'D', 'E', 'F',       // 3
            'G', 'H', 'I',       // 4
            'J', 'K', 'L',       // 5
            'M', 'N', 'O',       // 6
            'P', 'Q', 'R', 'S',  // 7
            'T', 'U', 'V',       // 8
            'W', 'X', 'Y', 'Z',  // 9
            '+'
    };

    /**
     * Linear scan over the first size entries of src; returns the first matching index, or -1 when
     * ch is absent.
     */
    private int indexOfChar(char ch, char src[], int size) {
        for (int i = 0; i < size; i++) {
            if (src[i] == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each thread gets its own parser, created on that thread's first getInstance call, and the
     * creating thread is logged at that moment.
     */
    private static final ThreadLocal<CharacterParser> INSTANCE = new ThreadLocal<CharacterParser>() {
        @Override
        protected CharacterParser initialValue() {
            CharacterParser parser = new CharacterParser();
            Logger.log("CharacterParser currentThread=%s", Thread.currentThread().toString());
            return parser;
        }
    };

    /**
     * 获取实例
     */
    public static final CharacterParser getInstance() {
        return INSTANCE.get();
    }


    /**
     * Returns an all-default model for null or empty input. For "Bob" the results are pinyin
     * "BOB", acronym "BOB", pinyinNum "262", acronymNum "262", and acronymLenList [1, 2, 3].
     */
    public PinyinModel parse(String chinese) {
        PinyinModel model = new PinyinModel();
        if (!TextUtils.isEmpty(chinese)) {
            StringBuilder pinyin = new StringBuilder();
            StringBuilder pinyinNum = new StringBuilder();
            StringBuilder acronym = new StringBuilder();
            StringBuilder acronymNum = new StringBuilder();

            int acronymLen = 0;
            for (int i = 0; i < chinese.length(); i++) {
                // 当char长度小于2时（char独占2byte），toPinyin为复合字符，即n%,不处理了
                String word = null;
                String tmpWord = chinese.substring(i, i + 1);
                // Characters encoding to two or more bytes in the default charset go to
                // HanziToPiny; the flag tells it whether this is the first character.
                if (tmpWord.getBytes().length >= 2) {
                    word = HanziToPiny.stringToPinyin(tmpWord, i == 0);
                } else {
                    word = tmpWord;
                }

                // Characters that convert to nothing add no letters, no length entry and no
                // digits.
                if (TextUtils.isEmpty(word)) {
                    continue;
                }

                word = word.toUpperCase(Locale.getDefault());
                // Running total, so each list entry is the end offset of this character's spelling
                // within pinyin, not its own length.
                acronymLen += word.length();

                char firstLetter = word.charAt(0);
                // The first letter is taken only from index 0; if that character converted to
                // nothing, the model keeps its default "#".
                if (i == 0) {
                    model.setFirstLetter(firstLetter);
                }

                pinyin.append(word);
                acronym.append(firstLetter);
                model.addAcronymLen(acronymLen);

                // 范围外的字符沿用同一个字中前一字符的按键
                int k = -1;
                for (int j = 0, chLen = word.length(); j < chLen; j++) {
                    char ch = word.charAt(j);
                    // Only characters from '#' through 'Z' are looked up; lowercase cannot occur
                    // here because the word was uppercased.
                    if (ch > '"'
                            && ch < '[') {
                        k = indexOfChar(ch, DIAL_CHARS, 13);
                        if (k == -1) {
                            int acsii = indexOfChar(ch, LETTER_CHARS, 27);
                            if (acsii != -1) {
                                // Indexes 0 to 14 cover A through O: A (0) gives (0+3)/3 = 1,
                                // which is "2", and O (14) gives 17/3 = 5, which is "6". P to S
                                // map to 6 ("7"), T to V to 7 ("8"), and W to Z to 8 ("9").
                                if (acsii < 15) {
                                    k = (acsii + 3) / 3;
                                } else if (acsii < 19) {
                                    k = 6;
                                } else if (acsii < 22) {
                                    k = 7;
                                } else if (acsii < 26) {
                                    k = 8;
                                } else {
                                    k = 10;
                                }
                            } else {
                                k = -1;
                            }
                        }
                    }
                    // "?" marks a letter with no key of its own and no earlier in-range letter in
                    // the same word, for example a space.
                    String numStr = (k == -1 ? "?" : DIAL_KEYS[k]);
                    // Only the first letter of each word contributes to the initials' digit form,
                    // mirroring acronym.
                    if (j == 0) {
                        acronymNum.append(numStr);
                    }
                    pinyinNum.append(numStr);
                }
            }

            model.setPinyin(pinyin.toString());
            model.setPinyinNum(pinyinNum.toString());
            model.setAcronym(acronym.toString());
            model.setAcronymNum(acronymNum.toString());
        }
        return model;
    }

}
