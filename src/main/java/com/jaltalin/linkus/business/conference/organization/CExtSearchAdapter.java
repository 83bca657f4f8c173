/*
 * Binds one directory search result per row for picking conference participants: avatar, presence
 * icon, name and a "[type] number" line with the matched part of each drawn in blue, and a select
 * icon. The match ranges come from the SortModel's highlight start and end fields, and the number
 * range is shifted past the type prefix. Whether the row can be picked, and which icon it shows,
 * is read from RefreshManager at bind time. Because of this, a rebind after any selection change
 * is enough to redraw the icons.
 */
package com.jaltalin.linkus.business.conference.organization;

import com.jaltalin.linkus.R;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.contacts2.ExtensionStatusManager;
import app.core.AppManager;
import app.selection.RefreshManager;
import app.calls.CallTypeFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.List;

public class CExtSearchAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {
    public CExtSearchAdapter(@Nullable List<SortModel> data) {
        super(R.layout.item_conference_ext, data);
        // Only the selection area is registered for child clicks, so taps on it go to the
        // item-child listener and not to the whole-row item listener.
        addChildClickViewIds(R.id.layout_search_ext_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        ExtensionModel extensionModel = (ExtensionModel) item.getObject();
        // The row header is always hidden here, while the select icon itself is always visible;
        // whether it can be tapped depends on its container below.
        helper.setGone(R.id.item_header, true);
        helper.setGone(R.id.iv_search_ext_select, false);
        AvatarImageView extPhoto = helper.getView(R.id.iv_search_ext_photo);
        String photoResource = AppManager.getExtensionPhotoJson(extensionModel);
        extPhoto.loadAvatar(photoResource);
        ExtensionStatusModel presenceStatusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
        helper.setImageResource(R.id.iv_search_presence_icon, presenceStatusModel.getPresenceSrc());

        String name = item.getName();
        String num = item.getNumber();

        // The colour is applied as a foreground (text) colour.
        int highlightColor = ContextCompat.getColor(getContext(),
                R.color.blue);
        // One span instance is attached to both the name and the number builders, so both
        // highlights use the same colour.
        ForegroundColorSpan highlightSpan =
                new ForegroundColorSpan(highlightColor);
        // The prefix is "[" + label + "] ", three characters longer than the label. A
        // five-character label therefore gives an eight-character prefix.
        String prefix = "[" + getContext().getString(CallTypeFormatter.getLabelRes(item.getType())) + "] ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        // The name span runs from the name highlight start to the name highlight end, so it is
        // set only when a start exists and the end is not before it.
        if (item.getHighlightedNameStart() > -1 && item.getHighlightedNameEnd() >= item.getHighlightedNameStart()) {
            ssb.setSpan(highlightSpan, item.getHighlightedNameStart(), item.getHighlightedNameEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        SpannableStringBuilder ssbNum = new SpannableStringBuilder(prefix + num);
        if (item.getHighlightedNumStart() > -1 && item.getHighlightedNumEnd() >= item.getHighlightedNumStart()) {
            // Highlight offsets are relative to the bare number, so the prefix length is added.
            // With an eight-character prefix, a match at 0 to 3 in the number becomes 8 to 11 in
            // the displayed text.
            ssbNum.setSpan(highlightSpan,
                    prefix.length() + item.getHighlightedNumStart(),
                    prefix.length() + item.getHighlightedNumEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        helper.setText(R.id.tv_item_name, ssb);
        helper.setText(R.id.tv_item_number, ssbNum);

        // Unselectable call types hide the whole selection area, which also removes its
        // child-click target.
        if (CallTypeFormatter.isUnselectable(item.getType())) {
            helper.setGone(R.id.layout_search_ext_select, true);
        } else {
            helper.setGone(R.id.layout_search_ext_select, false);
        }

        boolean isInConference = RefreshManager.getInstance().containsInConference(item);
        boolean isInSelected = RefreshManager.getInstance().containsInSelected(item);

        boolean hasDuplicate = RefreshManager.getInstance().hasDuplicateNumber(item);

        // Icon priority is: already in the conference, then duplicate number, then selected, then
        // unselected. An item that is both in the conference and selected therefore shows the
        // disabled check.
        if (isInConference) {
            helper.setImageResource(R.id.iv_search_ext_select, R.drawable.ic_check_selected_disabled);
        } else if (hasDuplicate) {
            helper.setImageResource(R.id.iv_search_ext_select, R.drawable.ic_check_unselectable);
        } else if (isInSelected) {
            helper.setImageResource(R.id.iv_search_ext_select, R.drawable.ic_check_selected);
        } else {
            helper.setImageResource(R.id.iv_search_ext_select, R.drawable.ic_check_unselected);
        }

        // The last row hides its bottom divider.
        helper.setGone(R.id.item_bottom_divider, item.isLast());
    }
}
