/*
 * Only one provider is registered, built with true where TransferListAdapter passes false, and
 * every position is mapped to type 0; no child-click ids or floater hooks are set here.
 */
package com.jaltalin.linkus.message.transfer;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.contacts5.ExtItemProvider;

import java.util.List;

/**
 * Search-result adapter; every row is an extension drawn by ExtItemProvider.
 */
public class TransferSearchAdapter
        extends BaseProviderMultiAdapter<SortModel> {

    public TransferSearchAdapter() {
        addItemProvider(new ExtItemProvider(true));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int i) {
        return 0;
    }

}
