/*
 * Adapter for the queue tab's list. A single QueueItemProvider, constructed with false, renders
 * the rows, and getItemType reports 18 for every row, whatever the SortModel holds.
 */
package com.jaltalin.linkus.message.transfer;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

public class MsgQueueAdapter extends BaseProviderMultiAdapter<SortModel> {

    public MsgQueueAdapter() {
        addItemProvider(new app.contacts5.QueueItemProvider(false));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int i) {
        return 18;
    }
}
