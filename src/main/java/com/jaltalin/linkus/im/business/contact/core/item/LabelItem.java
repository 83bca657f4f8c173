package com.jaltalin.linkus.im.business.contact.core.item;

/**
 * A {@link AbsContactItem} subclass that represents a label in the contacts list
 */
public class LabelItem extends AbsContactItem {

    private final String text;

    public LabelItem(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return ItemTypes.LABEL;
    }

    /**
     * Labels belong to no group, so this returns null rather than "#".
     */
    @Override
    public String belongsGroup() {
        return null;
    }

    public final String getText() {
        return text;
    }
}
