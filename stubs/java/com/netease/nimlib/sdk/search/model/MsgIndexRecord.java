// Stand-in for the NetEase IM SDK (not served): a search hit, one message (or a count per session).
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgIndexRecord implements Serializable {
    private final IMMessage message;
    private final String query;
    private final int count;

    public MsgIndexRecord(IMMessage message, String query, int count) {
        this.message = message;
        this.query = query;
        this.count = count;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getSessionId() {
        return message.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return message.getSessionType();
    }

    public String getText() {
        return message.getContent();
    }

    public long getTime() {
        return message.getTime();
    }

    public String getQuery() {
        return query;
    }

    public int getCount() {
        return count;
    }

    public List<RecordHitInfo> cloneHitInfo() {
        List<RecordHitInfo> hits = new ArrayList<>();
        String text = getText() == null ? "" : getText().toLowerCase();
        String q = query.toLowerCase();
        for (int i = text.indexOf(q); i >= 0 && !q.isEmpty(); i = text.indexOf(q, i + q.length())) {
            hits.add(new RecordHitInfo(i, i + q.length()));
        }
        return hits;
    }
}
