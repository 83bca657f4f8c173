/*
 * Renders the mixed organization tree list used when picking conference participants. It has count
 * rows, category headers, organization rows and extension rows. ItemProvider maps each SortModel's
 * item type to a layout, and convert fills the views for that type. Every select icon is chosen at
 * bind time from RefreshManager's conference and selection state, so refreshing the list is enough
 * to reflect selection changes.
 */
package com.jaltalin.linkus.business.conference.organization;

import com.jaltalin.linkus.R;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.contacts2.ExtensionStatusManager;
import app.contacts2.OrganizationManager;
import app.core.AppManager;
import app.selection.RefreshManager;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CommonModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.OrganizationModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.List;

public class COrganizationAdapter extends BaseDelegateMultiAdapter<SortModel, BaseViewHolder> {

    public COrganizationAdapter() {
        // Only the organization row's select icon is a child-click target. Extension rows react
        // through the normal item click.
        addChildClickViewIds(R.id.iv_org_select);
        setMultiTypeDelegate(new COrganizationAdapter.ItemProvider());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // Item types are 12 for the count row, 13 for a header, 11 for an organization and 0 for
        // an extension. Any other type binds nothing.
        switch (item.getItemType()) {
            // count row
            case 12:
                CommonModel allSelectedModel = (CommonModel) item.getObject();

                // Shows the count in parentheses, for example "(5)".
                helper.setText(R.id.tv_selected_count, "(" + allSelectedModel.getCount() + ")");
                break;
            // header row
            case 13:
                CommonModel category = (CommonModel) item.getObject();
                helper.setText(R.id.tv_category_name, category.getName());
                break;
            // organization row
            case 11:
                OrganizationModel organizationModel = (OrganizationModel) item.getObject();
                // If the organization model is null, countNum stays 0, so the row falls through to
                // the unselectable icon.
                int countNum = 0;
                if (organizationModel != null) {
                    helper.setText(R.id.tv_item_name, organizationModel.getName());
                    countNum = OrganizationManager.getInstance().countMembers(organizationModel.getId());
                    helper.setText(R.id.tv_selected_count, "(" + countNum + ")");
                }
                helper.setGone(R.id.iv_org_select, false);
                // An organization with no members cannot be picked. Otherwise the priority is:
                // every member already in the conference, then fully selected, then unselected.
                if (countNum == 0) {
                    helper.setImageResource(R.id.iv_org_select, R.drawable.ic_check_unselectable);
                } else {
                    boolean isFullInConference = RefreshManager.getInstance().isOrganizationFullyInConference(organizationModel);
                    if (isFullInConference) {
                        helper.setImageResource(R.id.iv_org_select, R.drawable.ic_check_selected_disabled);
                    } else {
                        boolean isFullySelected = RefreshManager.getInstance().isOrganizationFullySelected(organizationModel);

                        if (isFullySelected) {
                            helper.setImageResource(R.id.iv_org_select, R.drawable.ic_check_selected);
                        } else {
                            helper.setImageResource(R.id.iv_org_select, R.drawable.ic_check_unselected);
                        }
                    }
                }
                helper.setGone(R.id.item_bottom_divider, item.isLast());
                break;
            // extension row
            case 0:
                ExtensionModel extensionModel = (ExtensionModel) item.getObject();
                helper.setGone(R.id.item_header, true);
                AvatarImageView extPhoto = helper.getView(R.id.iv_ext_photo);
                String photoResource = AppManager.getExtensionPhotoJson(extensionModel);
                extPhoto.loadAvatar(photoResource);
                ExtensionStatusModel presenceStatusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
                helper.setImageResource(R.id.iv_presence_icon, presenceStatusModel.getPresenceSrc());

                int status = presenceStatusModel.getStatus();
                // Statuses 2 and 4 show only the presence prefix. Other statuses append the
                // extension's presence info, or nothing when that is empty.
                if (status == 2) {
                    helper.setText(R.id.tv_presence_status, presenceStatusModel.getPresencePrefix());
                } else if (status == 4) {
                    helper.setText(R.id.tv_presence_status, presenceStatusModel.getPresencePrefix());
                } else {
                    String presence = TextUtils.isEmpty(extensionModel.getPresenceInfo()) ? "" : extensionModel.getPresenceInfo();
                    helper.setText(R.id.tv_presence_status, presenceStatusModel.getPresencePrefix() + presence);
                }
                // A blank name, including one made only of spaces, falls back to showing the
                // extension number.
                if (TextUtils.isEmpty(extensionModel.getName().trim())) {
                    helper.setText(R.id.tv_ext_name, extensionModel.getExtension());
                } else {
                    helper.setText(R.id.tv_ext_name, extensionModel.getName());
                }

                helper.setGone(R.id.iv_ext_select, false);

                boolean isInConference = RefreshManager.getInstance().containsInConference(item);
                boolean isInSelected = RefreshManager.getInstance().containsInSelected(item);


                // Icon priority is: already in the conference, then selected, then unselected.
                if (isInConference) {
                    helper.setImageResource(R.id.iv_ext_select, R.drawable.ic_check_selected_disabled);
                } else if (isInSelected) {
                    helper.setImageResource(R.id.iv_ext_select, R.drawable.ic_check_selected);
                } else {
                    helper.setImageResource(R.id.iv_ext_select, R.drawable.ic_check_unselected);
                }

                helper.setGone(R.id.item_bottom_divider, item.isLast());
                break;
        }

    }

    /**
     * Registers one layout per item type. Those types must match the cases handled in convert.
     */
    static final class ItemProvider extends BaseMultiTypeDelegate<SortModel> {

        public ItemProvider() {
            addItemType(12, R.layout.item_star);

            addItemType(13, R.layout.item_organization_root);

            addItemType(11, R.layout.item_organization);

            addItemType(0, R.layout.item_extension_contact);
        }

        @Override
        public int getItemType(@NonNull List<? extends SortModel> data, int position) {
            // The view type is taken straight from the SortModel, so the data decides which layout
            // each row gets.
            return data.get(position).getItemType();
        }
    }
}
