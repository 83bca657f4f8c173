/*
 * Adapter for the extension contact list, built on SortAdapter. The constructor passes a new a_2
 * to a() and a c2.b_2 built from selectType to b(), and registers imgAvatar clicks as child
 * clicks. Floater checks and item-type lookup both map entries that are instances of e_2 to type 0
 * and all other entries to type 1.
 */
package com.jaltalin.linkus.business.main.contact;

import com.chad.library.adapter.base.e.c.b_2;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.contact.c2.a_2;
import com.jaltalin.linkus.libs.widget.alphalistview.e_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExtensionContactAdapter extends SortAdapter {

    ExtensionContactAdapter(int selectType) {

        a(new a_2());
        b(new com.jaltalin.linkus.business.main.contact.c2.b_2(selectType));

        addChildClickViewIds(R.id.imgAvatar);
    }

    @Override
    public boolean isFloaterView(int position) {
        // Rejects out-of-range positions and any position while the empty view shows, since then
        // no data item backs it. position == getItemCount() is also rejected.
        if (position >= getItemCount() || hasEmptyView() || position < 0) return false;

        return getItem(position) instanceof e_2;
    }


    @Override
    public int getFloaterType(int position) {
        // Unlike isFloaterView, this does no range or empty-view check, so position must already
        // be a valid item index.
        if (getItem(position) instanceof e_2) {
            return 0;
        }
        return 1;
    }

    @Override
    protected int a(@NotNull List<? extends b_2> data, int position) {
        // Reads from the data list passed in rather than the adapter's own items, so it uses
        // whatever list the caller supplies.
        if (data.get(position) instanceof e_2) {
            return 0;
        }

        return 1;
    }
}
