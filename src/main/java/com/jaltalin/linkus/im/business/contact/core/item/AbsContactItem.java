package com.jaltalin.linkus.im.business.contact.core.item;

/**
 * Abstract class that represents an item in a contacts list
 */
public abstract class AbsContactItem {

    /**
     * Orders by ascending type, so LABEL (-1) sorts before FUNC (0). The type values are small, so
     * the subtraction cannot overflow.
     */
    public static int compareType(int type1, int type2) {
        return type1 - type2;
    }

    /**
     * @return the type of this item such as one of {@link ItemTypes#FUNC}, {@link ItemTypes#FRIEND} or
     * {@link ItemTypes#LABEL}
     */
    public abstract int getItemType();

    /**
     * @return the name of the group this item belongs to
     */
    public abstract String belongsGroup();

    protected final int compareType(AbsContactItem another) {
        return compareType(this.getItemType(), another.getItemType());
    }
}
