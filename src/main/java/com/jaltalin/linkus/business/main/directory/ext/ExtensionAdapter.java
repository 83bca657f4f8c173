/*
 * Shows the extension directory list. Every row uses one row layout, and the remove button on each
 * row is registered for child clicks. A row that starts a letter section becomes a floating
 * header.
 */
package com.jaltalin.linkus.business.main.directory.ext;

import androidx.annotation.NonNull;

import app.ui.extension.ExtensionAdapter2;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SortAdapter;

import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

public class ExtensionAdapter extends SortAdapter {

    public ExtensionAdapter(int itemViewModel) {
        super();
        addItemProvider(new ExtensionAdapter2(itemViewModel));
        addChildClickViewIds(R.id.v_remove);
    }

    @Override
    public int getFloaterType(int position) {
        // Every position returns the same value, so the floater type never depends on the data.
        return 1;
    }

    @Override
    public boolean isFloaterView(int adapterPosition) {
        // The bounds check protects getItem. While the empty view is shown, positions do not point
        // at real data, so no row floats.
        if (adapterPosition < getItemCount() && !hasEmptyView() && adapterPosition >= 0) {
            SortModel item = getItem(adapterPosition);
            return item.isFirst();
        }
        return false;
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        // Every position gets the same item type, so all rows are handled by the one provider
        // added in the constructor.
        return 1;
    }
}
