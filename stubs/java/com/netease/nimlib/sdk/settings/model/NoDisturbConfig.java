// Stand-in for the NetEase IM SDK (not served): the push do-not-disturb window.
package com.netease.nimlib.sdk.settings.model;

public class NoDisturbConfig {
    private final boolean open;

    public NoDisturbConfig(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
