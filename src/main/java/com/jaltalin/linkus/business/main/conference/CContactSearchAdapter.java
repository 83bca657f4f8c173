/*
 * Builds a multi-type list adapter of SortModel rows for the conference contact search. The
 * constructor registers one item provider per row kind, and all of them except the search-item
 * provider share the same list type, multi-select and conference flags. getItemType then sends
 * each row to the provider for the type that row reports. setData swaps in a whole new list, and
 * implementing LoadMoreModule gives callers the paging module used for incremental results.
 */
package com.jaltalin.linkus.business.main.conference;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.business.main.directory.ContactSearchItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

import provider.ContactExtensionProvider;
import provider.ContactFavoriteProvider;
import provider.ContactGroupProvider;
import provider.ContactListProvider;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class CContactSearchAdapter extends BaseProviderMultiAdapter<SortModel> implements LoadMoreModule {

    /**
     * supportMultiSelect, listType and conferenceIntend are fixed here, so a fragment must settle
     * them before it builds the adapter.
     */
    public CContactSearchAdapter(boolean supportMultiSelect, int listType, boolean conferenceIntend) {
        ContactListProvider contactListProvider = new ContactListProvider(listType, supportMultiSelect, conferenceIntend);
        ContactGroupProvider contactGroupProvider = new ContactGroupProvider(listType, supportMultiSelect, conferenceIntend);
        ContactFavoriteProvider contactFavoriteProvider = new ContactFavoriteProvider(listType, supportMultiSelect, conferenceIntend);
        ContactExtensionProvider contactExtensionProvider = new ContactExtensionProvider(listType, supportMultiSelect, conferenceIntend);
        ContactSearchItemProvider contactSearchItemProvider = new ContactSearchItemProvider();
        addItemProvider(contactListProvider);
        addItemProvider(contactGroupProvider);
        addItemProvider(contactFavoriteProvider);
        addItemProvider(contactExtensionProvider);
        addItemProvider((BaseItemProvider) contactSearchItemProvider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return data.get(position).getItemType();
    }

    /**
     * Replaces the whole list rather than appending, so callers pass the full result set each
     * time.
     */
    public void setData(@NonNull List<SortModel> newData) {
        setList(newData);
    }
}
