package com.jaltalin.linkus.business.conference.organization;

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

/**
 * List rows for extension search results; each row shows avatar, presence, highlighted name and
 * number, and a selection state icon.
 */
public class CExtSearchAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {
    public CExtSearchAdapter(@Nullable List<SortModel> data) {
        super(2131558644, data);
        // Registers the selection icon as a child click target, so taps on it go to the child
        // click listener rather than the row click listener.
        addChildClickViewIds(2131362546);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // The row object is cast without a check, so every item in this list must wrap an
        // ExtensionModel.
        ExtensionModel extensionModel = (ExtensionModel) item.getObject();
        helper.setGone(2131361903, true);
        helper.setGone(2131362547, false);
        AvatarImageView extPhoto = helper.getView(2131362533);
        String photoResource = AppManager.getExtensionPhotoJson(extensionModel);
        extPhoto.loadAvatar(photoResource);
        ExtensionStatusModel presenceStatusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
        helper.setImageResource(2131362556, presenceStatusModel.getPresenceSrc());

        String name = item.getName();
        String num = item.getNumber();

        // The colour is applied as a foreground (text) colour.
        int highlightColor = ContextCompat.getColor(getContext(),
                2131099702);
        ForegroundColorSpan highlightSpan =
                new ForegroundColorSpan(highlightColor);
        // The number line starts with a bracketed type label, e.g. "[Extension] 1001"; its length
        // shifts every highlight offset on that line.
        String prefix = "[" + getContext().getString(CallTypeFormatter.getLabelRes(item.getType())) + "] ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        // The name span runs from the name highlight start to the name highlight end, so it is
        // set only when a start exists and the end is not before it.
        if (item.getHighlightedNameStart() > -1 && item.getHighlightedNameEnd() >= item.getHighlightedNameStart()) {
            ssb.setSpan(highlightSpan, item.getHighlightedNameStart(), item.getHighlightedNameEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        SpannableStringBuilder ssbNum = new SpannableStringBuilder(prefix + num);
        // Offsets here are relative to the raw number, so the prefix length is added; for a
        // 12-char prefix and range 0..3 the span covers 12..15.
        if (item.getHighlightedNumStart() > -1 && item.getHighlightedNumEnd() >= item.getHighlightedNumStart()) {
            ssbNum.setSpan(highlightSpan,
                    prefix.length() + item.getHighlightedNumStart(),
                    prefix.length() + item.getHighlightedNumEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        helper.setText(2131363420, ssb);
        helper.setText(2131363441, ssbNum);

        // Types that cannot be selected hide the selection icon entirely, so they also get no
        // child click.
        if (CallTypeFormatter.isUnselectable(item.getType())) {
            helper.setGone(2131362546, true);
        } else {
            helper.setGone(2131362546, false);
        }

        boolean isInConference = RefreshManager.getInstance().containsInConference(item);
        boolean isInSelected = RefreshManager.getInstance().containsInSelected(item);

        boolean hasDuplicate = RefreshManager.getInstance().hasDuplicateNumber(item);

        // Order sets precedence: already in the conference wins over a duplicate number, which
        // wins over merely selected.
        if (isInConference) {
            helper.setImageResource(2131362547, 2131231034);
        } else if (hasDuplicate) {
            helper.setImageResource(2131362547, 2131231035);
        } else if (isInSelected) {
            helper.setImageResource(2131362547, 2131231033);
        } else {
            helper.setImageResource(2131362547, 2131231036);
        }

        // The divider is hidden on the last row of a group.
        helper.setGone(2131362596, item.isLast());
    }
}
