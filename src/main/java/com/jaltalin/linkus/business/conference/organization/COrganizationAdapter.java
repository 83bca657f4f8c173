package com.jaltalin.linkus.business.conference.organization;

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

/**
 * One list mixing count, header, organization and extension rows, keyed by the SortModel item
 * type.
 */
public class COrganizationAdapter extends BaseDelegateMultiAdapter<SortModel, BaseViewHolder> {

    public COrganizationAdapter() {
        // Only the organization selection icon is a child click target; extension icons go through
        // the row click.
        addChildClickViewIds(2131362549);
        setMultiTypeDelegate(new COrganizationAdapter.ItemProvider());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        switch (item.getItemType()) {
            // count row
            case 12:
                CommonModel allSelectedModel = (CommonModel) item.getObject();

                helper.setText(2131363333, "(" + allSelectedModel.getCount() + ")");
                break;
            // header row
            case 13:
                CommonModel category = (CommonModel) item.getObject();
                helper.setText(2131361906, category.getName());
                break;
            // organization row
            case 11:
                OrganizationModel organizationModel = (OrganizationModel) item.getObject();
                // Stays 0 when the model is null, which then shows the same icon as an empty
                // organization.
                int countNum = 0;
                if (organizationModel != null) {
                    helper.setText(2131363420, organizationModel.getName());
                    countNum = OrganizationManager.getInstance().countMembers(organizationModel.getId());
                    helper.setText(2131363333, "(" + countNum + ")");
                }
                helper.setGone(2131362549, false);
                // An organization with no members shows a fixed icon and skips the selection
                // checks.
                if (countNum == 0) {
                    helper.setImageResource(2131362549, 2131231035);
                } else {
                    // Being fully in the conference takes precedence over being fully selected.
                    boolean isFullInConference = RefreshManager.getInstance().isOrganizationFullyInConference(organizationModel);
                    if (isFullInConference) {
                        helper.setImageResource(2131362549, 2131231034);
                    } else {
                        boolean isFullySelected = RefreshManager.getInstance().isOrganizationFullySelected(organizationModel);

                        if (isFullySelected) {
                            helper.setImageResource(2131362549, 2131231033);
                        } else {
                            helper.setImageResource(2131362549, 2131231036);
                        }
                    }
                }
                helper.setGone(2131362596, item.isLast());
                break;
            // extension row
            case 0:
                ExtensionModel extensionModel = (ExtensionModel) item.getObject();
                helper.setGone(2131361903, true);
                AvatarImageView extPhoto = helper.getView(2131361908);
                String photoResource = AppManager.getExtensionPhotoJson(extensionModel);
                extPhoto.loadAvatar(photoResource);
                ExtensionStatusModel presenceStatusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
                helper.setImageResource(2131361911, presenceStatusModel.getPresenceSrc());

                int status = presenceStatusModel.getStatus();
                // Status values 2 and 4 show only the presence prefix and drop the free-text
                // presence info.
                if (status == 2) {
                    helper.setText(2131361909, presenceStatusModel.getPresencePrefix());
                } else if (status == 4) {
                    helper.setText(2131361909, presenceStatusModel.getPresencePrefix());
                } else {
                    String presence = TextUtils.isEmpty(extensionModel.getPresenceInfo()) ? "" : extensionModel.getPresenceInfo();
                    helper.setText(2131361909, presenceStatusModel.getPresencePrefix() + presence);
                }
                // A blank name falls back to the extension number; getName must not return null or
                // trim throws.
                if (TextUtils.isEmpty(extensionModel.getName().trim())) {
                    helper.setText(2131361907, extensionModel.getExtension());
                } else {
                    helper.setText(2131361907, extensionModel.getName());
                }

                helper.setGone(2131361910, false);

                boolean isInConference = RefreshManager.getInstance().containsInConference(item);
                boolean isInSelected = RefreshManager.getInstance().containsInSelected(item);


                if (isInConference) {
                    helper.setImageResource(2131361910, 2131231034);
                } else if (isInSelected) {
                    helper.setImageResource(2131361910, 2131231033);
                } else {
                    helper.setImageResource(2131361910, 2131231036);
                }

                helper.setGone(2131362596, item.isLast());
                break;
        }

    }

    /**
     * Maps item types to row layouts; any type not registered here cannot be shown.
     */
    static final class ItemProvider extends BaseMultiTypeDelegate<SortModel> {

        public ItemProvider() {
            addItemType(12, 2131558722);

            addItemType(13, 2131558693);

            addItemType(11, 2131558691);

            addItemType(0, 2131558662);
        }

        @Override
        public int getItemType(@NonNull List<? extends SortModel> data, int position) {
            return data.get(position).getItemType();
        }
    }
}
