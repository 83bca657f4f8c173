// Stand-in for the NetEase IM SDK (not served): push settings, kept on this machine.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

public class MixPushService {
    private boolean noDisturb;

    public InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime) {
        // Start and stop times are dropped here; the SDK keeps and returns them.
        noDisturb = open;
        return InvocationFuture.of(null);
    }

    public NoDisturbConfig getPushNoDisturbConfig() {
        return new NoDisturbConfig(noDisturb);
    }
}
