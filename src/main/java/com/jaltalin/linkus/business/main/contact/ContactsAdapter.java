/*
 * Adapter for the sorted contact list. It installs a header provider and a content provider, and
 * registers clicks on the star child view. getItemType and getFloaterType both give type 0 to
 * AlphaListItem rows and type 1 to every other row. isFloaterView is true only for an in-range
 * position that holds an AlphaListItem.
 */
package com.jaltalin.linkus.business.main.contact;

import com.chad.library.adapter.base.e.c.b_2;
import com.chad.library.adapter.base.h.d_2;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.contact.provider.SortContactProvider;
import com.jaltalin.linkus.business.main.contact.provider.SortHeaderProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ContactsAdapter extends SortAdapter implements d_2 {
    ContactsAdapter(int searchPurpose) {
        setHeaderProvider(new SortHeaderProvider());
        setContentProvider(new SortContactProvider(searchPurpose));

        addChildClickViewIds(R.id.star);
    }

    @Override
    public boolean isFloaterView(int headerPosition) {
        // Out-of-range positions, negatives included, return false before getItem is reached.
        if (headerPosition >= getData().size() || headerPosition < 0){
            return false;
        }
        return getItem(headerPosition) instanceof AlphaListItem;
    }

    @Override
    public int getFloaterType(int itemPosition) {
        if (getItem(itemPosition) instanceof AlphaListItem) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected int getItemType(@NotNull List<? extends b_2> list, int position) {
        if (list.get(position) instanceof AlphaListItem) {
            return 0;
        } else {
            return 1;
        }
    }
}
