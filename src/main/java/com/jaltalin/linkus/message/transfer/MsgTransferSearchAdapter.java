/*
 * Adapter for mixed search results. Each row is dispatched by its SortModel's own getItemType to
 * one of three providers: queue and extension, both constructed with true, or contact search.
 * setData replaces the whole list through setList.
 */
package com.jaltalin.linkus.message.transfer;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.business.main.directory.ContactSearchItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

public class MsgTransferSearchAdapter extends BaseProviderMultiAdapter<SortModel> {


    public MsgTransferSearchAdapter() {
        app.contacts5.QueueItemProvider queueItemProvider = new app.contacts5.QueueItemProvider(true);
        app.contacts5.ExtItemProvider extItemProvider = new app.contacts5.ExtItemProvider(true);
        ContactSearchItemProvider contactSearchItemProvider = new ContactSearchItemProvider();

        addItemProvider(queueItemProvider);
        addItemProvider(extItemProvider);
        // The raw cast allows the contact search provider to be registered on this SortModel
        // adapter.
        addItemProvider((BaseItemProvider) contactSearchItemProvider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int i) {
        return list.get(i).getItemType();
    }

    public void setData(@NonNull List<SortModel> data) {
        super.setList(data);
    }

}
