// Stand-in for the NetEase IM SDK (not served): multi-device push setting, kept on this machine.
package com.netease.nimlib.sdk.settings;

import com.netease.nimlib.sdk.InvocationFuture;

public class SettingsService {
    private boolean multiportPushOpen;

    public InvocationFuture<Void> updateMultiportPushConfig(boolean open) {
        multiportPushOpen = open;
        return InvocationFuture.of(null);
    }

    public boolean isMultiportPushOpen() {
        return multiportPushOpen;
    }
}
