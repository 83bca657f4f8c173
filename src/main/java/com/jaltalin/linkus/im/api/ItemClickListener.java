/*
 * A callback pair that a member list calls with the SortModel of the row: one method for a short
 * tap and one for a long press.
 */
package com.jaltalin.linkus.im.api;

import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

/**
 * Taps and long presses on a row of a member list.
 */
public interface ItemClickListener {
    void onItemClick(SortModel data);

    void onItemLongClick(SortModel data);
}
