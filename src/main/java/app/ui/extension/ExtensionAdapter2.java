/*
 * Binds one extension row of a sorted contact list, registered as item view type 1 with the
 * holder_extension_show layout. convert fills the section letter, avatar, presence icon and text,
 * display name and divider from the SortModel and the ExtensionModel it wraps. When iconMode is
 * non-zero it also shows a selection icon whose state comes from RefreshManager's conference and
 * selection checks.
 */
package app.ui.extension;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.contacts2.ExtensionStatusManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import app.selection.RefreshManager;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ExtensionAdapter2 extends BaseItemProvider<SortModel> {

    /**
     * 0 hides the selection icon; any other value shows it.
     */
    private final int iconMode;

    public ExtensionAdapter2(int iconMode) {
        this.iconMode = iconMode;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_extension_show;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModel item) {
        if (item == null) {
            return;
        }
        // The letter header appears only on the first item of its group.
        if (item.isFirst()) {
            helper.setGone(R.id.ll_pinyin, false);
            helper.setText(R.id.tv_pinyin, item.getSortLetters());
        } else {
            helper.setGone(R.id.ll_pinyin, true);
        }

        // The wrapped object must be an ExtensionModel, or the cast throws ClassCastException.
        ExtensionModel object = (ExtensionModel) item.getObject();
        String extensionPhotoJson = AppManager.getExtensionPhotoJson(object);
        AvatarImageView avatar = helper.getView(R.id.iv_avatar);
        avatar.loadAvatar(extensionPhotoJson);
        ExtensionStatusModel statusModel = object.getStatusModel();
        // Presence is built once and cached on the model, so later binds of the same contact reuse
        // it.
        if (statusModel == null) {
            statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(object);
            object.setStatusModel(statusModel);
        }

        helper.setImageResource(R.id.iv_status, statusModel.getPresenceSrc());

        int status = statusModel.getStatus();
        // Statuses 2 and 4 show only the prefix; any other status appends the custom presence
        // text, with null treated as empty.
        if (status == 2) {
            helper.setText(R.id.tv_status, statusModel.getPresencePrefix());
        } else if (status == 4) {
            helper.setText(R.id.tv_status, statusModel.getPresencePrefix());
        } else {
            String presenceInfo;
            if (TextUtils.isEmpty(object.getPresenceInfo())) {
                presenceInfo = "";
            } else {
                presenceInfo = object.getPresenceInfo();
            }
            helper.setText(R.id.tv_status, statusModel.getPresencePrefix() + presenceInfo);
        }
        // A blank or whitespace-only name falls back to the extension number.
        if (TextUtils.isEmpty(object.getName().trim())) {
            helper.setText(R.id.tv_name, object.getExtension());
        } else {
            helper.setText(R.id.tv_name, object.getName());
        }

        // The last item of a group hides its divider line.
        if (item.isLast()) {
            helper.setGone(R.id.view_line, true);
        } else {
            helper.setGone(R.id.view_line, false);
        }

        if (iconMode == 0) {
            helper.setGone(R.id.iv_select, true);
        } else {
            helper.setGone(R.id.iv_select, false);
            boolean containsInConference = RefreshManager.getInstance().containsInConference(item);
            boolean containsInSelected = RefreshManager.getInstance().containsInSelected(item);
            // Conference membership wins: a contact already in the conference shows the gray icon
            // even when it is also selected.
            if (containsInConference) {
                helper.setImageResource(R.id.iv_select, R.mipmap.icon_select_gray);
            } else if (containsInSelected) {
                helper.setImageResource(R.id.iv_select, R.mipmap.icon_select_checked);
            } else {
                helper.setImageResource(R.id.iv_select, R.mipmap.icon_select_normal);
            }
        }
    }
}
