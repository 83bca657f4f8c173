// Stand-in for the NetEase IM SDK (not served): full-text search over the local message store.
package com.netease.nimlib.sdk.lucene;

import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LuceneService {
    /** Each hit of the session, newest first. */
    public List<MsgIndexRecord> searchSessionBlock(String query, SessionTypeEnum type, String sessionId) {
        List<MsgIndexRecord> out = new ArrayList<>();
        List<IMMessage> list = LocalIm.history(LocalIm.account, LocalIm.key(sessionId, type));
        for (int i = list.size() - 1; i >= 0; i--) {
            if (LocalIm.matches(list.get(i), query)) out.add(new MsgIndexRecord(list.get(i), query, 1));
        }
        return out;
    }

    /** One record per session that has hits (its newest hit, with the session's hit count); limit < 0 means all. */
    public List<MsgIndexRecord> searchAllSessionBlock(String query, int limit) {
        Map<String, List<IMMessage>> hits = new LinkedHashMap<>();
        for (Map.Entry<String, List<IMMessage>> e : LocalIm.sessions(LocalIm.account).entrySet()) {
            for (IMMessage m : e.getValue()) {
                if (LocalIm.matches(m, query)) hits.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(m);
            }
        }
        List<MsgIndexRecord> out = new ArrayList<>();
        for (List<IMMessage> l : hits.values()) {
            if (limit >= 0 && out.size() >= limit) break;
            out.add(new MsgIndexRecord(l.get(l.size() - 1), query, l.size()));
        }
        return out;
    }
}
