/*
 * Binds the mixed rows of an organization tree list. ItemTypeProvider maps each SortModel's item
 * type to a layout, and convert fills the row for that type. Organization titles show a name and a
 * member count. Extensions show an avatar and a name, or the extension number when there is no
 * name. Contacts show one text. Any other type has no registered layout and is left unfilled.
 */
package com.jaltalin.linkus.message.transfer.organization;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CommonModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import java.util.List;

public class MsgOrganizationAdapter extends BaseDelegateMultiAdapter<SortModel, BaseViewHolder> {
    public MsgOrganizationAdapter() {
        super();
        setMultiTypeDelegate(new ItemTypeProvider());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // Item types: 0 extension, 11 organization, 13 contact
        switch (item.getItemType()) {
            case 11:
                OrganizationModel organization = (OrganizationModel) item.getObject();
                if (organization != null) {
                    helper.setText(R.id.tv_organization, organization.getName());
                    // The count is asked of OrganizationManager on every bind and wrapped in
                    // brackets, e.g. 12 members displays "(12)".
                    helper.setText(R.id.tv_members_count, "(" + OrganizationManager.getInstance().countMembers(organization.getId()) + ")");
                }
                helper.setGone(R.id.line_divider, item.isLast());
                break;
            case 0:
                helper.setGone(R.id.bottom_divider_line, true);

                ExtensionModel model = (ExtensionModel) item.getObject();
                String json = AppManager.getExtensionPhotoJson(model);
                ((AvatarImageView) helper.getView(R.id.iv_avatar)).loadAvatar(json);
                // Trimming applies only to this test, so a name of only spaces falls back to the
                // extension number while a real name is shown untrimmed.
                if (TextUtils.isEmpty(model.getName().trim())) {
                    helper.setText(R.id.tv_name, model.getExtension());
                } else {
                    helper.setText(R.id.tv_name, model.getName());
                }
                helper.setGone(R.id.line_divider, item.isLast());
                break;
            case 13:
                // Contact rows set only the remark text and have no divider handling.
                helper.setText(R.id.remark, ((CommonModel) item.getObject()).getName());
                break;

            default:
                break;
        }
    }


    /**
     * Registers one layout per item type that convert handles.
     */
    static final class ItemTypeProvider extends BaseMultiTypeDelegate<SortModel> {

        public ItemTypeProvider() {
            addItemType(13, R.layout.item_organization_contact);
            addItemType(11, R.layout.item_organization_title);
            addItemType(0, R.layout.item_contact_base);
        }

        @Override
        public int getItemType(@NonNull List<? extends SortModel> list, int i) {
            // The type is read straight from the item, so it must be one of the three registered
            // above.
            return list.get(i).getItemType();
        }
    }
}
