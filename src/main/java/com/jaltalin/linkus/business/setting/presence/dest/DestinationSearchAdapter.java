/*
 * Renders destination search results with two item providers, one for contacts and one for other
 * entries. Each row's type comes from its own SortModel, and the adapter draws the row with the
 * provider registered for that type.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

import provider.SearchContactProvider;
import provider.SearchOtherProvider;

public class DestinationSearchAdapter extends BaseProviderMultiAdapter<SortModel> {

    public DestinationSearchAdapter() {
        SearchContactProvider searchContactProvider = new SearchContactProvider();
        SearchOtherProvider searchOtherProvider = new SearchOtherProvider();
        addItemProvider(searchContactProvider);
        addItemProvider(searchOtherProvider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return data.get(position).getItemType();
    }
}
