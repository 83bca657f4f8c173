/*
 * An immutable pair set once in the constructor. Subscribers need both values, because readMsgId
 * only has meaning within its conversation.
 */
package app.event;

/**
 * The customer of a conversation read its messages up to readMsgId.
 */
public class ConversationReadEvent {
    private final int conversationId;
    private final int readMsgId;

    public ConversationReadEvent(int conversationId, int readMsgId) {
        this.conversationId = conversationId;
        this.readMsgId = readMsgId;
    }

    public int getConversationId() {
        return conversationId;
    }

    public int getReadMsgId() {
        return readMsgId;
    }
}
