/*
 * Connects PushChannel to OPPO's Heytap push.
 */
package oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.jaltalin.linkus.R;

import push.PushChannel;

/**
 * OPPO push: the registration id comes back to the register callback and is handed on under
 * "oppo". The app key and secret are the build's (strings oppo_app_key and oppo_app_secret).
 */
public class OppoPushChannel extends PushChannel {
    private final Context context;

    public OppoPushChannel(Context context) {
        // Keeps the application context so the channel never holds on to an activity; the key and
        // secret are read from it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void register(Context context) {
        // init must come before register.
        HeytapPushManager.init(context, false);
        HeytapPushManager.register(context, this.context.getString(R.string.oppo_app_key),
                this.context.getString(R.string.oppo_app_secret), (code, registerId) -> {
                    // Only result code 0 dispatches; any other code hands nothing on.
                    if (code == 0) dispatch("oppo", registerId);
                });
    }

    @Override
    public void unregister(Context context) {
        HeytapPushManager.unRegister();
    }
}
