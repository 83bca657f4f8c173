/*
 * Drives the IM contact picker list through a single ImExtensionItemProvider. Every row has item
 * type 1, and rows flagged as first act as floating section headers.
 */
package com.jaltalin.linkus.business.main.directory.im;

import androidx.annotation.NonNull;

import search.ImExtensionItemProvider;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

public class ImExtensionAdapter extends SortAdapter {

    public ImExtensionAdapter(int selectType) {
        addItemProvider(new ImExtensionItemProvider(selectType));
        // Taps on each row's checkbox arrive through the child-click listener.
        addChildClickViewIds(R.id.cbox_item);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return 1;
    }

    @Override
    public boolean isFloaterView(int position) {
        // When the position is out of range or the empty view is showing, there is no floater.
        if (position >= getItemCount() || hasEmptyView() || position < 0) {
            return false;
        }
        return getItem(position).isFirst();
    }

    @Override
    public int getFloaterType(int position) {
        return 1;
    }
}
