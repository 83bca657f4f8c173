/*
 * Polls status and presence for the extension ids the UI has displayed, and turns an extension's
 * status into an icon and a label prefix. buildPresenceStatus registers ids in the shared
 * pendingExtIds set when large-extension mode is supported. startStatusObserveService submits one
 * immediate query to the status task pool and then polls every five seconds on the same pool. Each
 * query sends the pending ids through SDK operation 16, writes changed status and presence to the
 * database, then refreshes call records and posts update event 4 as needed. startCount pairs start
 * and stop calls. Disposing the timer clears the pending ids.
 */
package app.contacts2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.ResultModel;

import app.calllog.CallLogManager;

import calllog.online.CdrOnlineManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import log.Logger;

import app.core.AppStorage;
import app.db.DbManager;
import app.login.LoginManager;
import app.login.SdkApiProvider;
import app.task.TaskPoolManager;
import app.presence.PresenceMapManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ExtensionStatusManager {

    /**
     * Seconds between polls. The first interval tick comes after this delay, so the FutureTask
     * covers the immediate query.
     */
    private static final int DEFAULT_INTERVAL = 5;
    /**
     * Start calls minus stop calls. The timer is disposed only when stops bring it below 1.
     * Example: start, start, stop leaves 1 and the timer keeps running. One more stop gives 0 and
     * disposes it.
     */
    private int startCount;

    private Disposable subscription;

    private static volatile ExtensionStatusManager instance;

    /**
     * Static concurrent set, written by addPendingExtId and read on pool threads. Copy-on-write
     * lets a query iterate it while ids are added, and duplicate ids are stored once. Queries
     * never remove ids; only clearPendingExtIds does, so each poll asks again for every id
     * registered since the last clear.
     */
    private static final Set<Integer> pendingExtIds = new CopyOnWriteArraySet<>();

    public static ExtensionStatusManager getInstance() {
        if (instance == null) {
            synchronized (ExtensionStatusManager.class) {
                if (instance == null) {
                    instance = new ExtensionStatusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up each reported ext_id in the database and skips ids with no stored row. An extension
     * counts as changed when its status or presence id differs; the presence comparison is
     * null-safe. Only changed models are updated in memory and saved in one batch. needCdrRefresh
     * counts changed extensions whose number appears in the call-record extension set. Both
     * counters become the two flags of the result.
     */
    private ChangeResult parseExtensions(JSONArray jsonArray) {

        List<ExtensionModel> extensions = new ArrayList<>();
        int needCdrRefresh = 0;
        int needExtListRefresh = 0;

        for (Object item : jsonArray) {
            JSONObject jsonObject = (JSONObject) item;

            int extId = jsonObject.getIntValue("ext_id");
            int status = jsonObject.getIntValue("status");
            String extension = jsonObject.getString("ext_num");
            String presenceId = jsonObject.getString("presence_status");
            ExtensionModel extensionModel = DbManager.getInstance().getAppDatabase().extensionDao().getByExtId(extId);
            if (extensionModel != null) {
                int extStatus = extensionModel.getStatus();
                String oldPresenceId = extensionModel.getPresenceId();
                Logger.debug("extesion:%s, newStatus:%d, newPresence:%s", extensionModel.toString(), status, presenceId);
                if (extStatus != status || !Objects.equals(oldPresenceId, presenceId)) {
                    extensionModel.setStatus(status);
                    extensionModel.setPresenceId(presenceId);
                    extensions.add(extensionModel);
                    // The number set comes from the online record manager on PApi16 servers and
                    // from the call log manager otherwise. A null or empty set means no
                    // call-record refresh.
                    Set<String> extensionNumbers = LoginManager.getInstance().supportsPApi16() ?
                            CdrOnlineManager.getInstance().getExtensionNumbers() : CallLogManager.getInstance().getExtensionNumbers();

                    if (ListUtils.hasItems(extensionNumbers) && extensionNumbers.contains(extension)) {
                        needCdrRefresh++;
                    }

                    needExtListRefresh++;
                }
            }
        }

        if (ListUtils.isNotEmpty(extensions)) {
            ExtensionManager.getInstance().saveExtensions(extensions);
        }
        return new ChangeResult(needCdrRefresh > 0, needExtListRefresh > 0);
    }

    /**
     * Body of the FutureTask. Exceptions are reported rather than rethrown, so the future
     * completes normally. The finally block removes the first status task from the pool's
     * bookkeeping whether or not the query succeeded.
     */
    private Void runStatusUpdate() throws Exception {
        try {
            if (LoginManager.getInstance().isLoggedIn() && ListUtils.isNotEmpty(pendingExtIds)) {
                queryExtensionStatus();
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "updateExtStatus");
        } finally {
            TaskPoolManager.getInstance().removeFirstStatusTask();
        }
        return null;
    }

    /**
     * Runs when the interval subscription is disposed, both on restart and on stop. A restart
     * therefore empties the pending set before the immediate query is submitted.
     */
    private void onObserveDisposed() throws Exception {
        Logger.info("ExtensionStatusManager StatusObserveService 取消任务");
        clearPendingExtIds();
    }

    /**
     * Runs on each interval emission. It skips the query while logged out or with no pending ids.
     * Catching here keeps an exception from ending the interval subscription.
     */
    private void onObserveTick(Long count) throws Exception {
        Logger.info("accept 每5秒 进行一次打印... count = " + count);
        if (LoginManager.getInstance().isLoggedIn() && ListUtils.isNotEmpty(pendingExtIds)) {
            Logger.info("StatusObserveService accept 每 5 秒进行一次分机状态查询... count = " + count);
            try {
                queryExtensionStatus();
            } catch (Exception e) {
                AppStorage.reportCrash(e, "updateExtStatus");
            }
        }
    }

    /**
     * Sends the whole pending set as id_list. The response is processed only when the result code
     * is 0, the text is non-empty, errcode is 0, total_number is positive and ext_status_list is
     * non-empty. Call records are refreshed only when a changed extension appears in them. Event 4
     * is posted when any extension changed.
     */
    private void queryExtensionStatus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id_list", pendingExtIds);

        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(16,
                jsonObject.toJSONString());
        if (resultModel != null && resultModel.getCode() == 0) {
            String result = resultModel.getObject().toString();
            Logger.info("updateExtStatus:%s", result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObjectStatus = JSON.parseObject(result);
                Integer errCode = jsonObjectStatus.getInteger("errcode");
                if (errCode != null && errCode == 0) {
                    int totalNum = jsonObjectStatus.getIntValue("total_number");
                    if (jsonObjectStatus.containsKey("ext_status_list") && totalNum > 0) {
                        JSONArray jsonArray = jsonObjectStatus.getJSONArray("ext_status_list");
                        if (ListUtils.isNotEmpty(jsonArray)) {
                            ChangeResult changeResult = parseExtensions(jsonArray);
                            if (changeResult.needsRefresh) {
                                if (LoginManager.getInstance().supportsPApi16()) {
                                    CdrOnlineManager.getInstance().refreshAllCacheAsync();
                                } else {
                                    CallLogManager.getInstance().clearCallLogs();
                                }

                            }
                            if (changeResult.needsPresenceRefresh) {
                                ExtensionManager.getInstance().postUpdateEvent(4);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The Integer is unboxed for the comparison, so null throws NullPointerException. Ids of 0 or
     * below are ignored.
     */
    public void addPendingExtId(Integer extId) {
        if (extId > 0)
            pendingExtIds.add(extId);
    }

    public void clearPendingExtIds() {
        pendingExtIds.clear();
    }

    /**
     * needsRefresh is true when at least one changed extension appears in call records.
     * needsPresenceRefresh is true when at least one extension changed at all.
     */
    private static class ChangeResult {
        private final boolean needsRefresh;
        private final boolean needsPresenceRefresh;

        public ChangeResult(boolean needsRefresh, boolean needsPresenceRefresh) {
            this.needsRefresh = needsRefresh;
            this.needsPresenceRefresh = needsPresenceRefresh;
        }
    }

    /**
     * Also registers the extension for polling when large-extension mode is supported. Status 2, 4
     * and 8 map to the dnd, busy and offline icons with a bracketed localized label. Any other
     * status uses the presence map entry for the presence id, and that prefix ends with a space.
     * Example: status 4 gives the busy icon and "[" + busy label + "]".
     */
    public ExtensionStatusModel buildPresenceStatus(ExtensionModel model) {
        ExtensionStatusModel statusModel = new ExtensionStatusModel();

        if (LoginManager.getInstance().isLargeExtSupported()) {
            addPendingExtId(model.getExtId());
        }
        statusModel.setStatus(model.getStatus());
        statusModel.setPresenceId(model.getPresenceId());

        String presence = statusModel.getPresenceId();
        String presenceNamePrefix;
        int status = statusModel.getStatus();
        if (status == 2) {//dnd
            statusModel.setPresenceSrc(R.mipmap.pre_icon_dnd);
            presenceNamePrefix = "[" + App.getInstance().getContext().getString(R.string.extension_status_dnd) + "]";
        } else if (status == 4) {//busy
            statusModel.setPresenceSrc(R.mipmap.pre_icon_busy);
            presenceNamePrefix = "[" + App.getInstance().getContext().getString(R.string.extension_status_busy) + "]";
        } else if (status == 8) {//off line
            statusModel.setPresenceSrc(R.mipmap.pre_icon_offline);
            presenceNamePrefix = "[" + App.getInstance().getContext().getString(R.string.extension_status_offline) + "]";
        } else {
            PresenceMapVo vo = PresenceMapManager.getInstance().getPresenceMap(presence);
            statusModel.setPresenceSrc(vo.getDisplay_icon());
            presenceNamePrefix = "[" + vo.getDisplay_name() + "] ";
        }
        statusModel.setPresencePrefix(presenceNamePrefix);
        return statusModel;
    }

    /**
     * Ignored unless large-extension mode is supported. An existing timer is disposed first, which
     * clears the pending ids. The immediate task and a new interval are then created on the status
     * pool, so only one subscription is kept in the field.
     */
    public void startStatusObserveService() {
        if (!LoginManager.getInstance().isLargeExtSupported()) return;
        Logger.debug("ExtensionStatusManager startStatusObserveService startCount=%d", ++startCount);
        // After more stops than starts the counter is negative. A start that only raises it to 0
        // or below returns here and schedules nothing. Example: -1 becomes 0 and no timer starts.
        if (startCount < 1) {
            return;
        }
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        FutureTask<Void> updateExtStatus = new FutureTask<>(this::runStatusUpdate);
        TaskPoolManager.getInstance().submitStatusTask(updateExtStatus);
        Logger.debug("ExtensionStatusManager startStatusObserveService 立刻开始观察");
        subscription = Observable.interval(DEFAULT_INTERVAL, TimeUnit.SECONDS,
                Schedulers.from(TaskPoolManager.getInstance().getStatusPool())).doOnDispose(this::onObserveDisposed)
                .subscribe(this::onObserveTick);
    }

    /**
     * Also ignored unless large-extension mode is supported. Each call decrements the counter,
     * even past zero.
     */
    public void stopStatusObserveService() {
        if (!LoginManager.getInstance().isLargeExtSupported()) return;
        Logger.debug("ExtensionStatusManager stopStatusObserveService startCount=%d", --startCount);
        if (startCount < 1) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
                subscription = null;
            }
        }
    }
}
