/*
 * Starts the vivo client before switching push on, and unregisters by switching it off; both calls
 * pass no callback, so their results are not observed here.
 */
package vivo;

import android.content.Context;

import com.vivo.push.PushClient;

import push.PushChannel;

/** vivo push: vivo issues the registration id to VivoReceiver.onReceiveRegId once push is on. */
public class VivoPushChannel extends PushChannel {
    @Override
    public void register(Context context) {
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(null);
    }

    @Override
    public void unregister(Context context) {
        PushClient.getInstance(context).turnOffPush(null);
    }
}
