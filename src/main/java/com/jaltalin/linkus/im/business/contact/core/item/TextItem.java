/*
 * A plain text entry in a contacts list, grouped by the leading character of its text and ordered
 * by case-insensitive text comparison.
 */
package com.jaltalin.linkus.im.business.contact.core.item;

import android.text.TextUtils;

import com.jaltalin.linkus.im.business.contact.core.query.TextComparator;

/**
 * 文本项
 */
public class TextItem extends AbsContactItem implements Comparable<TextItem> {
    private final String text;

    public TextItem(String text) {
        // Null becomes an empty string, so belongsGroup and compareTo never receive null text.
        this.text = text != null ? text : "";
    }

    @Override
    public String belongsGroup() {
        String group = TextComparator.getLeadingUp(text);
        // An empty or null leading group falls back to "#".
        return TextUtils.isEmpty(group) ? "#" : group;
    }

    @Override
    public int getItemType() {
        return ItemTypes.TEXT;
    }

    public final String getText() {
        return text;
    }

    @Override
    public int compareTo(TextItem another) {
        // Compares text only; the item type is not consulted.
        return TextComparator.compareIgnoreCase(text, another.text);
    }
}
