/*
 * Adapter for the transfer picker's extension list. Every row is type 0 and is rendered by
 * ExtItemProvider, btn_transfer taps are reported as child clicks, and floater positions are the
 * rows whose SortModel is marked first.
 */
package com.jaltalin.linkus.message.transfer.group;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

public class MessageTransferExtAdapter extends SortAdapter {

    public MessageTransferExtAdapter() {
        addItemProvider(new app.contacts5.ExtItemProvider(false));
        addChildClickViewIds(R.id.btn_transfer);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int i) {
        return 0;
    }

    @Override
    public int getFloaterType(int position) {
        return 0;
    }

    @Override
    public boolean isFloaterView(int position) {
        // Out-of-range positions, or an active empty view, never count as floaters, so getItem is
        // never called with a bad index.
        if (position >= getItemCount() || hasEmptyView() || position < 0) {
            return false;
        }
        return getItem(position).isFirst();
    }
}
