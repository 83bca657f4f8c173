/*
 * Connects the shared PushChannel contract to Firebase Cloud Messaging.
 */
package firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import push.PushChannel;

/**
 * Firebase push: registering asks Firebase for the token and hands it on under "firebase"; later
 * tokens arrive through FirebaseReceiver.onNewToken.
 */
public class FirebasePushChannel extends PushChannel {
    @Override
    public void register(Context context) {
        // Only a successful token task dispatches; on failure nothing is handed on.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> dispatch("firebase", token));
    }

    @Override
    public void unregister(Context context) {
        // Deleting the token stops delivery to this install until register asks again.
        FirebaseMessaging.getInstance().deleteToken();
    }
}
