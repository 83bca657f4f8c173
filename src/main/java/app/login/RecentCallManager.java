/*
 * Puts the SDK to sleep after the app has stayed idle, and wakes and resyncs it on return.
 * startSleepTimer records the start time and starts a one-second Timer whose task counts
 * idleSeconds and calls AppSdk.setSleep(true) on the sixtieth tick. onWake stops the timer, wakes
 * the SDK, compares the elapsed time with the counted seconds, and clears the state. When
 * setSleep(false) returned true and there is a login and a network, it queues wakeUpTasks.
 * idleSeconds is written from the Timer thread as well as the caller's.
 */
package app.login;

import app.contacts.ContactsManager;

import android.content.Context;

import app.contacts2.ExtensionManager;

import app.core.AppStorage;

import app.task.TaskPoolManager;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.ImInfoModel;

import feature.FeatureManager;

import log.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;

/**
 * 电源管理：进入后台后计时，60秒后让SDK休眠；唤醒时恢复并同步数据
 */
public class RecentCallManager {

    private static volatile RecentCallManager instance;

    private int idleSeconds = 0;
    private long lastActiveTime = 0;
    private Timer timer;
    private TimerTask timeoutTask;

    /**
     * 获取RecentCallManager单例实例
     */
    public static RecentCallManager getInstance() {
        if (instance == null) {
            synchronized (RecentCallManager.class) {
                if (instance == null) {
                    instance = new RecentCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 唤醒任务处理
     *
     * @param context 应用程序上下文
     * @return 空值
     * @throws Exception 可能抛出的异常
     */
    private static Void wakeUpTasks(Context context) throws Exception {
        // Steps run in order, and an exception skips the rest. The exception is reported through
        // AppStorage and not rethrown, so the FutureTask completes normally.
        try {
            Logger.d("PowerManager start wake");

            ExtensionManager.getInstance().syncExtension();

            PresenceManager.getInstance().reload();
            ImInfoModel imInfoModel = ImCache.getImInfoModel();
            if (imInfoModel != null) {
                String imStatus = imInfoModel.getImStatus();
                if (ImCache.isShowIm(imStatus)) {
                    ImCache.loginIm(0);
                }
            }

            VoiceRecordManager.getInstance().refreshVoiceMailUnreadCount(context);
            VoiceRecordManager.getInstance().setLoaded(true);

            RouteManager.getInstance().fetchRoutesFromServer();

            ContactsManager.getInstance().getDataSource().reset();
            ContactsManager.getInstance().syncContacts();

            FeatureManager.getInstance().refreshMenuPermission(6);

            Logger.d("PowerManager end wake");
        } catch (Exception e) {
            AppStorage.reportCrash(e, "PowerManager wake");
        } finally {
            // Runs on success and failure alike, so the first data sync task is removed from the
            // pool either way.
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    /**
     * 启动睡眠计时器
     */
    public void startSleepTimer() {
        lastActiveTime = System.currentTimeMillis();
        // Calling this again before onWake restarts the counters but keeps the running task,
        // because a new task is made only when none exists.
        idleSeconds = 0;

        if (timer == null) {
            timer = new Timer();
        }

        if (timeoutTask == null) {
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    idleSeconds++;
                    // The first tick runs at once, so idleSeconds reaches 60 about 59 seconds
                    // after the start. Later ticks keep counting without sleeping again.
                    if (idleSeconds == 60) {
                        AppSdk.setSleep(true);
                        Logger.d("PowerManager sleep");
                    }
                }
            };
            timer.schedule(timeoutTask, 0, 1000);
        }

    }

    /**
     * 应用唤醒处理
     *
     * @param context 应用程序上下文
     */
    public void onWake(Context context) {
        // The return value decides below whether the wake sync runs.
        boolean sleepTest = AppSdk.setSleep(false);
        Logger.d("PowerManager wake");

        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // lastActiveTime is 0 when no timer was started since the last wake, which skips the
        // duration check.
        if (lastActiveTime > 0) {
            long backDuration = System.currentTimeMillis() - lastActiveTime;

            // 扣除计时器已计的秒数后仍超过1s，才认为是真正切到后台
            boolean realBack = (backDuration - idleSeconds * 1000L) > 1000;
            // For example, 120000 ms away with 60 counted ticks leaves 60000 ms, which is over the
            // limit. 3500 ms with 4 ticks leaves -500 ms, so nothing happens.
            if (realBack) {
                App.getInstance().setForceLocalNetwork(false);

                // Background is set and then cleared straight away.
                AppSdk.setBackground(true);
                Logger.d("PowerManager real background:%d", backDuration - idleSeconds * 1000L);
                AppSdk.setBackground(false);
                Logger.d("PowerManager real foreground");
            }
        }

        // Cleared so that an onWake with no new startSleepTimer skips the duration check.
        idleSeconds = 0;
        lastActiveTime = 0;

        if (sleepTest && LoginManager.getInstance().isLoggedIn() && NetworkUtils.isNetworkAvailable()) {
            // Runs on the task pool, not on the caller's thread.
            FutureTask<Void> dataSyncTask = new FutureTask<>(() -> wakeUpTasks(context));
            TaskPoolManager.getInstance().submitDataSyncTask(dataSyncTask);
        }
    }

}
