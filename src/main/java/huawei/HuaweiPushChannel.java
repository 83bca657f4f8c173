/*
 * Connects PushChannel to HMS push by toggling messaging auto-init.
 */
package huawei;

import android.content.Context;

import com.huawei.hms.push.HmsMessaging;

import push.PushChannel;

/** Huawei push: HMS issues the token to HuaWeiPushService.onNewToken once auto-init is on. */
public class HuaweiPushChannel extends PushChannel {
    @Override
    public void register(Context context) {
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
    }

    @Override
    public void unregister(Context context) {
        // Turning auto-init off is the whole of unregistering.
        HmsMessaging.getInstance(context).setAutoInitEnabled(false);
    }
}
