/*
 * Renders the mixed rows of one organization tree level with a single adapter: section titles with
 * a count, member labels, organization rows and extension rows. ItemTypeProvider picks each row's
 * layout from the SortModel's own item type, and convert fills the views for that type.
 * Organization and extension rows both draw a selection icon from ImGroupManager state. Only the
 * organization icon is registered for child clicks, so extension rows report row taps only.
 */
package com.jaltalin.linkus.business.main.directory.im.organization;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.contacts2.OrganizationManager;
import app.core.AppManager;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CommonModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.List;

public class ImOrganizationAdapter extends BaseDelegateMultiAdapter<SortModel, BaseViewHolder> {

    public ImOrganizationAdapter() {
        // The team icon is the only child view whose taps are reported apart from the row.
        addChildClickViewIds(R.id.iv_team_enable);
        setMultiTypeDelegate(new ImOrganizationAdapter.ItemTypeProvider());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // The type stored on the SortModel decides both the layout, through ItemTypeProvider, and
        // which branch binds the row. Any other type falls to default and binds nothing.
        int type = item.getItemType();
        switch (type) {
            case 12:
                // Title rows carry a CommonModel whose count fills the number label, e.g. a count
                // of 4 shows "(4)".
                CommonModel commonModel = (CommonModel)item.getObject();
                helper.setText(R.id.tv_number, "(" + commonModel.getCount() + ")");
                break;
            case 13:{
                CommonModel member = (CommonModel)item.getObject();
                helper.setText(R.id.tv_member_name, member.getName());
                break;
            }
            case 11:{
                // Organization rows hide the key label and show the team icon.
                helper.setGone(R.id.tv_team_key, true);
                helper.setGone(R.id.iv_team_enable, false);
                OrganizationModel organizationModel = (OrganizationModel)item.getObject();
                int number = 0;
                if (organizationModel != null) {

                    helper.setText(R.id.tv_team_name, organizationModel.getName());

                    // The member count is recomputed from OrganizationManager on every bind, not
                    // read from the model.
                    number = OrganizationManager.getInstance().countMembers(organizationModel.getId());
                    helper.setText(R.id.tv_number, "(" + number + ")");
                }
                helper.setGone(R.id.v_bar, item.isLast());
                boolean isDefault = ImGroupManager.getInstance().isOrgDefault(organizationModel);
                boolean isCache = ImGroupManager.getInstance().isOrgCache(organizationModel);
                // A zero count, including the case of a null model where number stays 0, shows the
                // disabled icon before default or cached state is considered. After that, default
                // shows the selected icon, cached shows the cancel icon, and the rest show the
                // plain icon.
                if (number == 0) {
                    helper.setImageResource(R.id.iv_team_enable, R.drawable.no_members_disable);
                } else if (isDefault) {
                    helper.setImageResource(R.id.iv_team_enable, R.drawable.no_members_selected);
                } else if (isCache) {
                    helper.setImageResource(R.id.iv_team_enable, R.drawable.no_members_cancel);
                } else {
                    helper.setImageResource(R.id.iv_team_enable, R.drawable.no_members);
                }

                break;
            }
            case 0:{
                // Extension rows use the same binding as the group member list: avatar, a name
                // that falls back to the extension when blank, and a selection icon.
                helper.setGone(R.id.tv_team_key, true);
                helper.setGone(R.id.iv_enable_right, false);
                ExtensionModel extensionModel = (ExtensionModel) item.getObject();

                String picturePath = AppManager.getExtensionPhotoJson(extensionModel);
                AvatarImageView ivPic = helper.getView(R.id.iv_pic);
                ivPic.loadAvatar(picturePath);

                // 展示名字
                if (TextUtils.isEmpty(extensionModel.getName().trim())) {
                    helper.setText(R.id.tv_ext_name, extensionModel.getExtension());
                } else {
                    helper.setText(R.id.tv_ext_name, extensionModel.getName());
                }
                helper.setGone(R.id.v_bar, item.isLast());
                // 多选
                boolean isOwn = ImGroupManager.getInstance().isExtDefault(extensionModel);
                boolean isSelect = ImGroupManager.getInstance().isExtCached(extensionModel);
                // A default extension always shows the selected icon; otherwise a cached one shows
                // the cancel icon.
                if (isOwn) {
                    helper.setImageResource(R.id.iv_enable_right, R.drawable.no_members_selected);
                } else {
                    if (isSelect){
                        helper.setImageResource(R.id.iv_enable_right, R.drawable.no_members_cancel);
                    } else {
                        helper.setImageResource(R.id.iv_enable_right, R.drawable.no_members);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps each item type value to its layout; the values must match the cases in convert.
     */
    static final class ItemTypeProvider extends BaseMultiTypeDelegate<SortModel> {
        public ItemTypeProvider() {
            addItemType(12, R.layout.new_main_quick_title_item);
            addItemType(13, R.layout.item_new_main_quick_member);
            addItemType(11, R.layout.item_new_main_team);
            addItemType(0, R.layout.item_new_main_search_ext_detail);

        }

        @Override
        public int getItemType(@NonNull List<? extends SortModel> data, int position) {
            // The type is read straight from the SortModel, so whoever builds the list decides the
            // layout.
            return data.get(position).getItemType();
        }

    }

}
