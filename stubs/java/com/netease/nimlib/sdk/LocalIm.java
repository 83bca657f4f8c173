// Stand-in for the NetEase IM SDK (not served): the IM server and the devices' stores, in this
// process's memory. Sessions are kept per account; a sent message lands in the sender's session
// and in the session each receiver keeps with the sender (P2P) or in the team session of every
// member. The observers registered through NIMSDK are raised for the account signed in here.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalIm {
    /** The account signed in on this device, or null. */
    public static volatile String account;
    /** Session the user is looking at ("all" = every session, null = none): its messages are read at once. */
    public static volatile String chatting;

    private static final Map<String, Map<String, List<IMMessage>>> STORE = new LinkedHashMap<>();
    private static final Map<String, Map<String, Integer>> UNREAD = new LinkedHashMap<>();
    public static final Map<String, TeamImpl> TEAMS = new LinkedHashMap<>();
    public static final List<Observer<List<IMMessage>>> RECEIVE = new CopyOnWriteArrayList<>();
    public static final List<Observer<List<RecentContact>>> RECENT = new CopyOnWriteArrayList<>();
    public static final List<Observer<IMMessage>> STATUS = new CopyOnWriteArrayList<>();
    public static final List<Observer<com.netease.nimlib.sdk.msg.model.CustomNotification>> COMMANDS = new CopyOnWriteArrayList<>();

    private LocalIm() {
    }

    public static String key(String sessionId, SessionTypeEnum type) {
        return type + ":" + sessionId;
    }

    public static synchronized Map<String, List<IMMessage>> sessions(String owner) {
        return STORE.computeIfAbsent(String.valueOf(owner), k -> new LinkedHashMap<>());
    }

    public static synchronized List<IMMessage> history(String owner, String key) {
        return new ArrayList<>(sessions(owner).getOrDefault(key, Collections.emptyList()));
    }

    static synchronized Map<String, Integer> unread(String owner) {
        return UNREAD.computeIfAbsent(String.valueOf(owner), k -> new LinkedHashMap<>());
    }

    public static boolean matches(IMMessage m, String query) {
        return m.getContent() != null && query != null && m.getContent().toLowerCase().contains(query.toLowerCase());
    }

    /** Stores a message the signed-in account sends and hands it to each receiver's session. */
    public static synchronized IMMessage send(IMMessage message) {
        Msg m = (Msg) message;
        String from = account;
        m.from = from;
        m.direct = MsgDirectionEnum.Out;
        m.time = System.currentTimeMillis();
        List<String> receivers = new ArrayList<>();
        if (m.type == SessionTypeEnum.Team) {
            TeamImpl team = TEAMS.get(m.sessionId);
            if (team != null) receivers.addAll(team.members);
            receivers.remove(from);
        } else {
            receivers.add(m.sessionId);
        }
        sessions(from).computeIfAbsent(key(m.sessionId, m.type), k -> new ArrayList<>()).add(m);
        List<IMMessage> received = new ArrayList<>();
        for (String to : receivers) {
            Msg copy = m.copy();
            copy.direct = MsgDirectionEnum.In;
            copy.sessionId = m.type == SessionTypeEnum.Team ? m.sessionId : from;
            String k = key(copy.sessionId, copy.type);
            sessions(to).computeIfAbsent(k, x -> new ArrayList<>()).add(copy);
            boolean seen = to.equals(account) && ("all".equals(chatting) || k.equals(chatting));
            if (!seen) unread(to).merge(k, 1, Integer::sum);
            if (to.equals(account)) received.add(copy);
        }
        post(STATUS, m);
        if (!received.isEmpty()) post(RECEIVE, received);
        post(RECENT, recentContacts());
        return m;
    }

    public static synchronized List<RecentContact> recentContacts() {
        List<RecentContact> out = new ArrayList<>();
        if (account == null) return out;
        for (Map.Entry<String, List<IMMessage>> e : sessions(account).entrySet()) {
            if (!e.getValue().isEmpty()) {
                out.add(new Recent(e.getValue().get(e.getValue().size() - 1), unread(account).getOrDefault(e.getKey(), 0)));
            }
        }
        out.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return out;
    }

    public static synchronized void clearUnread(String key) {
        if (account != null && unread(account).remove(key) != null) post(RECENT, recentContacts());
    }

    public static synchronized int totalUnread() {
        int n = 0;
        for (int c : unread(account).values()) n += c;
        return n;
    }

    public static <T> void post(List<Observer<T>> observers, T event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Observer<T> o : observers) o.onEvent(event);
        });
    }

    public static final class Msg implements IMMessage {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String sessionId;
        SessionTypeEnum type;
        String from;
        MsgTypeEnum msgType;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        String content;
        public long time;
        MsgAttachment attachment;

        public Msg(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.type = type;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
            this.from = account;
        }

        Msg copy() {
            Msg c = new Msg(sessionId, type, msgType, content, attachment);
            c.uuid = uuid;
            c.from = from;
            c.time = time;
            return c;
        }

        @Override public String getUuid() { return uuid; }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return type; }
        @Override public String getFromAccount() { return from; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public MsgDirectionEnum getDirect() { return direct; }
        @Override public String getContent() { return content; }
        @Override public void setContent(String content) { this.content = content; }
        @Override public long getTime() { return time; }
        @Override public MsgAttachment getAttachment() { return attachment; }
    }

    public static final class Recent implements RecentContact {
        private final IMMessage last;
        private final int unread;

        Recent(IMMessage last, int unread) {
            this.last = last;
            this.unread = unread;
        }

        @Override public String getContactId() { return last.getSessionId(); }
        @Override public SessionTypeEnum getSessionType() { return last.getSessionType(); }
        @Override public String getFromAccount() { return last.getFromAccount(); }
        @Override public String getRecentMessageId() { return last.getUuid(); }
        @Override public MsgTypeEnum getMsgType() { return last.getMsgType(); }
        @Override public String getContent() { return last.getContent(); }
        @Override public long getTime() { return last.getTime(); }
        @Override public int getUnreadCount() { return unread; }
        @Override public MsgAttachment getAttachment() { return last.getAttachment(); }
    }

    public static final class TeamImpl implements Team {
        final String id;
        public String name;
        public String extension;
        final String creator;
        public final List<String> members = new CopyOnWriteArrayList<>();

        public TeamImpl(String id, String name, String creator) {
            this.id = id;
            this.name = name;
            this.creator = creator;
        }

        @Override public String getId() { return id; }
        @Override public String getName() { return name; }
        @Override public String getCreator() { return creator; }
        @Override public int getMemberCount() { return members.size(); }
        @Override public String getExtension() { return extension; }
        @Override public boolean isMyTeam() { return members.contains(account); }
    }

    public static final class Member implements TeamMember {
        private final String tid;
        private final String account;

        public Member(String tid, String account) {
            this.tid = tid;
            this.account = account;
        }

        @Override public String getTid() { return tid; }
        @Override public String getAccount() { return account; }
    }
}
