/*
 * Contact list adapter with a single ContactAdapter item provider, where every row and every
 * floater has type 1, and taps on R.id.rl_call are reported as child clicks.
 */
package com.jaltalin.linkus.business.main.directory.contacts;

import androidx.annotation.NonNull;

import app.contacts4.ContactAdapter;

import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ContactsAdapter extends SortAdapter implements LoadMoreModule {

    ContactsAdapter(int type) {
        addItemProvider(new ContactAdapter(type));
        addChildClickViewIds(com.jaltalin.linkus.R.id.rl_call);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int position) {
        return 1;
    }

    @Override
    public boolean isFloaterView(int position) {
        return isSortFirst(position);
    }

    @Override
    public int getFloaterType(int position) {
        return 1;
    }

    /**
     * A position counts as a floater only when it is within range, load-more is off, no empty view
     * is set and its SortModel reports isFirst; anything else, including negative positions,
     * returns false.
     */
    private boolean isSortFirst(int position) {
        if (position >= this.getItemCount()
                || this.getLoadMoreModule().isEnableLoadMore()
                || this.hasEmptyView()
                || position < 0) {
            return false;
        }
        SortModel sortModel = this.getItem(position);
        return sortModel.isFirst();
    }
}
