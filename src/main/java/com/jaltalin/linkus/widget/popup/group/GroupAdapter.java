/*
 * Binds GroupItem rows for the group popup. Each row gets a check icon for the checked item, an
 * optional count in parentheses, a tag chip when the extra is a PhoneBookModel, and a label taken
 * from text or a string resource. showCount is fixed per adapter, so either all rows show their
 * count or none do.
 */
package com.jaltalin.linkus.widget.popup.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.PhoneBookModel;

import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<GroupItem, BaseViewHolder> {
    private final boolean showCount;

    public GroupAdapter(@Nullable List<GroupItem> data, boolean showCount) {
        super(R.layout.item_group_popup, data);
        this.showCount = showCount;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupItem item) {
        ImageView iconV = (ImageView) holder.getView(R.id.icon);
        TextView labelV = (TextView) holder.getView(R.id.label);
        TextView countV = (TextView) holder.getView(R.id.count);
        TextView typeV = (TextView) holder.getView(R.id.type_tv);
        ImageView typeImgV = (ImageView) holder.getView(R.id.type_iv);

        // The badge view is hidden whenever the badge is not -1 and shown only for exactly -1.
        // Constructors that take no badge leave it at 0, so their rows hide it.
        holder.setGone(R.id.badge_view, item.getBadge() != -1);

        // INVISIBLE keeps the icon's space reserved when the row is unchecked.
        if (item.isChecked()) iconV.setVisibility(View.VISIBLE);
        else iconV.setVisibility(View.INVISIBLE);

        if (showCount) {
            countV.setVisibility(View.VISIBLE);
            // A negative count, such as the default -1, is shown as (0), while 5 is shown as (5).
            countV.setText("(" + (item.getCount() > -1 ? item.getCount() : 0) + ")");
        } else {
            countV.setVisibility(View.INVISIBLE);
        }

        // Only PhoneBookModel extras get a tag chip.
        if (item.getExtra() != null && item.getExtra() instanceof PhoneBookModel) {
            PhoneBookModel model = (PhoneBookModel) item.getExtra();
            if (!TextUtils.isEmpty(model.getTag())) {
                typeV.setVisibility(View.VISIBLE);
                // Most known tags map to fixed strings, and one tag swaps the text chip for the
                // image view. Any other non-empty tag gets the default label.
                switch (model.getTag()) {
                    case "ldap_ldap":
                        typeV.setText(R.string.phonebook_ldap);
                        break;
                    case "helpdesk":
                        typeV.setText(R.string.phonebook_helpdesk);
                        break;
                    case "azureactivedirectory":
                        typeV.setVisibility(View.GONE);
                        typeImgV.setVisibility(View.VISIBLE);
                        break;
                    case "sql_mssql":
                        typeV.setText(R.string.phonebook_mssql);
                        break;
                    default:
                        typeV.setText(R.string.phonebook_default);
                        break;
                }

                // Status 1 draws the chip in gray, and any other status uses the primary color
                // with the blue background.
                if (model.getStatus() == 1) {
                    holder.setTextColorRes(R.id.type_tv, R.color.gray_707070);
                    holder.setBackgroundResource(R.id.type_tv, R.drawable.bg_tags_item_bg);
                } else {
                    holder.setTextColorRes(R.id.type_tv, R.color.primary_color);
                    holder.setBackgroundResource(R.id.type_tv, R.drawable.bg_tags_item_blue_bg);
                }

            } else {
                typeV.setVisibility(View.GONE);
            }
        }

        // A non-empty label takes priority over titleRes. If neither is set, the label text is not
        // changed here.
        if (!TextUtils.isEmpty(item.getLabel())) labelV.setText(item.getLabel());
        else if (item.getTitleRes() != -1) labelV.setText(item.getTitleRes());
    }
}
