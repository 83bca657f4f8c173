package com.huawei.hms.push;

/** Stand-in for Huawei HMS Push's RemoteMessage (not served): a data message, its JSON data. */
public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
