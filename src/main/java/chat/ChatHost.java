/*
 * Immutable holder passed to a conversation screen's parts so they share one activity, one
 * CnvCacheVo and one MessageSender. Its fields are final and set only in the constructor.
 */
package chat;

import androidx.fragment.app.FragmentActivity;

import com.jaltalin.linkus.message.vo.CnvCacheVo;

/**
 * What the parts of a conversation screen share: the screen, the conversation and the sender of
 * its messages.
 */
public class ChatHost {
    public final FragmentActivity context;
    public final CnvCacheVo chatInfo;
    public final MessageSender messageSender;

    public ChatHost(FragmentActivity context, CnvCacheVo chatInfo, MessageSender messageSender) {
        this.context = context;
        this.chatInfo = chatInfo;
        this.messageSender = messageSender;
    }
}
