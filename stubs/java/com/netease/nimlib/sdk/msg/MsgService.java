// Stand-in for the NetEase IM SDK (not served): sending and reading messages of the local store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    /** Refused with 1000 while no account is signed in. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (LocalIm.account == null) return InvocationFuture.failed(1000);
        LocalIm.send(message);
        return InvocationFuture.of(null);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return InvocationFuture.of(LocalIm.recentContacts());
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return LocalIm.recentContacts();
    }

    /** Up to limit messages before (QUERY_OLD) or after the anchor's time, oldest first when asc. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all = LocalIm.history(LocalIm.account, LocalIm.key(anchor.getSessionId(), anchor.getSessionType()));
        long t = anchor.getTime() == 0 && direction == QueryDirectionEnum.QUERY_OLD ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> out = new ArrayList<>();
        for (IMMessage m : all) {
            // Here <= and >= keep the anchor and any message with its exact time; the SDK leaves
            // the anchor out of the result.
            if (direction == QueryDirectionEnum.QUERY_OLD ? m.getTime() <= t : m.getTime() >= t) out.add(m);
        }
        if (out.size() > limit) out = direction == QueryDirectionEnum.QUERY_OLD ? out.subList(out.size() - limit, out.size()) : out.subList(0, limit);
        out = new ArrayList<>(out);
        if (!asc) java.util.Collections.reverse(out);
        return InvocationFuture.of(out);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> out = new ArrayList<>();
        for (List<IMMessage> l : LocalIm.sessions(LocalIm.account).values()) {
            for (IMMessage m : l) if (uuids.contains(m.getUuid())) out.add(m);
        }
        return out;
    }

    /** The session on screen: its unread count is cleared and new messages in it arrive read. */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        LocalIm.chatting = account == null || MSG_CHATTING_ACCOUNT_ALL.equals(account) ? account : LocalIm.key(account, type);
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) LocalIm.clearUnread(LocalIm.key(account, type));
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        LocalIm.clearUnread(LocalIm.key(account, type));
    }

    public void clearChattingHistory(String account, SessionTypeEnum type) {
        LocalIm.sessions(LocalIm.account).remove(LocalIm.key(account, type));
        LocalIm.clearUnread(LocalIm.key(account, type));
    }

    public int getTotalUnreadCount() {
        return LocalIm.totalUnread();
    }
}
