/*
 * Receives pushes relayed by PushDispatcher: full messages and notice strings.
 */
package push;

import android.content.Context;

/**
 * 最终接收到推送消息的接口
 */

public interface PushCallback {

    void onPushMessage(Context context, PushMessage message);

    void onPushNotice(Context context, String msg);
}
