/*
 * Shows message search hits inside one conversation. Each row has the sender's avatar and name,
 * the time, and a content line. When a record holds several hits, the content line is a count
 * summary. Otherwise it shows the message text with each hit tinted. If the first hit would fall
 * past the available width, the text is cut and prefixed with "..." so the hit stays visible.
 * convert measures the row and stores the text view and the usable width in fields, and
 * computeEllipsisOffset reads those fields on the same call.
 */
package com.jaltalin.linkus.business.main.directory.im;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.search.model.RecordHitInfo;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.common.ui.imageview.HeadImageView;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import app.core.AppManager;

import java.util.List;

public class ImContentDetailAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    /**
     * Both fields are overwritten for each row in convert before computeEllipsisOffset reads them.
     */
    private TextView contentView;
    private int maxTextWidth;

    public ImContentDetailAdapter() {
        super(R.layout.item_content_detail);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, SortModel model) {
        MsgIndexRecord record = (MsgIndexRecord) model.getObject();
        HeadImageView ivAvatar = holder.getView(R.id.iv_avatar);
        String messageFromAccount = record.getMessage().getFromAccount();
        // The sender's extension is found by IM account id, and its name is read without a null
        // check.
        ExtensionModel extension = ImCache.getExtensionModelByImId(messageFromAccount);
        ivAvatar.loadAvatar(AppManager.getExtensionPhotoJson(extension));
        holder.setText(R.id.tv_title, extension.getName());
        TextView tvTime = holder.getView(R.id.tv_time);
        String timeString = TimeFormatter.getTimeShowString(getContext(), record.getTime(), false);
        tvTime.setText(timeString);
        holder.setVisible(R.id.divider_bottom, !model.isLast());

        contentView = holder.getView(R.id.tv_content);
        View parent = (View) contentView.getParent();
        // A parent that has not been laid out yet reports width 0. It is measured here at exactly
        // the display width minus 88dp so that the width below is usable.
        if (parent.getMeasuredWidth() == 0) {
            parent.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getDisplayWidth() - ScreenUtils.dip2px(88),
                    View.MeasureSpec.EXACTLY), 0);
        }
        // The usable width is the parent width minus the widths of "..." and of the time text.
        maxTextWidth = (int) (parent.getMeasuredWidth() - contentView.getPaint().measureText("...") - tvTime.getPaint().measureText(timeString));
        if (record.getCount() > 1) {
            // When isLanguage("tr") is true, the query and the count are passed to the same format
            // resource in reverse order.
            holder.setText(R.id.tv_content, ListUtils.isLanguage("tr") ? getContext().getString(R.string.chat_message_high_num, record.getQuery(), record.getCount()) :
                    getContext().getString(R.string.chat_message_high_num, record.getCount(), record.getQuery()));
        } else {
            String text = record.getText();
            List<RecordHitInfo> hitInfo = record.cloneHitInfo();
            if (hitInfo == null || hitInfo.isEmpty()) {
                contentView.setText(text);
            } else {
                // Only the first hit decides the cut. Hit ends are inclusive, so start 40 and end
                // 44 give a length of 5.
                int hitStartIndex = hitInfo.get(0).start;
                int hitLength = hitInfo.get(0).end - hitInfo.get(0).start + 1;
                Object[] result = computeEllipsisOffset(record.getText(), hitStartIndex, hitLength);
                Boolean start = (Boolean) result[0];
                int resultOffset = (int) result[1];
                // When the text is cut, resultOffset characters before the hit are kept. Every hit
                // is then shifted by offset = newHitStartIndex - 3 to account for the "..."
                // prefix. For example, hitStart 40 and resultOffset 10 give newHitStartIndex 30
                // and offset 27, so the hit moves to 13, which is 3 + 10.
                if (start) {
                    int newHitStartIndex = hitStartIndex - resultOffset;
                    text = "..." + text.substring(newHitStartIndex);
                    int offset = newHitStartIndex - 3;
                    for (RecordHitInfo info : hitInfo) {
                        info.start = info.start - offset;
                        info.end = info.end - offset;
                    }
                }
                highlightText(contentView, text, hitInfo);
            }
        }
    }

    private static final void highlightText(
            TextView textView,
            String text,
            List<RecordHitInfo> hitInfo) {
        if (hitInfo == null || hitInfo.isEmpty()) {
            textView.setText(text);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(text);
            for (RecordHitInfo info : hitInfo) {
                // RecordHitInfo ends are inclusive, so each span covers start to end + 1.
                spannableString.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.blue_35C2FF)), info.start, info.end + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannableStringBuilder.append(spannableString);
            textView.setText(spannableStringBuilder);
        }
    }

    // Returns whether the text has to be cut before the first hit, and how many characters stay visible before it.
    private Object[] computeEllipsisOffset(String str, int start, int keywordLen) {

        Paint textPaint = contentView.getPaint();
        // The text is measured up to the end of the first hit. charWidth is the average character
        // width over that prefix, and the estimate below uses it.
        float contentWidth = textPaint.measureText(str.substring(0, start + keywordLen));
        float charWidth = contentWidth / (start + keywordLen);

        boolean result = false;
        int textOffset = 0;
        // When the prefix fits, nothing is cut and the offset stays 0.
        if (contentWidth >= maxTextWidth) {
            result = true;
            // This estimates how many characters fit, minus 3 for "..." and minus the hit length.
            // For example, a width of 300 and a charWidth of 10 give 30 − 3 − 5 = 22 characters
            // before a 5-character hit. Because contentWidth reached maxTextWidth, the result
            // never exceeds start − 3, so the substring below stays in range.
            textOffset = (int) (1.0f * maxTextWidth / charWidth) - 3 - keywordLen;
            if (textOffset < 0) {
                textOffset = 0;
            }
            String newText = "..." + str.substring(start - textOffset, start + keywordLen);
            if (textOffset > 0) {
                // The average can underestimate the real width, so the cut text is measured again.
                // Any overflow, divided by its average character width plus one, is removed from
                // the offset. Only one such correction is made.
                float newTextWidth = contentView.getPaint().measureText(newText);
                if (newTextWidth > this.maxTextWidth) {
                    textOffset -= (int) ((newTextWidth - this.maxTextWidth) / (newTextWidth / newText.length())) + 1;
                    if (textOffset < 0) {
                        textOffset = 0;
                    }
                }
            }
        }

        // The Boolean and the autoboxed Integer are read back in convert by casting.
        return new Object[]{result, textOffset};
    }
}
