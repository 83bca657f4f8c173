/*
 * Forwards each camera auto-focus result to a Handler as a delayed message carrying the success
 * flag. The handler is armed by setHandler and used for at most one callback.
 */
package app.scan;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String tag = "a";

    private Handler handler;
    private int focusMessageId;

    void setHandler(Handler handler, int messageId) {
        this.handler = handler;
        this.focusMessageId = messageId;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message message = handler.obtainMessage(focusMessageId, success);
            // The 1500 ms delay paces the focus loop, because the receiver requests the next focus
            // as soon as this message arrives.
            handler.sendMessageDelayed(message, 1500);
            // Cleared so a later callback without a fresh setHandler only logs.
            handler = null;
        } else {
            Log.d(tag, "Got auto-focus callback, but no handler for it");
        }
    }

}
