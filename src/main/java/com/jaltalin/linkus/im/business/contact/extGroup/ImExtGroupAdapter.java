/*
 * Renders one row per extension group: a name, a member count and a select icon whose image shows
 * the group's state against two extension lists from ImManager. convert picks the icon through
 * isDefault and isCache, and both delegate to isSelected with a different list. The fragment runs
 * those same two checks when the icon is tapped, so the icon and the tap handling always agree.
 */
package com.jaltalin.linkus.im.business.contact.extGroup;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImManager;
import com.jaltalin.linkus.libs.utils.ListUtils;
import app.contacts2.ExtensionManager;
import app.contacts2.ExtGroupManager;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImExtGroupAdapter extends BaseQuickAdapter<ImExtGroupModel, BaseViewHolder> {


    public ImExtGroupAdapter(@Nullable List<ImExtGroupModel> data) {
        super(R.layout.yst_item_im_ext_group, data);
        // Registering the select icon as a child click view sends its taps to the fragment's
        // item-child listener instead of the row's item listener.
        addChildClickViewIds(R.id.item_im_iv_select);
    }

    /**
     * For an all-members group this is true only when the list size equals the total extension
     * count. Otherwise it starts from the stored count and subtracts one per entry of data whose
     * id is in the member list. Example: count 3, members [5,7,9], data ids 5,7,9,12 gives 3 to 0,
     * so true.
     */
    private boolean isSelected(ImExtGroupModel item, List<ExtensionModel> data) {
        if (ExtGroupModel.MEMBER_SELECT_TYPE_ALL.equals(item.getMember_select())) {
            return data.size() == ExtensionManager.getInstance().getExtensionCount();
        }
        int count = item.getCount();
        // An empty group is never selected, and this return comes before any read of the member
        // list.
        if (count == 0) {
            return false;
        }
        // A list shorter than the member count cannot cover the group, so the loop is skipped.
        if (count > data.size()) {
            return false;
        }
        //判断成员是否全部存在缓存中
        List<Integer> member_ext_id_list = item.getMember_ext_id_list();
        for (ExtensionModel extensionModel : data) {
            int i = member_ext_id_list.indexOf(extensionModel.getExtId());
            if (i > -1) count--;
        }

        return count == 0;
    }

    protected boolean isCache(ImExtGroupModel item) {
        List<ExtensionModel> cacheData = ImManager.getInstance().getAllData();
        return isSelected(item, cacheData);
    }

    protected boolean isDefault(ImExtGroupModel item) {
        List<ExtensionModel> cacheData = ImManager.getInstance().getDefaultData();
        return isSelected(item, cacheData);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, ImExtGroupModel item) {
        TextView item_im_tv_name = holder.getView(R.id.item_im_tv_name);
        TextView item_im_tv_count = holder.getView(R.id.item_im_tv_count);

        //禁用checkbox
        boolean enable = ExtGroupModel.MEMBER_SELECT_TYPE_ALL.equals(item.getMember_select()) || ListUtils.isNotEmpty(item.getMember_ext_id_list());
        // The branch order sets priority. A disabled group shows the no icon, and a group covered
        // by the default list shows the long-pressed icon even if it is also cached. Only after
        // those is the cache checked.
        if (!enable) {
            holder.setImageResource(R.id.item_im_iv_select, R.drawable.yst_uc_responsibility_no);
        } else if (isDefault(item)) {
            holder.setImageResource(R.id.item_im_iv_select, R.drawable.yst_uc_app_responsibility_long_pressed);
        } else if (isCache(item)) {
            holder.setImageResource(R.id.item_im_iv_select, R.drawable.yst_uc_app_responsibility_selected);
        } else {
            holder.setImageResource(R.id.item_im_iv_select, R.drawable.yst_uc_app_responsibility_unselect);
        }

        // A negative count displays as zero, e.g. -1 gives "(0)".
        item_im_tv_count.setText("(" + (item.getCount() > -1 ? item.getCount() : 0) + ")");
        item_im_tv_name.setText(item.getName());
    }
}
