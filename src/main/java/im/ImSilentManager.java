/*
 * Wraps two separate switches. The app's own notification setting stores its state in the silent
 * table, and the IM SDK's push do-not-disturb is read directly. setSilentMode writes the table
 * only after the setting has been applied.
 */
package im;

import com.jaltalin.linkus.business.setting.silent.SilentVo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

import app.db.DbManager;
import app.notify.NotifyCallback;
import app.notify.NotifySettings;

/**
 * Message do-not-disturb (the Me page's switch): applied through the notification setting and
 * kept in the single-row silent table; the tab titles show it.
 */
public class ImSilentManager {
    private static final ImSilentManager INSTANCE = new ImSilentManager();

    public static ImSilentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Silent mode is offered only when message notifications are shown at all.
     */
    public boolean isSilentModeSupported() {
        return NotifySettings.getInstance().isMessageShown();
    }

    public boolean isSilentMode() {
        SilentVo vo = DbManager.getInstance().getAppDatabase().silentDao().getSilent();
        // No stored row means not silent.
        return vo != null && vo.getMsg_silent();
    }

    public void setSilentMode(final boolean silent, final NotifyCallback callback) {
        // Notifications are enabled exactly when silent is false. The row is saved only in
        // onSuccess, so the stored value never runs ahead of the applied one. On error nothing is
        // stored and the caller gets onError.
        NotifySettings.getInstance().setNotificationEnable(!silent, new NotifyCallback() {
            @Override
            public void onSuccess() {
                SilentVo vo = new SilentVo();
                vo.setMsg_silent(silent);
                DbManager.getInstance().getAppDatabase().silentDao().insert(vo);
                callback.onSuccess();
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    /** The IM side notifies unless its do-not-disturb is open. */
    public boolean isImNotifyOn() {
        // Reads the IM SDK's own push setting. A missing config counts as notifying.
        NoDisturbConfig config = NIMClient.getService(MixPushService.class).getPushNoDisturbConfig();
        return config == null || !config.isOpen();
    }
}
