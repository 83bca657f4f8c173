/*
 * Binds one contact row in a multi-type list: the SortModel's wrapped ExtensionModel supplies the
 * avatar photo JSON and the display name. The flag passed to the constructor switches between two
 * layouts of the same row. In multi-select mode the section header reads a fixed "my contacts"
 * title and the transfer button is hidden. Otherwise the header shows the item's sort letter and
 * the button stays visible. First and last flags decide the header and the top and bottom gaps.
 */
package app.contacts5;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import app.login.ConversationManager;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ExtItemProvider extends BaseItemProvider<SortModel> {
    /**
     * Fixed at construction; read on every bind to choose the header text, the top gap, the
     * transfer button and the bottom gap.
     */
    private final boolean isMultiSelect;

    public ExtItemProvider(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    @Override
    public int getLayoutId() {
        return R.layout.extension_list_item;
    }

    @Override
    public int getItemViewType() {
        // Type 0 is the key the adapter uses to route rows to this provider, so it must differ
        // from other providers' types, such as the 18 used by QueueItemProvider.
        return 0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModel item) {
        if (item == null) return;
        if (item.isFirst()) {
            helper.setGone(R.id.top_blank_view, false);
            if (isMultiSelect) {
                helper.setText(R.id.catalog, R.string.my_contacts);
                // Overrides the call above in multi-select mode, so the top gap shows only while
                // messaging is enabled.
                helper.setGone(R.id.top_blank_view, !ConversationManager.getInstance().isMessageEnabled());
            }else {
                helper.setText(R.id.catalog, item.getSortLetters());
            }
        } else {
            helper.setGone(R.id.top_blank_view, true);
        }

        ExtensionModel model = (ExtensionModel) item.getObject();
        String photoJson = AppManager.getExtensionPhotoJson(model);
        AvatarImageView avatarImageView = helper.getView(R.id.image);
        avatarImageView.loadAvatar(photoJson);
        // Trimming first means a name of only spaces counts as empty and the extension number is
        // shown instead.
        if (TextUtils.isEmpty(model.getName().trim())) {
            // 如果用户名为空，则显示分机号
            helper.setText(R.id.nickname, model.getExtension());
        } else {
            helper.setText(R.id.nickname, model.getName());
        }

        // The transfer tab's rows transfer by their button; a search row is tapped as a whole.
        helper.setGone(R.id.btn_transfer, isMultiSelect);

        if (item.isLast()) {
            // On the last row the bottom gap appears only in multi-select mode. setVisible(false)
            // hides the divider but keeps its space, unlike setGone.
            helper.setGone(R.id.last_blank_view, !isMultiSelect);
            helper.setVisible(R.id.divider, false);
        } else {
            helper.setGone(R.id.last_blank_view, true);
            helper.setVisible(R.id.divider, true);
        }
    }
}
