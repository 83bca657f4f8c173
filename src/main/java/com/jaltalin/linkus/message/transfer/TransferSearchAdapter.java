package com.jaltalin.linkus.message.transfer;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.ContactItem;

import search.SearchItemProvider;

import java.util.List;

/**
 * Search-result adapter; every row is type 15 and drawn by SearchItemProvider.
 */
public class TransferSearchAdapter
        extends BaseProviderMultiAdapter<ContactItem> {

    public TransferSearchAdapter() {
        addItemProvider(new SearchItemProvider());
    }

    @Override
    protected int getItemType(@NonNull List<? extends ContactItem> list, int i) {
        return 15;
    }

}
