/*
 * Process-wide bridge that forwards push messages and notices to the one PushCallback set by the
 * app; anything arriving before setCallback is logged and dropped.
 */
package push;

import android.content.Context;

import log.Logger;

/**
 * 这个类是桥，推送最终通过这个类通知到对应的处理类
 */
public class PushDispatcher {

    /**
     * Static, so setCallback on any instance changes the target for all callers.
     */
    private static PushCallback callback;
    private static volatile PushDispatcher instance = null;

    public static PushDispatcher getInstance() {
        // Double-checked locking; volatile on instance makes other threads see a fully built
        // object.
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatchNotice(Context context, String msg) {
        if (callback != null) {
            callback.onPushNotice(context, msg);
        } else {
            Logger.info("PushMessageHandler pushCallback is null");
        }
    }

    public void dispatchPush(Context context, PushMessage message) {
        if (callback != null) {
            callback.onPushMessage(context, message);
        } else {
            Logger.info("PushMessageHandler pushCallback is null");
        }
    }

    public void setCallback(PushCallback pushCallback) {
        PushDispatcher.callback = pushCallback;
    }

    @Override
    protected void finalize() throws Throwable {
        Logger.info("PushMessageHandler finalize");
        // When the garbage collector finalizes an instance, a new one is stored in instance with
        // the current callback set again.
        instance = new PushDispatcher();
        instance.setCallback(callback);

        super.finalize();
    }
}
