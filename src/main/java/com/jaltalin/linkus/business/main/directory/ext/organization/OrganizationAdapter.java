/*
 * Renders organization-directory rows from SortModel items, and OrganizationLayoutProvider picks
 * each row's layout from the item's own type. Type 11 rows show an organization with its member
 * count from OrganizationManager, and type 12 rows show a count from a CommonModel. Type 13 rows
 * show a tag label, and type 0 rows show an extension with avatar, presence icon and status text.
 * The delegate and convert must agree on these four type codes.
 */
package com.jaltalin.linkus.business.main.directory.ext.organization;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.contacts2.ExtensionStatusManager;
import app.contacts2.OrganizationManager;
import app.core.AppManager;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CommonModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.OrganizationModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;

import java.util.List;

public class OrganizationAdapter extends BaseDelegateMultiAdapter<SortModel, BaseViewHolder> {
    public OrganizationAdapter() {
        super();
        setMultiTypeDelegate(new OrganizationLayoutProvider());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // Each case casts getObject to the model its type implies, so items must be built with
        // matching objects.
        switch (item.getItemType()){
            case 11:
                OrganizationModel organizationModel = (OrganizationModel) item.getObject();
                if (organizationModel != null) {
                    helper.setText(R.id.tv_label, organizationModel.getName());
                    // The member count is looked up on every bind instead of being stored on the
                    // model, so it reflects the manager's current state.
                    helper.setText(R.id.tv_count, "(" + OrganizationManager.getInstance().countMembers(organizationModel.getId()) + ")");
                }
                // Organization rows hide the arrow, and the divider is hidden on the last item so
                // no line sits under the final row.
                helper.setGone(R.id.iv_arrow, true);
                helper.setGone(R.id.divider_line, item.isLast());
                break;

            case 12:
                helper.setText(R.id.tv_count, "(" + ((CommonModel) item.getObject()).getCount() + ")");
                break;
            case 13:
                helper.setText(R.id.tv_tag, ((CommonModel) item.getObject()).getName());
                break;
            case 0:
                ExtensionModel extensionMode = (ExtensionModel) item.getObject();

                helper.setGone(R.id.tv_abbr, true);

                AvatarImageView imageView = helper.getView(R.id.iv_avatar);

                imageView.loadAvatar(AppManager.getExtensionPhotoJson(extensionMode));

                // Presence is computed from the extension through ExtensionStatusManager on every
                // bind, and it provides both the icon resource and the status text prefix.
                ExtensionStatusModel statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionMode);
                helper.setImageResource(R.id.iv_status, statusModel.getPresenceSrc());

                int statusTag = statusModel.getStatus();
                // Statuses 2 and 4 show only the presence prefix. Any other status appends the
                // extension's presence info directly after the prefix with no separator. Null or
                // empty info becomes "", so the text never reads "null".
                if (statusTag == 2) {
                    helper.setText(R.id.tv_status, statusModel.getPresencePrefix());
                } else if (statusTag == 4) {
                    helper.setText(R.id.tv_status, statusModel.getPresencePrefix());
                } else {
                    //非上诉状态之外
                    String presenceExt = TextUtils.isEmpty(extensionMode.getPresenceInfo()) ? "" : extensionMode.getPresenceInfo();
                    helper.setText(R.id.tv_status, statusModel.getPresencePrefix() + presenceExt);
                }

                // A name that is blank after trimming falls back to the extension number; for
                // example, a name of "  " shows the extension field instead.
                if (TextUtils.isEmpty(extensionMode.getName().trim())) {
                    helper.setText(R.id.tv_name, extensionMode.getExtension());
                } else {
                    helper.setText(R.id.tv_name, extensionMode.getName());
                }

                helper.setGone(R.id.tv_number, true);

                helper.setGone(R.id.divider_line, item.isLast());
        }
    }

    static final class OrganizationLayoutProvider extends BaseMultiTypeDelegate<SortModel> {

        public OrganizationLayoutProvider() {
            // The four type codes registered here are the only ones convert handles; an item with
            // any other type has no layout.
            addItemType(12, R.layout.adapter_sort_virtual_group);
            addItemType(13, R.layout.adapter_alphab_sort);
            addItemType(11, R.layout.adapter_sort_organization);

            addItemType(0, R.layout.adapter_sort_extension);
        }

        @Override
        public int getItemType(@NonNull List<? extends SortModel> list, int position) {
            return list.get(position).getItemType();
        }
    }
}
