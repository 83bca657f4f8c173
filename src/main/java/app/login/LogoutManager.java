/*
 * Tears down a signed-in session and sends the user back to sign-in. The public entry points first
 * clear sticky EventBus events, cancel the pooled background tasks and hang up any active calls.
 * They then either open LoginActivity or post a re-login notification. doLogout and logoutByType
 * queue the SDK logout on the data-sync pool as a FutureTask, while logoutForSwitch runs it on the
 * caller's thread and reports whether it succeeded. Local login data, IM cache and network state
 * are cleared only when the SDK logout result is 0. sendLogoutMessage only posts message 1004 to
 * AppSdk.handler.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;

import app.calls.BrandConfig;

import app.core.AppManager;
import app.core.AppStorage;

import app.db.DbManager;

import app.event.TagHolder;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import push.NotificationBuilder;

import app.task.TaskPoolManager;

import java.util.concurrent.FutureTask;

public class LogoutManager {

    private static volatile LogoutManager instance;

    /**
     * Called only from logout after a zero result; removes three stored keys, then drops the
     * cached login result, the current account and the app database handle.
     */
    private void clearLoginData() {
        MmkvStore.remove2("login_status");
        MmkvStore.remove2("accountNo");
        MmkvStore.remove2("server_support_ice");
        LoginManager.getInstance().clearLoginResult();
        AccountManager.getInstance().clearCurrentAccount();
        DbManager.getInstance().releaseAppDatabase();
        Logger.info("清除登录数据表操作");
    }

    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock still see a
     * fully built instance.
     */
    public static LogoutManager getInstance() {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callable body for scheduleLogoutTask, always unregistering and blocking; exceptions are
     * reported rather than rethrown, and removeFirstDataSyncTask runs even when logout throws.
     */
    private Void logoutTask() throws Exception{
        try {
            logout(true, true);
        }catch (Exception e){
            AppStorage.reportCrash(e , "logout" ) ;
        }finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null; // 返回 null，因为 Callable<Void> 需要一个返回值
    }

    /**
     * unRegister chooses SIP unregistration or plain deletion. With block the SDK result is
     * ignored and treated as 0, so cleanup always runs. Otherwise the value from
     * logoutByResult(30, 0) decides: a result of 5 skips all cleanup and makes logoutForSwitch
     * return false.
     */
    private int logout(boolean unRegister, boolean block) {
        if (unRegister) {
            AppSdk3.unRegisterPjsuaSip();
        } else {
            AppSdk3.delPjsuaWithoutUnRegisterPjsuaSip();
        }
        Logger.info("取消注册");
        int result;
        if (block) {
            AppSdk.logoutByResult(2, 1);
            result = 0;
        } else {
            result = AppSdk.logoutByResult(30, 0);
        }
        Logger.info("退出登录 result=%d", result);
        if (result == 0) {
            clearLoginData();
            Logger.info("退出登录并清除各种数据");
            ImCache.logoutIm();
            // Connection time goes back to 0 and the connected flag to false, so the next session
            // starts from a disconnected state.
            NetworkUtils.setConnectTime(0L);
            NetworkUtils.setConnected(false);
            AppManager.releaseResources();
            AppManager.clearPrefs();
        }
        return result;
    }

    /**
     * runOnCallBlock forces the login screen even when the app is in the background. With the app
     * in the background and the flag false, notifications are replaced by a re-login notification
     * and a non-empty msg is kept as a sticky TagHolder for whoever subscribes later.
     */
    private void doLogout(String msg, boolean runOnCallBlock) {
        EventBus.getDefault().removeAllStickyEvents();
        Context context = App.getInstance().getContext();
        cancelBackgroundTasks();
        stopIncomingCall(context);
        if (!ThemeUtils.isAppForeground(context , true) && !runOnCallBlock) {
            DialogUtils2.cancelAllNotifications(context);
            new NotificationBuilder().notifyReLogin(context, msg);
            if (!TextUtils.isEmpty(msg))
                EventBus.getDefault().postSticky(new TagHolder(msg));
        } else {
            startLoginActivity(context, msg);
        }
        AppManager.goToLogin();
        // Every caller queues this after cancelBackgroundTasks, so the earlier cancel of data-sync
        // tasks in the same call cannot hit the logout task.
        scheduleLogoutTask();
    }

    private void scheduleLogoutTask() {
        FutureTask<Void> futureTask = new FutureTask<>(this::logoutTask);
        TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
    }

    /**
     * Does nothing when no call is active; otherwise hangs up every call and also cancels the call
     * task pool.
     */
    private void stopIncomingCall(Context context) {
        if (CallManager.getInstance().hasActiveCalls()) {
            CallManager.getInstance().hangUpAll(context);
            TaskPoolManager.getInstance().cancelCallTasks();
        }
    }

    private void cancelBackgroundTasks() {
        TaskPoolManager.getInstance().cancelDataSyncTasks();
        TaskPoolManager.getInstance().cancelSdkTasks();
        TaskPoolManager.getInstance().cancelGlideTasks();
        TaskPoolManager.getInstance().cancelConnectTasks();
        TaskPoolManager.getInstance().cancelFilterTasks();
        TaskPoolManager.getInstance().cancelContactsSearchTasks();
    }

    /**
     * Runs the same teardown synchronously, without any login UI. For brand S it also signs out of
     * AAD and clears the stored credential state. With block true the result is always true.
     */
    public boolean logoutForSwitch(boolean block) {
        EventBus.getDefault().removeAllStickyEvents();
        Context context = App.getInstance().getContext();
        cancelBackgroundTasks();
        stopIncomingCall(context);
        if (BrandConfig.isBrandS()) {
            SsoLoginManager.getInstance().signOutAad();
            SsoLoginManager.getInstance().clearCredentialState();
        }
        return logout(true, block) == 0;
    }

    public void logoutWithMessage(String msg) {
        doLogout(msg, false);
    }

    /**
     * Only flag 2 turns on runOnCallBlock; any other value behaves like logoutWithMessage.
     */
    public void logoutWithMessageFlag(String msg, int flag) {
        doLogout(msg, flag == 2);
    }

    public void postLogoutMessage(String msg) {
        sendLogoutMessage(msg, -1);
    }

    /**
     * Delivery is asynchronous: msg rides in obj and type in arg1, and the handler of
     * AppSdk.handler decides what happens.
     */
    public void sendLogoutMessage(String msg, int type) {
        Message message = new Message();
        message.what = 1004;
        message.obj = msg;
        message.arg1 = type;
        AppSdk.handler.sendMessage(message);
    }

    /**
     * Skips the start when the current activity's simple class name matches LoginActivity's.
     * NEW_TASK with CLEAR_TASK lets an application context start it and empties the back stack;
     * the msg extra is added only when msg is non-null.
     */
    public void startLoginActivity(Context context, String msg) {
        if (App.getInstance().getCurrentActivity() != null && App.getInstance().getCurrentActivity().getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())) {
            Logger.info("logoutStartLoginActivity return");
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (msg != null) intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    /**
     * 4000 opens the login screen, 4001 notifies in the background, 4002 only keeps the message as
     * a sticky event, and any other type does nothing. Only 4001 clears existing notifications.
     */
    public void logoutByType(String msg, int type) {
        Logger.debug("logoutType msg=%s type=%d", msg, type);
        Context context = App.getInstance().getContext();
        switch (type) {
            case 4000:
                EventBus.getDefault().removeAllStickyEvents();
                cancelBackgroundTasks();
                stopIncomingCall(context);
                startLoginActivity(context, msg);
                AppManager.goToLogin();
                scheduleLogoutTask();
                break;
            case 4001:
                DialogUtils2.cancelAllNotifications(context);
                EventBus.getDefault().removeAllStickyEvents();
                cancelBackgroundTasks();
                stopIncomingCall(context);
                scheduleLogoutTask();
                AppManager.goToLogin();
                new NotificationBuilder().notifyReLogin(context, msg);
                if (!TextUtils.isEmpty(msg))
                    EventBus.getDefault().postSticky(new TagHolder(msg));
                break;
            case 4002:
                EventBus.getDefault().removeAllStickyEvents();
                cancelBackgroundTasks();
                stopIncomingCall(context);
                scheduleLogoutTask();
                AppManager.goToLogin();
                if (!TextUtils.isEmpty(msg))
                    EventBus.getDefault().postSticky(new TagHolder(msg));
                break;
        }
    }
}
