/*
 * Pairs the Intent to launch when a push message is tapped with whether the message should be
 * removed after the tap.
 */
package push2;

import android.content.Intent;

/**
 * 定义消息被点击时的动作
 *
 */
public class PushAction {
    private boolean dismissible;
    private Intent intent;

    public PushAction(Intent intent, boolean dismissible) {
        this.intent = intent;
        this.dismissible = dismissible;
    }

    /**
     * @return the intent
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * 点击后是否需要被删除
     *
     * @return the dismissible
     */
    public boolean isDismissible() {
        return dismissible;
    }

}
