/*
 * Binds MenuItem rows for the attached menu popup. Each row gets an optional icon, a label from a
 * string resource and half opacity when disabled. One of four backgrounds is chosen from the
 * selected and marked flags.
 */
package com.jaltalin.linkus.widget.popup.menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    public MenuAdapter(@Nullable List<MenuItem> data) {
        super(R.layout.item_menu_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MenuItem item) {
        // An iconRes of -1, the MenuItem default, hides the icon view.
        if (item.getIconRes() != -1) {
            holder.setGone(R.id.menu_icon, false);
            holder.setImageResource(R.id.menu_icon, item.getIconRes());
            holder.getView(R.id.menu_icon).setAlpha(item.isEnabled() ? 1f : 0.5f);
        } else {
            holder.setGone(R.id.menu_icon, true);
        }
        holder.setText(R.id.menu_label, item.getTextRes());
        holder.getView(R.id.menu_label).setAlpha(item.isEnabled() ? 1f : 0.5f);
        // A marked row hides its bottom divider.
        holder.setGone(R.id.bottom_line, item.isMarked());
        holder.setTextColorRes(R.id.menu_label, R.color.black);
        // Both flags pick the pressed last-item background, selected alone the pressed one, marked
        // alone the last-item one, and neither the plain one.
        if (item.isSelected() && item.isMarked())
            holder.setBackgroundResource(R.id.layout, R.drawable.bg_popup_pressed_last_item_1);
        else if (item.isSelected())
            holder.setBackgroundResource(R.id.layout, R.drawable.bg_popup_pressed_item_1);
        else if (item.isMarked())
            holder.setBackgroundResource(R.id.layout, R.drawable.bg_popup_last_item_1);
        else holder.setBackgroundResource(R.id.layout, R.drawable.bg_popup_item_1);
    }
}
