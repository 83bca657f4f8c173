/*
 * Draws the breadcrumb bar for OrganizationDetailFragment, one label per SortModel on the path,
 * with child clicks registered on tv_label. The last item is the current node: it is shown without
 * an arrow and with its label disabled. The first item is the root, hidden unless multiple
 * organizations are enabled, and shown disabled when they are. Only the middle labels are enabled.
 */
package com.jaltalin.linkus.business.main.directory.ext.organization;

import androidx.annotation.NonNull;

import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.OrganizationModel;

public class OrganizationHorizontalAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {
    public OrganizationHorizontalAdapter() {
        super(R.layout.adapter_item_path);
        addChildClickViewIds(R.id.tv_label);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {

        OrganizationModel organization = (OrganizationModel) item.getObject();

        // The name is looked up fresh in OrganizationManager so a renamed organization shows its
        // current name. If the id is no longer found, the name stored on the item is used.
        OrganizationModel orgNow = OrganizationManager.getInstance().findOrganization(organization.getId());
        String orgName = (orgNow != null) ? orgNow.getName() : item.getName();

        helper.setText(R.id.tv_label, orgName);
        // The last-item check runs before the first-item check, so a one-item path is styled as
        // the current node and stays visible even when multi-org is off.
        if (item.isLast()) {
            helper.setTextColorRes(R.id.tv_label, R.color.text100_color);
            helper.setGone(R.id.tv_label, false);

            helper.setGone(R.id.iv_path_arrow, true);
            helper.setEnabled(R.id.tv_label, false);
        } else if (item.isFirst()) {
            helper.setTextColorRes(R.id.tv_label, R.color.text100_color);
            if (!OrganizationManager.getInstance().isMultiOrgEnabled()) {
                //单节点隐藏
                helper.setGone(R.id.tv_label, true);
                helper.setGone(R.id.iv_path_arrow, true);
            } else {
                //多节点显示
                helper.setGone(R.id.tv_label, false);
                helper.setEnabled(R.id.tv_label, false);
                helper.setGone(R.id.iv_path_arrow, false);
            }
        } else {
            // Middle items are highlighted, followed by an arrow, and enabled, so a tap fires the
            // child click that trims the path in the fragment.
            helper.setTextColorRes(R.id.tv_label, R.color.color_4D92D1);
            helper.setGone(R.id.tv_label, false);
            helper.setGone(R.id.iv_path_arrow, false);
            helper.setEnabled(R.id.tv_label, true);
        }
    }
}
