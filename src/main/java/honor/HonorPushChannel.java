/*
 * Connects PushChannel to Honor push by toggling the client's auto-init.
 */
package honor;

import android.content.Context;

import com.hihonor.push.sdk.HonorPushClient;

import push.PushChannel;

/** Honor push: Honor issues the token to HonorPushService.onNewToken once auto-init is on. */
public class HonorPushChannel extends PushChannel {
    @Override
    public void register(Context context) {
        HonorPushClient.getInstance().init(context, true);
    }

    @Override
    public void unregister(Context context) {
        // Turning auto-init off is the whole of unregistering.
        HonorPushClient.getInstance().init(context, false);
    }
}
