/*
 * Callback the conversation screen implements, which the input panel and message list call to send
 * messages and to open or collapse the input's actions.
 */
package chat;

import com.jaltalin.linkus.message.vo.MsgsVo;

/**
 * The conversation screen as the input and the message list see it.
 */
public interface MessageSender {
    /** False when the message may not be sent now. */
    boolean sendMessage(MsgsVo msgsVo);

    void shouldCollapseInputPanel();

    /** The input's actions opened. */
    void onInputPanelExpand();
}
