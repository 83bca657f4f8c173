package com.jaltalin.linkus.business.main.directory.im;

import androidx.annotation.NonNull;

import app.ui.extension.ExtensionAdapter2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.List;

/**
 * Single-view-type adapter for IM contact selection; all rows use ImExtensionItemProvider.
 */
public class ImExtensionAdapter extends SortAdapter {

    public ImExtensionAdapter(int selectType) {
        addItemProvider(new ExtensionAdapter2(selectType) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SortModel item) {
                super.convert(helper, item);
                // The IM picks are kept in ImGroupManager, not in the conference selection that the
                // shared row reads: a fixed member shows grey, a pick ticked.
                if (selectType != 0 && item != null) {
                    ExtensionModel ext = (ExtensionModel) item.getObject();
                    helper.setImageResource(R.id.iv_select, ImGroupManager.getInstance().isExtDefault(ext) ? R.mipmap.icon_select_gray
                            : ImGroupManager.getInstance().isExtCached(ext) ? R.mipmap.icon_select_checked : R.mipmap.icon_select_normal);
                }
            }
        });
        addChildClickViewIds(R.id.cbox_item);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return 1;
    }

    @Override
    public boolean isFloaterView(int position) {
        if (position > getItemCount() || hasEmptyView() || position < 0) {
            return false;
        }
        // A row is selectable only when it is the first of its group.
        return getItem(position).isFirst();
    }

    @Override
    public int getFloaterType(int position) {
        return 1;
    }
}
