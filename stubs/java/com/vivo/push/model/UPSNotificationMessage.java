package com.vivo.push.model;

/** Stand-in for vivo Push's UPSNotificationMessage (not served): a clicked notification. */
public class UPSNotificationMessage {
    private final String content;

    public UPSNotificationMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{content=" + content + "}";
    }
}
