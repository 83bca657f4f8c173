package com.jaltalin.linkus.im.business.contact.core.item;

import android.text.TextUtils;

import com.jaltalin.linkus.im.business.contact.core.model.IContact;
import com.jaltalin.linkus.im.business.contact.core.query.TextComparator;

/**
 * A {@link AbsContactItem} subclass that represents a contact in the contacts list
 */
public class ContactItem extends AbsContactItem implements Comparable<ContactItem> {

    private final IContact contact;
    private final int dataItemType;

    public ContactItem(IContact contact, int type) {
        this.contact = contact;
        this.dataItemType = type;
    }

    @Override
    public int getItemType() {
        return dataItemType;
    }

    /**
     * The group is the uppercase leading part of the display name. It is "#" when that is empty
     * and "?" when there is no contact.
     */
    @Override
    public String belongsGroup() {
        if (getContact() == null) {
            return "?";
        } else {
            String group = TextComparator.getLeadingUp(getCompare());
            return TextUtils.isEmpty(group) ? "#" : group;
        }
    }

    public IContact getContact() {
        return contact;
    }

    private String getCompare() {
        IContact contact = getContact();
        return (contact != null) ? contact.getDisplayName() : null;
    }

    /**
     * Compares a ContactItem object with another ContactItem object Compares by type first and then by
     * name (case insensitive).
     *
     * @param another another ContactItem object
     * @return an int
     */
    @Override
    public int compareTo(ContactItem another) {
        final int typeCmp = compareType(another);
        if (typeCmp != 0) {
            return typeCmp;
        }
        return TextComparator.compareIgnoreCase(getCompare(), another.getCompare());
    }
}
