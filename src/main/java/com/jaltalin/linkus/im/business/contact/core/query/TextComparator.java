/*
 * Both helpers are static and keep no state: getLeadingUp delegates to the shared CharacterParser
 * instance, and compareIgnoreCase orders two names.
 */
package com.jaltalin.linkus.im.business.contact.core.query;

import android.text.TextUtils;

import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;

/**
 * Sorting helpers for contact names: the letter a name is grouped under, and a case-insensitive
 * compare that puts empty names first.
 */
public class TextComparator {

    /**
     * The side bar letter of the name's first character (pinyin for Chinese), "#" when it has
     * none.
     */
    public static String getLeadingUp(String text) {
        return CharacterParser.getInstance().parse(text).getFirstLetter();
    }

    public static int compareIgnoreCase(String lhs, String rhs) {
        // TextUtils.isEmpty counts null as empty, so ("", "a") gives -1, (null, "") gives 0 and
        // ("b", "") gives 1. Two non-empty names fall through to compareToIgnoreCase, so "anna"
        // against "Bob" is negative.
        if (TextUtils.isEmpty(lhs)) {
            return TextUtils.isEmpty(rhs) ? 0 : -1;
        }
        return TextUtils.isEmpty(rhs) ? 1 : lhs.compareToIgnoreCase(rhs);
    }
}
