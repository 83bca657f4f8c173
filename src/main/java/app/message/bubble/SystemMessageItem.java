/*
 * Renders system notices (view type 100) as one line of text chosen by the message's msg_type.
 * Types 2, 3 and 7 map to fixed strings. Types 1, 5, 6 and 8 fill a format string with fields read
 * from the JSON in the message's param. Any other type shows msg_body unchanged.
 */
package app.message.bubble;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.vo.MsgWrapVo;

public class SystemMessageItem extends BaseMsgProvider {

    public SystemMessageItem(MessageActionListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewType() {
        return 100;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_system_info;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MsgWrapVo item) {
        int type = item.getMsgsVo().getMsg_type();
        // Default text kept for types without a case, e.g. type 4 shows the raw body.
        String formatStr = item.getMsgsVo().getMsg_body();
        switch (type) {
            case 1:
                // The parsed param supplies "from" then "to", in that order, as the format
                // arguments.
                JSONObject json = JSON.parseObject(item.getMsgsVo().getParam());
                formatStr = getContext().getString(R.string.conversation_message_forward_title, json.getString("from"), json.getString("to"));
                break;
            case 2:
                formatStr = getContext().getString(R.string.conversation_message_group_dissmiss);
                break;
            case 3:
                formatStr = getContext().getString(R.string.conversation_message_clear);
                break;
            case 5:
                JSONObject json2 = JSON.parseObject(item.getMsgsVo().getParam());
                // Arguments go in reverse order here: "to" first, then "from".
                formatStr = getContext().getString(R.string.conversation_message_group_update_owner, json2.getString("to"), json2.getString("from"));
                break;
            case 6:
                JSONObject json3 = JSON.parseObject(item.getMsgsVo().getParam());
                formatStr = getContext().getString(R.string.conversation_message_group_update_name, json3.getString("from"), json3.getString("to"));
                break;
            case 7:
                formatStr = getContext().getString(R.string.conversation_message_exit_group);
                break;
            case 8:
                JSONObject json6 = JSON.parseObject(item.getMsgsVo().getParam());
                // Three arguments, in order: "from", "to" and "duration".
                formatStr = getContext().getString(R.string.conversation_message_voip_call, json6.getString("from"), json6.getString("to"), json6.getString("duration"));
                break;
        }
        helper.setText(R.id.tv_content, formatStr);
        super.convert(helper, item);
    }
}
