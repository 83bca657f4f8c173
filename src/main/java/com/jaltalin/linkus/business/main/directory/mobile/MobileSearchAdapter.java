package com.jaltalin.linkus.business.main.directory.mobile;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

import com.jaltalin.linkus.business.main.directory.SearchRowProvider;

/**
 * Shows search results through a single footer-style provider. Each row carries the number given
 * at construction.
 */
public class MobileSearchAdapter extends BaseProviderMultiAdapter<SortModel> {
    MobileSearchAdapter(String number) {
        addItemProvider(new SearchRowProvider(1));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        // Every row has view type 1, which must match the type of the one provider added in the
        // constructor.
        return 1;
    }

    /**
     * The searcher argument is not used; only the list replaces the current data.
     */
    public void setContacts(ArrayList<SortModel> searchList, MobileContactSearcher searchFilter) {
        super.setList(searchList);
    }
}
