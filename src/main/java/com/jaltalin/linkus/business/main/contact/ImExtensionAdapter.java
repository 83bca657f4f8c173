/*
 * Adapter for the IM extension list that mixes alphabet header rows (AlphaListItem) with extension
 * rows, drawing each through its own provider and reporting headers as floating section views.
 */
package com.jaltalin.linkus.business.main.contact;

import com.jaltalin.linkus.business.main.contact.extension.ExtensionHeaderProvider;
import com.jaltalin.linkus.business.main.contact.extension.ExtensionItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ImExtensionAdapter extends SortAdapter {

    public ImExtensionAdapter(int selectedType) {
        super();
        addHeaderProvider(new ExtensionHeaderProvider());
        addItemProvider(new ExtensionItemProvider(selectedType));
        //设置点击事件
        addChildClickViewIds(R.id.iv_im);
    }


    @Override
    public boolean isFloaterView(int position) {
        // Out of range, or showing the empty view, counts as not a section.
        if (position >= getItemCount() || hasEmptyView() || position < 0) {
            return false;
        }
        return getItem(position) instanceof AlphaListItem;
    }

    /**
     * Headers are type 0 and everything else is type 1; getItemType applies the same rule, so the
     * floater type and the view type always agree for a row.
     */
    @Override
    public int getFloaterType(int position) {
        if (getItem(position) instanceof AlphaListItem) {
            return 0;
        }

        return 1;
    }

    @Override
    protected int getItemType(@NotNull List<? extends com.chad.library.adapter.base.e.c.b_2> data, int position) {
        if (data.get(position) instanceof AlphaListItem) {
            return 0;
        }
        return 1;
    }
}
