/*
 * Reads and changes message-notification settings through two channels: the NIM client when
 * ImCache says IM is shown, and ConversationManager when supportsPApi11 holds. Changes go to the
 * IM SDK where it applies, are stored in MmkvStore, and are forwarded to ConversationManager when
 * supported. The no-disturb change waits on the server and reports through a NotifyCallback.
 */
package app.notify;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.settings.SettingsService;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.utils.MmkvStore;

import java.util.ArrayList;
import java.util.List;

import im.ImSilentManager;
import log.Logger;
import app.login.ConversationManager;
import app.login.LoginManager;

public class NotifySettings {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance sees a fully
     * built object.
     */
    private static volatile NotifySettings instance;

    public static NotifySettings getInstance() {
        if (instance == null) {
            synchronized (NotifySettings.class) {
                if (instance == null) {
                    instance = new NotifySettings();
                }
            }
        }
        return instance;
    }

    /**
     * 设置云信免打扰，并同步消息提醒开关
     */
    private static void applyNoDisturb(final boolean disturb, final NotifyCallback callback) {
        // 00:00 to 24:00 spans the whole day. Local state changes only in onSuccess and stores the
        // inverse of disturb, e.g. disturb true stores false.
        NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(disturb, "00:00", "24:00").setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                NIMClient.toggleNotification(!disturb);
                MmkvStore.putBoolean2("msg_notify", !disturb);
                if (LoginManager.getInstance().supportsPApi11()) {
                    ConversationManager.getInstance().setMsgNotifyAsync(!disturb);
                }
                callback.onSuccess();
            }

            @Override
            public void onFailed(int i) {
                Logger.warn("setPushNoDisturbConfig \u4fdd\u5b58\u5931\u8d25 \u9519\u8bef\u7801:" + i);
                callback.onError();
            }

            @Override
            public void onException(Throwable throwable) {
                callback.onError();
            }
        });
    }

    /**
     * 状态对应关系
     * 0: 显示IM
     * 1: 没有IM，仅会话可用
     * -1: 都不可用
     */
    public int getNotifyStatus() {
        // E.g. IM hidden but conversation service connected or disconnected gives 1; IM shown
        // gives 0 regardless.
        if (isImOnline()) {
            return 0;
        }
        if (ImCache.isShowIm()) {
            return 0;
        }
        if (ConversationManager.getInstance().isConnectedOrDisconnected()) {
            return 1;
        }
        return -1;
    }

    /**
     * 获取展开菜单的项目内容
     */
    public List<Integer> getMenuItemIds() {
        List<Integer> expandItems = new ArrayList<>();
        expandItems.add(R.string.pref_personal_notification_showcontent);
        expandItems.add(R.string.notification_phone_title);
        return expandItems;
    }

    /**
     * 获取未读数量
     */
    public int getUnreadCount() {
        // IM unread plus conversation unread, e.g. 3 + 2 gives 5.
        return ImCache.getUnReadImCount() + ConversationManager.getInstance().getUnreadTotal();
    }

    /**
     * 获取是否显示开关项目
     */
    public boolean isMessageShown() {
        // Equals getNotifyStatus() != -1, since -1 occurs exactly when IM is hidden and the
        // conversation service is neither connected nor disconnected.
        return ImCache.isShowIm() || ConversationManager.getInstance().isConnectedOrDisconnected();
    }

    /**
     * 设置通讯的web端在线提醒
     */
    public void setWebOnlineNotify(boolean enable) {
        // Without IM, the value is stored and forwarded only when supportsPApi11 holds; otherwise
        // the call does nothing.
        if (ImCache.isShowIm() && App.getInstance().isImInitialized()) {
            //支持IM, 云信的多端推送开关取反
            NIMClient.getService(SettingsService.class).updateMultiportPushConfig(!enable);
            MmkvStore.putBoolean2("msg_notify_webonline", enable);
            if (LoginManager.getInstance().supportsPApi11()) {
                ConversationManager.getInstance().setWebOnlineNotify(enable);
            }
        } else {
            if (LoginManager.getInstance().supportsPApi11()) {
                MmkvStore.putBoolean2("msg_notify_webonline", enable);
                ConversationManager.getInstance().setWebOnlineNotify(enable);
            }
        }
    }

    /**
     * 设置消息通知启用状态
     */
    public void setNotificationEnable(boolean enable, NotifyCallback callback) {
        // Enabling under IM goes through the server only when ImSilentManager reports IM
        // notifications off; otherwise the flag is stored and the callback fires at once.
        // Disabling always uses applyNoDisturb(true). Outside IM, with supportsPApi11 false, the
        // callback is never invoked.
        if (ImCache.isShowIm() && App.getInstance().isImInitialized()) {
            //支持IM, 免打扰开关取反
            if (enable) {
                if (!ImSilentManager.getInstance().isImNotifyOn()) {
                    Logger.info("setNotificationEnable saveImSilent");
                    applyNoDisturb(false, callback);
                } else {
                    Logger.info("setNotificationEnable setMsgNotify");
                    MmkvStore.putBoolean2("msg_notify", true);
                    if (LoginManager.getInstance().supportsPApi11()) {
                        ConversationManager.getInstance().setMsgNotifyAsync(true);
                    }
                    callback.onSuccess();
                }
            } else {
                applyNoDisturb(true, callback);
            }
        } else {
            if (LoginManager.getInstance().supportsPApi11()) {
                MmkvStore.putBoolean2("msg_notify", enable);
                ConversationManager.getInstance().setMsgNotifyAsync(enable);
                callback.onSuccess();
            }
        }
    }

    public boolean isImOnline() {
        return ImCache.isShowIm() && ConversationManager.getInstance().isConnectedOrDisconnected();
    }
}
