package app.login;

import android.text.TextUtils;

import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;

import app.core.AppStorage;

import app.task.TaskPoolManager;

import java.util.concurrent.FutureTask;

/**
 * Caches the ring timeout read from the SDK; -1 means not loaded yet, so a read starts a
 * background sync instead of blocking.
 */
public class SettingConfManager {
    private static volatile SettingConfManager  instance;
    private int ringTimeout = -1;

    public static SettingConfManager getInstance() {
        if (instance == null) {
            synchronized (SettingConfManager.class) {
                if (instance == null) {
                    instance = new SettingConfManager();
                }
            }
        }
        return instance;
    }

    private Void syncFromServerTask() throws Exception{
        try {
            if (NetworkUtils.isNetworkAvailable()){
                syncFromServer();
            }

        }catch (Exception e){
            AppStorage.reportCrash(e , "SettingConfManager syncFromServer" ) ;
        }finally {
            // Runs even when the sync throws, so the data-sync queue always drops its head and
            // later tasks are not held back.
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null ;
    }

    public void reset() {
        ringTimeout = -1;
    }

    public int getRingTimeout() {
        // Returns -1 on the first call; the queued task fills the value later, so callers must
        // accept -1 until the sync ends.
        if (ringTimeout == -1) {
            FutureTask<Void> futureTask = new FutureTask<>(this::syncFromServerTask);
            TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
        }
        return ringTimeout;
    }

    public boolean isCallWaitingEnabled() {
        String callWaiting = MmkvStore.getString2("call_waiting", "");
        // An unset or empty value counts as enabled; any other text except "enable" (any case)
        // disables call waiting.
        return TextUtils.isEmpty(callWaiting) || "enable".equalsIgnoreCase(callWaiting);
    }

    public void syncFromServer() {
        // Returns early when the current server is supported, so ringTimeout then stays at
        // whatever was set last.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            return;
        }
        String ringTimeOutBlock = AppSdk.getRingTimeOutBlock();
        if (!TextUtils.isEmpty(ringTimeOutBlock)) {
            // Integer.valueOf throws on non-numeric text; on the background path the crash report
            // above catches it.
            ringTimeout = Integer.valueOf(ringTimeOutBlock);
        }
    }

    public void setRingTimeout(int ringTimeout) {
        this.ringTimeout = ringTimeout;
    }
}
