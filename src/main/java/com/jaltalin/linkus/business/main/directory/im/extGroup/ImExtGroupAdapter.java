/*
 * Binds each extension group row to its name, a bracketed member count and a selection icon whose
 * state is read from ImGroupManager. The icon is registered for child clicks so the hosting
 * fragment can toggle selection separately from opening the group.
 */
package com.jaltalin.linkus.business.main.directory.im.extGroup;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.model.ExtGroupModel;

import java.util.List;

public class ImExtGroupAdapter extends BaseQuickAdapter<ExtGroupModel, BaseViewHolder> {

    public ImExtGroupAdapter(@Nullable List<ExtGroupModel> data) {
        super(R.layout.item_im_ext_group, data);
        // Taps on the icon are reported apart from row taps, which lets the fragment toggle
        // selection without opening the group.
        addChildClickViewIds(R.id.iv_enable);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExtGroupModel item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvCount = helper.getView(R.id.tv_count);
        // Checks run in priority order. A count of exactly 0 shows the disabled icon even when the
        // group is default or cached. A negative count does not match 0, so it falls through to
        // the default and cache checks.
        if (item.getCount() == 0) {
            helper.setImageResource(R.id.iv_enable, R.drawable.no_members_disable);
        } else if (ImGroupManager.getInstance().isExtGroupDefault(item)) {
            helper.setImageResource(R.id.iv_enable, R.drawable.no_members_selected);
        } else if (ImGroupManager.getInstance().isExtGroupCache(item)) {
            helper.setImageResource(R.id.iv_enable, R.drawable.no_members_cancel);
        } else {
            helper.setImageResource(R.id.iv_enable, R.drawable.no_members);
        }
        // Negative counts print as zero, e.g. -1 shows "(0)".
        tvCount.setText("(" + (item.getCount() > -1 ? item.getCount() : 0) + ")");
        tvName.setText(item.getName());
    }
}
