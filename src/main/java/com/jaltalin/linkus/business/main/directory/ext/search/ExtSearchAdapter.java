/*
 * Renders one extension search result per row: it hides the SIP and status views, loads the avatar
 * and presence icon, and tints the matched parts of the name and number. The highlight ranges come
 * from the SortModel, and the number's range is shifted to account for the call-type label
 * prepended to it.
 */
package com.jaltalin.linkus.business.main.directory.ext.search;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.contacts2.ExtensionStatusManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import java.util.List;

import app.calls.CallTypeFormatter;

public class ExtSearchAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    public ExtSearchAdapter(@Nullable List<SortModel> data) {
        super(R.layout.item_ext_search, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel model) {
        // The row's payload must be an ExtensionModel; any other object type here throws a
        // ClassCastException.
        ExtensionModel item = (ExtensionModel) model.getObject();
        // The SIP icon and both status views are hidden on every row, so recycled views never show
        // them.
        helper.setGone(R.id.item_contact_icon_sip, true);
        helper.setGone(R.id.item_status, true);
        helper.setGone(R.id.item_sip_status, true);
        ((AvatarImageView) helper.getView(R.id.iv_avatar))
                .loadAvatar(AppManager.getExtensionPhotoJson(item));
        helper.setImageResource(R.id.iv_presence,
                ExtensionStatusManager.getInstance().buildPresenceStatus(item).getPresenceSrc());

        // The same light-blue span object is used for the name highlight and the number highlight.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue_35C2FF));
        SpannableStringBuilder nameSpannable = new SpannableStringBuilder(model.getName());
        // The name span runs from the name highlight start up to the name highlight end, so it
        // is applied only when that range is non-empty or zero-length, never reversed.
        if (model.getHighlightedNameStart() > -1 && model.getHighlightedNameEnd() >= model.getHighlightedNameStart()) {
            nameSpannable.setSpan(colorSpan, model.getHighlightedNameStart(), model.getHighlightedNameEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The label prefix is why the number highlight is moved right by typeLen. For example, a
        // label "Mobile" gives "[Mobile] " with typeLen 9, so a number match at 2..5 is tinted at
        // 11..14 in the combined text.
        String typeStr = "[" + getContext().getString(CallTypeFormatter.getLabelRes(model.getType())) + "] ";
        int typeLen = typeStr.length();
        SpannableStringBuilder numberSpannable = new SpannableStringBuilder(typeStr + model.getNumber());
        if (model.getHighlightedNumStart() > -1 && model.getHighlightedNumEnd() >= model.getHighlightedNumStart()) {
            numberSpannable.setSpan(colorSpan, model.getHighlightedNumStart() + typeLen, model.getHighlightedNumEnd() + typeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        helper.setText(R.id.tv_title, nameSpannable);
        helper.setText(R.id.tv_desc, numberSpannable);
        // Only the last row hides its bottom divider.
        helper.setGone(R.id.divider_bottom, model.isLast());
    }


}
