package com.vivo.push.model;

/** Stand-in for vivo Push's UnvarnishedMessage (not served): a pass-through message, its content. */
public class UnvarnishedMessage {
    private final String content;

    public UnvarnishedMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
