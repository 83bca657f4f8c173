package app.event;

/**
 * Posted when the other side of a live chat has read the conversation up to a message.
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
