/*
 * Shows a text message's body in the shared text layout under view type 10, colours the text by
 * whether the current user sent it, and asks the base provider for the compact bubble form.
 */
package app.message.bubble;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.vo.MsgWrapVo;

public class TextMessageItem extends BaseMsgProvider {

    public TextMessageItem(MessageActionListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewType() {
        return 10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_text;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MsgWrapVo item) {
        helper.setText(R.id.tv_message, item.getMsgsVo().getMsg_body());
        helper.setTextColorRes(R.id.tv_message, item.isSelf() ? R.color.fix_green_100 : R.color.text_white_red);
        super.convert(helper, item);
    }

    @Override
    protected boolean isCompactBubble() {
        // Read by the base provider; PlaceholderMessageItem shares the layout but does not
        // override this.
        return true;
    }
}
