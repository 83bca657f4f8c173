/*
 * Binds conversation search results of view type 17 with the item_message_search layout. Each row
 * is a SortModel wrapping a ConversationVo and shows an avatar, a channel icon, the name with its
 * highlighted match range, a preview line and a divider. It reads the first and last flags that
 * markGroupBounds sets: first decides whether the group header appears, and last decides how the
 * divider and delete icon look. The preview depends on msg_type: 0 shows the body plus file tags,
 * 4 shows a recall notice, and 1 to 3 and 5 to 8 show event strings, some built from the JSON
 * param. Clicking a row opens MessageActivity for its conversation.
 */
package com.jaltalin.linkus.business.main.directory;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.MessageActivity;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.Objects;

public class ConversationItemProvider extends ThrottledChildClickListener<Object> {

    /**
     * When true, the first row of a group shows the header tile with the phone book tab heading.
     */
    private final boolean showMention;
    public ConversationItemProvider(boolean showMention) {
        this.showMention = showMention;
    }

    @Override
    protected void onNoDoubleChildClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, Object o, int i) {
        // item 子元素点击

    }

    @Override
    protected void onNoDoubleClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, Object o, int i) {
        if (o instanceof SortModel) {
            // A row whose object is not a ConversationVo throws on this cast; a null object is
            // skipped.
            ConversationVo vo = (ConversationVo) ((SortModel) o).getObject();
            if (vo != null) {
                MessageActivity.start(getContext(), vo);
            }
        }
    }

    @Override
    public int getItemViewType() {
        return 17;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
        SortModel sortModel = (SortModel) o;

        LinearLayout chatsTile = baseViewHolder.getView(R.id.llChatsTile);
        // 提及
        TextView tvMention = baseViewHolder.getView(R.id.tv_mention);
        // Uses half of the view's original left padding, remembered in a tag on the first bind.
        Object originalPadding = tvMention.getTag(R.id.tv_mention);
        // Caching the padding matters because views are recycled. Reading getPaddingLeft on a
        // later bind would return the already halved value, so padding 32 would shrink to 16, 8, 4
        // instead of staying at 16.
        if (!(originalPadding instanceof Integer)) {
            originalPadding = tvMention.getPaddingLeft();
            tvMention.setTag(R.id.tv_mention, originalPadding);
        }
        tvMention.setPadding((Integer) originalPadding / 2, 0, 0, 0);
        // The tile is hidden in the else branch on every bind, so a recycled holder never keeps a
        // header from an earlier row.
        if (showMention && sortModel.isFirst()) {
            chatsTile.setVisibility(View.VISIBLE);
            tvMention.setText(R.string.conversation_phone_book_tab);
        } else {
            chatsTile.setVisibility(View.GONE);
        }

        ConversationVo model = (ConversationVo) sortModel.getObject();
        AvatarImageView imAvatar = baseViewHolder.getView(R.id.im_avatar);
        // Facebook conversations with a non-empty avatar URL use the Facebook loader; every other
        // case loads from the photo path. getTo_user must be non-null here.
        if (Objects.equals(model.getType(), "facebook") && !TextUtils.isEmpty(model.getTo_user().getAvatar())) {
            imAvatar.loadFacebookAvatar(model.getTo_user().getAvatar());
        } else {
            imAvatar.loadAvatar(model.getTo_user().getPhotoPath());
        }
        // 显示图标信息
        switch (model.getType()) {
            case "facebook":
                baseViewHolder.setImageResource(R.id.iv_type, R.mipmap.chat_type_facebook);
                break;

            case "livechat":
                baseViewHolder.setImageResource(R.id.iv_type, R.mipmap.chat_type_livechat);
                break;

            case "whatsapp":
                baseViewHolder.setImageResource(R.id.iv_type, R.mipmap.chat_type_whatsapp);
                break;
            default:
                baseViewHolder.setImageResource(R.id.iv_type, R.mipmap.chat_type_other);
                break;
        }

        // tvName
        int color = ContextCompat.getColor(getContext(), R.color.blue);
        ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(color);
        String name = sortModel.getName();
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        // The end is clamped to the name length so setSpan stays in range when the stored end runs
        // past the name; for example, end 8 on a five-character name becomes 5.
        int end = sortModel.getHighlightedNameEnd();
        if (end > name.length()) {
            end = name.length();
        }
        // A span is applied only when a start was recorded (not -1) and the stored range is not
        // reversed.
        if (sortModel.getHighlightedNameStart() > -1 && sortModel.getHighlightedNameEnd() >= sortModel.getHighlightedNameStart()) {
            builder.setSpan(
                    nameColorSpan,
                    sortModel.getHighlightedNameStart(),
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        baseViewHolder.setText(R.id.tv_name, builder);

        // tvContent
        String content = model.getMsg_body();
        // StringBuilder(String) rejects null, so msg_body must be non-null for every message type,
        // even types whose text is replaced later.
        StringBuilder stringBuilder = new StringBuilder(content);
        /**
         * 判断消息类型
         */
        if (model.getMsg_type() == 0) {
            //文件消息按类型追加标签
            if (ListUtils.isNotEmpty(model.getFilesVoList())) {
                // Adds one bracketed tag per attached file after the body. Types containing
                // "image" get the image tag, except "image/gif", which falls through to the file
                // tag. Types containing "video" get the video tag, and all others get the file
                // tag. Example: body "hi" with image/png and application/pdf files gives "hi[image
                // label][file label]".
                for (FileVo fileVo : model.getFilesVoList()) {
                    String type = fileVo.getType();
                    if (!TextUtils.isEmpty(type) && type.contains("image") && !type.equals("image/gif")) {
                        stringBuilder.append("[").append(getContext().getString(R.string.message_type_image)).append("]");
                    } else if (!TextUtils.isEmpty(type) && type.contains("video")) {
                        stringBuilder.append("[").append(getContext().getString(R.string.message_type_video)).append("]");
                    } else {
                        stringBuilder.append("[").append(getContext().getString(R.string.message_type_file)).append("]");
                    }
                }
            }

        } else if (model.getMsg_type() == 4) {
            String recallInfo = getContext().getString(R.string.message_recalled);
            stringBuilder = new StringBuilder(recallInfo);
        } else {
            switch (model.getMsg_type()) {
                case 1: {
                    // Cases 1, 5, 6 and 8 parse param as JSON and read "from" and "to", and case 8
                    // also reads "duration". Case 5 passes to before from into its format string,
                    // while cases 1 and 6 pass from first. Any msg_type not listed keeps the raw
                    // body.
                    JSONObject jsonObject = JSON.parseObject(model.getParam());
                    String from = jsonObject.getString("from");
                    String to = jsonObject.getString("to");
                    String welcomeInfo = getContext().getString(R.string.conversation_welcome, from, to);
                    stringBuilder = new StringBuilder(welcomeInfo);
                    break;
                }
                case 2: {
                    String assignInfo = getContext().getString(R.string.conversation_assigned);
                    stringBuilder = new StringBuilder(assignInfo);
                    break;
                }
                case 3: {
                    String closeInfo = getContext().getString(R.string.conversation_closed);
                    stringBuilder = new StringBuilder(closeInfo);
                    break;
                }
                case 5: {
                    JSONObject jsonObject = JSON.parseObject(model.getParam());
                    String from = jsonObject.getString("from");
                    String to = jsonObject.getString("to");
                    String transferInfo = getContext().getString(R.string.conversation_transferred, to, from);
                    stringBuilder = new StringBuilder(transferInfo);
                    break;
                }
                case 6: {
                    JSONObject jsonObject = JSON.parseObject(model.getParam());
                    String from = jsonObject.getString("from");
                    String to = jsonObject.getString("to");
                    String grantInfo = getContext().getString(R.string.conversation_granted, from, to);
                    stringBuilder = new StringBuilder(grantInfo);
                    break;
                }
                case 7: {
                    String assignInfo = getContext().getString(R.string.conversation_assigned_to_you);
                    stringBuilder = new StringBuilder(assignInfo);
                    break;
                }
                case 8: {
                    JSONObject jsonObject = JSON.parseObject(model.getParam());
                    String from = jsonObject.getString("from");
                    String to = jsonObject.getString("to");
                    String duration = jsonObject.getString("duration");
                    String reopenInfo = getContext().getString(R.string.conversation_reopened, from, to, duration);
                    stringBuilder = new StringBuilder(reopenInfo);
                    break;
                }
            }
        }
        baseViewHolder.setText(R.id.tv_content, stringBuilder.toString());

        // 分割线
        View view = baseViewHolder.getView(R.id.view_divider);
        // On the last row of a group the divider is made INVISIBLE, which keeps its space, and
        // iv_delete is hidden when the row is selected. On every other row iv_delete is always
        // hidden and the divider is shown.
        if (sortModel.isLast()) {
            baseViewHolder.setGone(R.id.iv_delete, sortModel.isSelected());
            view.setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.setGone(R.id.iv_delete, true);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_search;
    }
}
