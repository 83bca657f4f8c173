/*
 * Binds the type-1 rows of a sectioned extension list; the adapter sends only rows of that view
 * type here. Each row's object must be an ExtensionModel, because convert casts it without a
 * check.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

/**
 * Extension row (type 1) of the destination extension list: name and number, with its box checked
 * when it is the current destination (cache flag). The first row of a letter group shows the letter
 * above it, where the list's floating header lies while the group is at the top.
 */
class DestinationExtProvider extends BaseItemProvider<SortModel> {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dest_ext;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // The letter is set on every row but hidden unless the row opens its group, so a recycled
        // row never keeps a stale letter.
        helper.setGone(R.id.tv_index, !item.isFirst());
        helper.setText(R.id.tv_index, item.getSortLetters());
        ExtensionModel extension = (ExtensionModel) item.getObject();
        helper.setText(R.id.tv_name, extension.getName());
        helper.setText(R.id.tv_number, extension.getExtension());
        // The check box only mirrors the cache flag; this provider never changes that flag.
        helper.<android.widget.CheckBox>getView(R.id.cb_choice).setChecked(item.isCache());
    }
}
