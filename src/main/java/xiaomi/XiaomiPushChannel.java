/*
 * Registers and unregisters with MiPush through the context passed in, reading the app id and key
 * from the stored application context.
 */
package xiaomi;

import android.content.Context;

import com.jaltalin.linkus.R;
import com.xiaomi.mipush.sdk.MiPushClient;

import push.PushChannel;

/**
 * Xiaomi push: MiPush answers the registration through XiaoMiReceiver's register command result.
 * The app id and key are the build's (strings xiaomi_app_id and xiaomi_app_key).
 */
public class XiaomiPushChannel extends PushChannel {
    private final Context context;

    public XiaomiPushChannel(Context context) {
        // The application context is kept so this object does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void register(Context context) {
        MiPushClient.registerPush(context, this.context.getString(R.string.xiaomi_app_id), this.context.getString(R.string.xiaomi_app_key));
    }

    @Override
    public void unregister(Context context) {
        MiPushClient.unregisterPush(context);
    }
}
