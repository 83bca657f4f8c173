package com.xiaomi.mipush.sdk;

import java.util.Map;

/** Stand-in for Xiaomi MiPush's MiPushMessage (not served): content and extra fields. */
public class MiPushMessage {
    private final String content;
    private final Map<String, String> extra;

    public MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
