/*
 * Shows the rows of the other destinations list: each row's type comes from its SortModel, and
 * OthersItemProvider is the only item provider registered to draw rows.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

import provider.OthersItemProvider;

public class DestinationOthersAdapter extends BaseProviderMultiAdapter<SortModel> {

    public DestinationOthersAdapter() {
        addItemProvider(new OthersItemProvider());
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return data.get(position).getItemType();
    }
}
