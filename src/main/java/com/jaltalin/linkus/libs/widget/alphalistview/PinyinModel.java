/*
 * Serializable holder for a name's spellings as produced by CharacterParser.parse. These are the
 * full uppercase spelling, the per-character initials, and the keypad digit forms of both. It also
 * keeps a list of end offsets marking where each character's spelling ends. match searches the
 * spellings and uses those offsets to turn a hit into a character index and count. setFirstLetter
 * limits the section letter to the sidebar alphabet of the current language.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import android.text.TextUtils;

import app.task.SideBarLetters;
import com.jaltalin.linkus.libs.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PinyinModel implements Serializable {
    private static final long serialVersionUID = 1441272408787261949L;
    /**
     * Stays "#" unless setFirstLetter receives a letter from the active sidebar alphabet.
     */
    private String firstLetter = "#";   // 首字母
    private String pinyin = "";         // 全拼
    private String pinyinNum = "";      // 全拼数字
    private String acronym = "";        // 缩写
    private String acronymNum = "";     // 缩写数字
    /**
     * Cumulative end offsets, one per converted character. Because each spelling letter yields
     * exactly one digit, the same offsets also index pinyinNum.
     */
    private ArrayList<Integer> acronymLenList = new ArrayList<>();

    /**
     * Returns {first character index, character count}. With pinyin "LIMING" and list [2, 6],
     * offset 2 and length 4 give start 1 (since 2 < 6) and count 1 (since 6 <= 6). If no end
     * offset covers the match end, the count stays at its default of 1.
     */
    private int[] getMatchRange(int offset, int length) {
        int[] indexRange = {-1, 1};
        int destLen = offset + length;
        for (int i = 0; i < acronymLenList.size(); i++) {
            if (offset < acronymLenList.get(i)) {
                indexRange[0] = i;
                break;
            }
        }
        if (indexRange[0] != -1) {
            for (int i = indexRange[0]; i < acronymLenList.size(); i++) {
                if (destLen <= acronymLenList.get(i)) {
                    indexRange[1] = (i + 1 - indexRange[0]);
                    break;
                }
            }
        }
        return indexRange;
    }

    public void addAcronymLen(int l) {
        acronymLenList.add(l);
    }

    /**
     * Returns {-1, -1} when key occurs in neither the full form nor the initials. Otherwise it
     * returns {character index, character count}. The isNum flag selects the digit strings instead
     * of the letter strings.
     */
    public int[] match(String key, boolean isNum) {
        int[] indexRange = {-1, -1};
        int len = key.length();
        if (isNum) {
            int pos = pinyinNum.indexOf(key);
            // A hit is accepted only at offset 0 or at an offset listed in acronymLenList, which
            // is where a character's spelling starts. With "LIMING", key "IMI" found at 1 is
            // rejected and the search moves on.
            while (pos > 0 && (acronymLenList == null || !acronymLenList.contains(pos))) {
                pos = pinyinNum.indexOf(key, pos + 1);
            }
            if (pos != -1) {
                indexRange = getMatchRange(pos, len);
            } else {
                // Fallback on the initials. Each initial is one character, so the found index is
                // already the character index and the key length is the count.
                int acPos = acronymNum.indexOf(key);
                if (acPos != -1) {
                    indexRange[0] = acPos;
                    indexRange[1] = len;
                }
            }
        } else {
            int pos = pinyin.indexOf(key);
            while (pos > 0 && (acronymLenList == null || !acronymLenList.contains(pos))) {
                pos = pinyin.indexOf(key, pos + 1);
            }
            if (pos != -1) {
                indexRange = getMatchRange(pos, len);
            } else {
                int acPos = acronym.indexOf(key);
                if (acPos != -1) {
                    indexRange[0] = acPos;
                    indexRange[1] = len;
                }
            }
        }
        return indexRange;
    }


    public String getAcronym() {
        return acronym;
    }

    public ArrayList<Integer> getAcronymLenList() {
        return acronymLenList;
    }

    public String getAcronymNum() {
        return acronymNum;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinNum() {
        return pinyinNum;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    public void setAcronymLenList(ArrayList<Integer> acronymLenList) {
        this.acronymLenList = acronymLenList;
    }

    public void setAcronymNum(String acronymNum) {
        this.acronymNum = acronymNum;
    }

    /**
     * Uppercases with the default locale, then keeps the letter only if it is in the Polish,
     * Turkish, Greek or default sidebar list chosen by ListUtils.isLanguage; otherwise the
     * previous value remains.
     */
    public void setFirstLetter(char firstLetter) {
        String letter = String.valueOf(firstLetter).toUpperCase(Locale.getDefault());
        if (!TextUtils.isEmpty(letter)) {
            String[] letters = SideBarLetters.DEFAULT_LETTERS;
            if (ListUtils.isLanguage("pl")) {
                letters = SideBarLetters.POLISH_LETTERS;
            } else if (ListUtils.isLanguage("tr")) {
                letters = SideBarLetters.TURKISH_LETTERS;
            } else if (ListUtils.isLanguage("el")) {
                letters = SideBarLetters.GREEK_LETTERS;
            }
            if (Arrays.asList(letters).contains(letter)) {
                this.firstLetter = letter;
            }
        }
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPinyinNum(String pinyinNum) {
        this.pinyinNum = pinyinNum;
    }

    @Override
    public String toString() {
        return "PinyinModel{" +
                "firstLetter='" + firstLetter + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", pinyinNum='" + pinyinNum + '\'' +
                ", acronym='" + acronym + '\'' +
                ", acronymNum='" + acronymNum + '\'' +
                ", acronymLenList=" + acronymLenList +
                '}';
    }
}
