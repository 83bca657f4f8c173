/*
 * Binds each SortModel, whose object is a CdrOnlineVo, to an item_cdr_phone_record row. Each row
 * gets a checkbox state, an avatar, a name coloured by status, a presence icon for extensions, a
 * type label and a divider. Implementing LoadMoreModule turns on the load-more module that the
 * manage activity sets up.
 */
package com.jaltalin.linkus.business.calllog.online.dial.manage;

import app.lormerel.CallNumberMatcher;
import app.calls.CallTypeFormatter;
import app.contacts2.ExtensionStatusManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineVo;
import com.jaltalin.linkus.business.matchnumber.vo.RemoteMatchVo;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.Objects;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class CdrOnlineManageAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> implements LoadMoreModule {

    public CdrOnlineManageAdapter() {
        super(R.layout.item_cdr_phone_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SortModel sortModel) {

        ImageView checkState = holder.getView(R.id.check_state);
        AvatarImageView avatarIv = holder.getView(R.id.avatarIv);
        ImageView snapper = holder.getView(R.id.snapper);
        TextView contactNameIv = holder.getView(R.id.contactNameIv);
        TextView itemTypeTv = holder.getView(R.id.item_type);
        View divider = holder.getView(R.id.divider);
        CdrOnlineVo cdrOnlineVo = (CdrOnlineVo) sortModel.getObject();

        // Three checkbox states: disabled for records that cannot be deleted, and selected or
        // normal from SortModel.isCache.
        if (cdrOnlineVo.canDelete()) {
            if (sortModel.isCache()) {
                checkState.setImageResource(R.drawable.bg_checkbox_selected);
            } else {
                checkState.setImageResource(R.drawable.bg_checkbox_normal);
            }

        } else {
            checkState.setImageResource(R.drawable.bg_checkbox_disabled);
        }

        Object item = cdrOnlineVo.getObject();
        // The avatar and the type label use the record's inner object, not the CdrOnlineVo itself.
        avatarIv.loadAvatar(CallNumberMatcher.getInstance().getAvatarUrl(item));
        contactNameIv.setText(sortModel.getName());

        // Status 1 draws the name in red; any other status uses the grey colour.
        if (cdrOnlineVo.getStatus() == 1) {
            contactNameIv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            contactNameIv.setTextColor(ContextCompat.getColor(getContext(), R.color.dim_grayish));
        }

        // Only ExtensionModel rows show a presence icon; every other row hides it with GONE.
        if (item instanceof ExtensionModel) {
            ExtensionModel extensionModel = (ExtensionModel) item;
            ExtensionStatusModel extensionPresenceStatus = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
            snapper.setVisibility(View.VISIBLE);
            snapper.setImageResource(extensionPresenceStatus.getPresenceSrc());
        } else {
            snapper.setVisibility(View.GONE);
        }

        int itemType = sortModel.getType();

        if (item instanceof ContactsModel) {
            // For contacts, getType goes straight to setText(int), so it is treated as a string
            // resource ID.
            itemTypeTv.setText(itemType);
        } else if (item instanceof RemoteMatchVo) {
            // Remote matches read Company contact when number_type equals "company"; any other
            // value, null included, reads Company extension.
            itemTypeTv.setText(Objects.equals(cdrOnlineVo.getNumber_type(), "company") ? R.string.company_contact : R.string.company_extension);
        } else {
            // A type of -1 shows Unknown; other values map to a label resource through
            // CallTypeFormatter.
            if (itemType == -1) {
                itemTypeTv.setText(R.string.Unknown);
            } else {
                itemTypeTv.setText(CallTypeFormatter.getLabelRes(itemType));
            }
        }

        // The last row hides its divider with INVISIBLE, which keeps its space in the layout.
        if (sortModel.isLast()) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

    }
}
