package com.jaltalin.linkus.im.business.contact.core.item;

import java.io.Serializable;

/**
 * Interface for classes that filter {@link AbsContactItem} instances.
 */
public interface ContactItemFilter extends Serializable {

    /**
     * Called when filtering items.
     *
     * @param item Item in the contacts list to filter.
     * @return the result of the filter for this item.
     */
    boolean filter(AbsContactItem item);
}
