/*
 * Carries a message MsgsVo with an id and either a conversation or a list index. The constructor
 * that takes a ConversationVo leaves index at 0. The one that takes an index leaves conversation
 * null, so a reader must know which form it received.
 */
package app.event;

import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.MsgsVo;

public class MessageConversationHolder {

    private final int id;

    private ConversationVo conversation;

    private final MsgsVo msgsVo;

    private int index;

    public MessageConversationHolder(int id, MsgsVo msgsVo, ConversationVo conversation) {
        this.id = id;
        this.msgsVo = msgsVo;
        this.conversation = conversation;
    }


    public ConversationVo getConversation() {
        return conversation;
    }

    public int getIndex() {
        return index;
    }

    public MsgsVo getMsgsVo() {
        return msgsVo;
    }

    public int getId() {
        return id;
    }

    public MessageConversationHolder(int id, int index, MsgsVo msgsVo) {
        this.id = id;
        this.index = index;
        this.msgsVo = msgsVo;
    }
}
