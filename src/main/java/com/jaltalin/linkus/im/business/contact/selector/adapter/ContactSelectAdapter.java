/*
 * Adds per-position selection state on top of isEnabled, so a row can show both.
 */
package com.jaltalin.linkus.im.business.contact.selector.adapter;

import com.jaltalin.linkus.im.business.contact.core.model.ContactDataAdapter;

/**
 * A contact adapter that tracks which rows are selected.
 */
public interface ContactSelectAdapter extends ContactDataAdapter {

    boolean isSelected(int position);
}
