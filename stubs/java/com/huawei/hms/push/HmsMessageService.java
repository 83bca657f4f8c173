package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Huawei HMS Push's HmsMessageService (Huawei's own repository, not served): the
 * service that HMS hands new tokens and data messages to. No HMS core runs on this host, so
 * nothing calls it unless a test does.
 */
public class HmsMessageService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
