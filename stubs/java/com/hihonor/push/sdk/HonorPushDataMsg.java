package com.hihonor.push.sdk;

/** Stand-in for Honor Push's HonorPushDataMsg (not served): a data message, its JSON data. */
public class HonorPushDataMsg {
    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
