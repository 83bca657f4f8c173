/*
 * Callback for taps and long presses on a message bubble, given the message and its adapter
 * position.
 */
package app.message.bubble;

import com.jaltalin.linkus.message.vo.MsgWrapVo;

public interface MessageActionListener {
    void onMessageClick(MsgWrapVo msgWrapVo, int position);
    void onMessageLongClick(MsgWrapVo msgWrapVo, int position);
}
