/*
 * Keeps the ring timeout in memory, with -1 meaning not yet known, and stores the user's call
 * settings as one JSON model in MMKV under "setting_conf". getRingTimeout returns the cached value
 * at once and, while it is -1, queues a background sync that may fill it in later. Every settings
 * update reads the stored model or a fresh one, changes only its own fields and writes the whole
 * model back.
 */
package app.login;

import android.text.TextUtils;

import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.model.SettingConfModel;

import app.core.AppStorage;

import app.task.TaskPoolManager;

import java.util.concurrent.FutureTask;

public class SettingConfManager {
    private static volatile SettingConfManager  instance;
    /**
     * -1 is the unknown sentinel that getRingTimeout checks; reset restores it and setRingTimeout
     * overwrites it directly.
     */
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

    /**
     * Skips the sync when the network is unavailable. Failures, including a non-numeric timeout
     * string, are reported, and removeFirstDataSyncTask runs in every case.
     */
    private Void syncFromServerTask() throws Exception{
        try {
            if (NetworkUtils.isNetworkAvailable()){
                syncFromServer();
            }

        }catch (Exception e){
            AppStorage.reportCrash(e , "SettingConfManager syncFromServer" ) ;
        }finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null ;
    }

    public void reset() {
        ringTimeout = -1;
    }

    /**
     * Never waits for the sync: the first call returns -1, and every further call made while the
     * value is still -1 queues another task.
     */
    public int getRingTimeout() {
        if (ringTimeout == -1) {
            FutureTask<Void> futureTask = new FutureTask<>(this::syncFromServerTask);
            TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
        }
        return ringTimeout;
    }

    /**
     * A missing or empty value counts as enabled, and "ENABLE" matches case-insensitively; any
     * other stored string means disabled.
     */
    public boolean isCallWaitingEnabled() {
        String callWaiting = MmkvStore.getString2("call_waiting", "");
        return TextUtils.isEmpty(callWaiting) || "enable".equalsIgnoreCase(callWaiting);
    }

    /**
     * Leaves the value untouched when isCurrentServerSupported returns true or the SDK string is
     * empty. A non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public void syncFromServer() {
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            return;
        }
        String ringTimeOutBlock = AppSdk.getRingTimeOutBlock();
        if (!TextUtils.isEmpty(ringTimeOutBlock)) {
            ringTimeout = Integer.valueOf(ringTimeOutBlock);
        }
    }

    public void setRingTimeout(int ringTimeout) {
        this.ringTimeout = ringTimeout;
    }

    /** The call settings last accepted by the PBX (forwarding, call options, ring strategy); null until one is saved. */
    public SettingConfModel getSettingConf() {
        String json = MmkvStore.getString2("setting_conf", "");
        // An empty stored string maps to null instead of being parsed.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, SettingConfModel.class);
    }

    /**
     * Never returns null, so the update methods can set fields without a null check.
     */
    private SettingConfModel getOrNewSettingConf() {
        SettingConfModel model = getSettingConf();
        return model == null ? new SettingConfModel() : model;
    }

    /**
     * Replaces the whole stored JSON, so fields must be carried over by reading the model first.
     */
    private void putSettingConf(SettingConfModel model) {
        MmkvStore.putString2("setting_conf", JSON.toJSONString(model));
    }

    /**
     * Starting from the stored model keeps the call-waiting, DND, ring-timeout and ring-strategy
     * fields while all forwarding fields are replaced.
     */
    public void saveSettingConf(String mobile, String alwaysForward, String alwaysTo, String alwaysExt, String alwaysNum,
                                String busyForward, String busyTo, String busyExt, String busyNum,
                                String noAnswerForward, String noAnswerTo, String noAnswerExt, String noAnswerNum,
                                String alwaysPrefix, String busyPrefix, String noAnswerPrefix) {
        SettingConfModel model = getOrNewSettingConf();
        model.setMobile(mobile);
        model.setAlwaysForward(alwaysForward);
        model.setAtransferTo(alwaysTo);
        model.setAtransferext(alwaysExt);
        model.setAtransferNum(alwaysNum);
        model.setBusyForward(busyForward);
        model.setBtrandferTo(busyTo);
        model.setBtrandferext(busyExt);
        model.setBtransferNum(busyNum);
        model.setNoAnswerForward(noAnswerForward);
        model.setnTransferTo(noAnswerTo);
        model.setNtransferext(noAnswerExt);
        model.setnTransferNum(noAnswerNum);
        model.setAtransferprefix(alwaysPrefix);
        model.setBtransferprefix(busyPrefix);
        model.setNtransferprefix(noAnswerPrefix);
        putSettingConf(model);
    }

    /**
     * Writes the ringTimeout argument only into the stored model; the in-memory field returned by
     * getRingTimeout is left as it was.
     */
    public void updateOtherSetting(String callWaiting, String dnd, int ringTimeout) {
        SettingConfModel model = getOrNewSettingConf();
        model.setCallWaiting(callWaiting);
        model.setDnd(dnd);
        model.setRingTimeOut(ringTimeout);
        putSettingConf(model);
    }

    public void updateRingStrategy(String ringStrategy) {
        SettingConfModel model = getOrNewSettingConf();
        model.setRingingPriorty(ringStrategy);
        putSettingConf(model);
    }
}
