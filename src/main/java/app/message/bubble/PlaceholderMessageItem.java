/*
 * Fallback bubble for view type 4 that shows a fixed "cannot be displayed" string in the
 * text-message layout. The text is coloured by whether the current user sent it. It is built
 * without an action listener.
 */
package app.message.bubble;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.vo.MsgWrapVo;

public class PlaceholderMessageItem extends BaseMsgProvider {

    public PlaceholderMessageItem() {
        super(null);
    }

    @Override
    protected boolean isAvatarVisible() {
        return true;
    }

    @Override
    protected boolean isTextMessage() {
        return true;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_text;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MsgWrapVo item) {
        helper.setText(R.id.tv_message, R.string.msg_cannot_be_displayed);
        // Same colour rule as TextMessageItem: one colour for own messages, another for the other
        // side.
        helper.setTextColorRes(R.id.tv_message, item.isSelf() ? R.color.fix_green_100 : R.color.text_white_red);
        super.convert(helper, item);
    }
}
