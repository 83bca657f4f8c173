/*
 * Binds mobile-contact rows from SortModel items wrapping a MobileContactModel, showing
 * sort-letter headers on each section's first row and hiding the divider on its last. In mode 1 it
 * also shows a selection icon whose state comes from RefreshManager's conference and selected
 * sets.
 */
package app.contacts3;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import app.selection.RefreshManager;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class MobileContactAdapter extends BaseItemProvider<SortModel> {

    /**
     * Mode 1 turns on the selection icon; any other value hides it.
     */
    private int mode;

    public MobileContactAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mobile_contact;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SortModel data) {
        // Null items are skipped, leaving the recycled view unchanged.
        if (data == null) return;

        if (data.isFirst()) {
            // setGone with false makes the header visible.
            holder.setGone(R.id.ll_type, false);
            holder.setText(R.id.tv_type, data.getSortLetters());
        } else {
            holder.setGone(R.id.ll_type, true);
        }

        MobileContactModel mobileContact = (MobileContactModel) data.getObject();
        String head = AppManager.getPhotoJson(mobileContact);
        AvatarImageView headView = holder.getView(R.id.mobile_head_view);
        headView.loadAvatar(head);
        holder.setText(R.id.mobile_name_tv, mobileContact.getName());

        holder.setGone(R.id.view_line, data.isLast());

        // 多选模式
        if (mode == 1) {
            holder.setGone(R.id.iv_address_book_checked, false);

            boolean isSelected = RefreshManager.getInstance().containsInConference(data);
            boolean isAppendSelected = RefreshManager.getInstance().containsInSelected(data);
            // Conference membership is checked first, so a contact already in the conference shows
            // the inactive icon even if it is also selected.
            if (isSelected) {
                holder.setImageResource(R.id.iv_address_book_checked, R.drawable.select_inactivated_icon);
            } else if (isAppendSelected) {
                holder.setImageResource(R.id.iv_address_book_checked, R.drawable.select_activated_icon);
            } else {
                holder.setImageResource(R.id.iv_address_book_checked, R.drawable.select_add_icon);
            }
        } else {
            holder.setGone(R.id.iv_address_book_checked, true);
        }
    }
}
