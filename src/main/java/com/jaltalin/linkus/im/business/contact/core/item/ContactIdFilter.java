package com.jaltalin.linkus.im.business.contact.core.item;

import com.jaltalin.linkus.im.business.contact.core.model.IContact;

import java.util.Collection;

/**
 * An implementation of the {@link ContactItemFilter} interface that checks
 * contact items against a collection of contact IDs.
 */
public class ContactIdFilter implements ContactItemFilter {

    private static final long serialVersionUID = -6813849507791265300L;

    private final Collection<String> ids;
    /**
     * Defaults to true when built with the single-argument constructor.
     */
    private boolean exclude = true;

    /**
     * Constructor for filter
     *
     * @param ids The collection of contact IDs used by the filter
     */
    public ContactIdFilter(Collection<String> ids) {
        this.ids = ids;
    }

    public ContactIdFilter(Collection<String> ids, boolean exclude) {
        this.ids = ids;
        this.exclude = exclude;
    }

    /**
     * Returns exclude == matches. With exclude true, items whose id is in ids give true. With
     * false, items not in ids give true. Non-contact items always give false.
     */
    @Override
    public boolean filter(AbsContactItem item) {
        if (item instanceof ContactItem) {
            final IContact contact = ((ContactItem) item).getContact();
            boolean matches = ids.contains(contact.getContactId());
            return exclude == matches;
        }
        return false;
    }
}
