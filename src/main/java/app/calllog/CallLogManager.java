/*
 * Keeps an in-memory, sorted list of call-log entries built from CDR records held by the native
 * AppSdk store, and tells listeners over EventBus whenever that list or the sync status changes. A
 * sync runs on the data-sync task pool: it refreshes the queue hide permissions, asks the SDK to
 * pull CDRs from the server, reloads the local CDRs, turns each one into a CallLogModel with a
 * resolved contact, and posts a PriorityHolder carrying the status. Local edits (insert, status
 * update, delete) go through the SDK and then rebuild the list the same way, but the insert and
 * update paths return early when the server supports the online CDR API (supportsPApi16). Queue
 * permissions are cached in memory and in a database table; they decide which queue calls are
 * hidden and which queues are passed to the missed-call count. groupCallLogs folds the sorted list
 * into runs of consecutive entries for display.
 */
package app.calllog;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.contacts2.ExtensionManager;
import app.contacts2.ExtensionStatusManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.business.calllog.offline.vo.CdrQueuePermissionResponseVo;
import com.jaltalin.linkus.business.calllog.offline.vo.CdrQueuePermissionVo;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.model.CdrModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.vo.CallQualityVo;

import app.core.AppStorage;
import app.core.AppManager;

import app.db.DbManager;

import app.task.TaskPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.FutureTask;

import log.Logger;

import app.login.LoginManager;
import app.login.SdkApiProvider;

import helper.ContactMatcher;

import org.greenrobot.eventbus.EventBus;

import app.event.PriorityHolder;

public class CallLogManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CallLogManager instance;

    /**
     * Rebuilds assign a new ArrayList rather than editing this one, so a list returned earlier by
     * getCallLogList keeps its old membership; notifyCallLogListTask still updates entries inside
     * the current list in place.
     */
    private static ArrayList<CallLogModel> callLogs = new ArrayList<>();
    /**
     * Stays -1 until a sync or a local change sets it, and goes back to -1 in clearCallLogs.
     */
    private static int syncStatus = -1;

    /**
     * Filled by updateExtensionStatus with the extension of every entry whose contact resolved to
     * an ExtensionModel; it is emptied only when the call-log list itself is cleared.
     */
    private static final Set<String> extensionNumbers = new HashSet<>();
    /**
     * Maps a queue name to a hide code used by createCallLog: 0 hides every call from that queue,
     * 1 hides answered calls, 2 hides unanswered calls, and any other code hides nothing.
     */
    private ArrayMap<String, Integer> queuePermissions = new ArrayMap<>();

    public static CallLogManager getInstance() {
        if (instance == null) {
            synchronized (CallLogManager.class) {
                if (instance == null) {
                    instance = new CallLogManager();
                }
            }
        }
        return instance;
    }



    /**
     * 获取callLog同步情况
     *  -1:未开始
     *  0：成功
     *  1:失败
     */
    public static int getSyncStatus() {
        return syncStatus;
    }

    /**
     * 同步CDR
     */
    public void syncCdrFromServer() {
        // A time of 0 is passed on to syncCdr unchanged; the non-P-series path ignores it.
        syncCdrFromServerWithTime(0);
    }

    /**
     * 同步CDR
     */
    public void syncCdrFromServerWithTime(int ptime) {

        // Each task body submitted to the data-sync pool in this class calls
        // removeFirstDataSyncTask in its finally block, so new task bodies submitted this way
        // follow the same pattern.
        FutureTask futureTask = new FutureTask<>(() -> syncCdr(ptime));

        TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
    }

    /**
     * Returns Void only so it can serve as the FutureTask's callable; every outcome completes the
     * task with null.
     */
    private Void syncCdr(int ptime) throws Exception {
        try {
            long startTime = System.currentTimeMillis();

            // Permissions are refreshed before the reload so that createCallLog filters the fresh
            // records with the current queue rules.
            syncQueuePermissions();

            boolean hasNetwork = NetworkUtils.isNetworkAvailable(App.getInstance().getContext());

            // With no network the result stays -1, which becomes status 1 below, yet the locally
            // stored CDRs are still loaded and shown.
            int result = -1;
            if (hasNetwork) {
                // P-series servers get an incremental sync that takes the time argument; other
                // servers get a full sync without one.
                if (LoginManager.getInstance().isCurrentServerSupported()) {
                    result = AppSdk.syncPSeriesCdrBlock(ptime);
                } else {
                    result = AppSdk.syncCdrBlock();
                }
            }

            // Any non-zero SDK result, not only -1, counts as failure.
            syncStatus = result == 0 ? 0 : 1;

            Logger.info("syncCdrFromServer syncResult=%d", syncStatus);
            // Runs whatever the sync result, so cached records stay visible after a failed pull.
            loadCdrFromLocal();

            if (syncStatus == 0) {
                notifySyncSuccess();
            } else {
                notifySyncFailed();
            }

            long endTime = System.currentTimeMillis();
            Logger.info("获取cdr耗时:%d (ms)", endTime - startTime);

        } catch (Exception e) {
            // Errors are reported rather than thrown, so the FutureTask never completes
            // exceptionally and the pool still dequeues in finally.
            AppStorage.reportCrash(e, "syncCdrFromServer");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }
    /**
     * 从本地读取cdr并重建callLog列表
     *
     * @return 新列表非空或原列表非空时返回true
     */
    private boolean loadCdrFromLocal() {
        // An empty SDK response leaves the list empty, and that clears the in-memory log below.
        String callLogListStr = AppSdk.getCdr(100);

        List<CdrModel> callLogCdrs = new ArrayList<>();

        if (!TextUtils.isEmpty(callLogListStr)) {

            JSONObject jsonObject = JSON.parseObject(callLogListStr);
            callLogCdrs = jsonObject.getJSONArray("data").toJavaList(CdrModel.class);
        }

        boolean isUpdate = false;

        // isUpdate tells the caller whether listeners need a refresh: with new records it is true;
        // with none it is true only if entries were just removed. For example, 3 entries before
        // and 0 after gives true, while 0 before and 0 after gives false.
        if (ListUtils.isNotEmpty(callLogCdrs)) {
            ArrayList<CallLogModel> tmpList = createCallLogList(callLogCdrs);
            // Sorted by CallLogModel's natural ordering, which groupCallLogs relies on as well.
            Collections.sort(tmpList);
            callLogs = new ArrayList<>(tmpList);
            callLogCdrs.clear();
            isUpdate = true;
        } else {

            isUpdate = ListUtils.isNotEmpty(callLogs);
            callLogs = new ArrayList<>();
            callLogCdrs.clear();
        }

        return isUpdate;
    }

    /**
     * Also used after local edits, so any successful insert, update or delete sets the status to 0
     * even if no server sync has run.
     */
    private void notifySyncSuccess() {
        setSyncStatus(0);
        // The event carries the status code (0 here, 1 in notifySyncFailed), so subscribers can
        // tell the two outcomes apart.
        EventBus.getDefault().post(new PriorityHolder(0));
    }

    private void notifySyncFailed() {
        setSyncStatus(1);
        EventBus.getDefault().post(new PriorityHolder(1));
    }

    private void addExtensionNumber(String extensionNumber) {
        extensionNumbers.add(extensionNumber);
    }

    /**
     * 将cdr集合转换为callLog集合
     *
     * @param cdrList 需要转换的cdr数据
     * @return callLog数组
     */
    private ArrayList<CallLogModel> createCallLogList(List<CdrModel> cdrList) {
        // Returns an empty list when no extension is logged in; records hidden by queue
        // permissions are skipped, so the result can be shorter than cdrList.
        Logger.debug("createCallLogList currentThread:%s", Thread.currentThread().toString());
        ExtensionModel account = ExtensionManager.getInstance().getLoginExtension();
        if (ListUtils.isNotEmpty(cdrList) && account != null) {
            ArrayList<CallLogModel> callLogList = new ArrayList<>(cdrList.size());
            for (CdrModel cdr : cdrList) {
                CallLogModel callLogModel = createCallLog(cdr);
                if (callLogModel == null) {
                    continue;
                }
                callLogList.add(callLogModel);
            }
            Logger.debug("createCallLogList end");
            return callLogList;
        }
        return new ArrayList<>();
    }

    /**
     * Copies the current list, removes the first entry with the same id, appends the rebuilt
     * entry, re-sorts and swaps the reference, so the edit appears to readers as a single
     * assignment.
     */
    public synchronized void insertOrReplaceCdr(CdrModel cdr) {
        if (LoginManager.getInstance().supportsPApi16()) {
            Logger.info("online cdr,not insertOrReplaceCdr");
            return;
        }

        ExtensionModel account = ExtensionManager.getInstance().getLoginExtension();
        if (cdr == null || account == null) {
            return;
        }

        CallLogModel changeCallLog = createCallLog(cdr);

        // A record now hidden by queue permissions changes nothing, so an older entry with the
        // same id stays in the list.
        if (changeCallLog == null) {
            return;
        }

        Logger.info("insertOrReplaceCdr:" + changeCallLog.toString());
        ArrayList<CallLogModel> newList = new ArrayList<>(callLogs);
        if (ListUtils.isNotEmpty(newList)) {
            ListIterator<CallLogModel> iterator = newList.listIterator();
            while (iterator.hasNext()) {
                CallLogModel callLogModel = iterator.next();
                if (callLogModel.getId() == changeCallLog.getId()) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            // An empty list means the extension set no longer matches any entry, so it is reset
            // together with the list.
            newList = new ArrayList<>();
            extensionNumbers.clear();
        }

        newList.add(changeCallLog);
        Collections.sort(newList);
        callLogs = newList;
        notifySyncSuccess();
    }

    /**
     * 根据cdr信息生成Calllog对象，被queue权限隐藏的记录返回null
     */
    private CallLogModel createCallLog(CdrModel cdrModel) {
        // Filters before any contact lookup. For example, with queue "q1" mapped to 1, an "answer"
        // record from q1 yields null while a "noanswer" record from q1 is kept.
        String queue = cdrModel.getFromqueue();
        // getQueuePermissions may load the map from the database here, and it returns null on
        // unsupported or online-CDR servers, where no record is hidden.
        if (!TextUtils.isEmpty(queue) && ListUtils.isMapNotEmpty(getQueuePermissions())) {
            Integer permission = queuePermissions.get(queue);
            if (permission != null) {
                if (permission == 0) {
                    return null;
                } else if (permission == 1 && Objects.equals(cdrModel.getStatus(), "answer")) {
                    return null;
                } else if (permission == 2 && Objects.equals(cdrModel.getStatus(), "noanswer")) {
                    return null;
                }
            }
        }

        // Both parties are normalized the same way, so lookups and grouping compare numbers in one
        // format.
        String extention = cdrModel.getCaller();
        String destination = cdrModel.getCallee();
        if (extention != null) {
            extention = StringUtils.normalizePhoneNumber(extention, LoginManager.getInstance().supportsMultiCall4());
        }

        if (destination != null) {
            destination = StringUtils.normalizePhoneNumber(destination, LoginManager.getInstance().supportsMultiCall4());
        }

        CallLogModel callLogModel = createBaseCallLog(cdrModel);

        boolean isCallout = "callout".equals(cdrModel.getStatus());
        //number lookup
        String numberLookup = isCallout ? destination : extention;

        Object isLookup;

        // Only a supported server with a user field on an internal call looks the number up among
        // extensions; every other case searches contacts.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            if (!TextUtils.isEmpty(cdrModel.getUserField())) {
                if (cdrModel.isInternalCall()) {
                    isLookup = AppManager.findExtension(numberLookup);
                } else {
                    isLookup = AppManager.searchContact(numberLookup);
                }
            } else {
                isLookup = AppManager.searchContact(numberLookup);
            }
        } else {
            isLookup = AppManager.searchContact(numberLookup);
        }

        //search
        SortModel saveContactInfo = ContactMatcher.match(isLookup, numberLookup, isCallout);

        String name;
        // When no contact matches, a type 3 placeholder is built; the CDR's caller name is used
        // whenever it is present and differs from the number, whatever the call direction.
        if (saveContactInfo == null) {
            saveContactInfo = new SortModel();
            saveContactInfo.setType(3);
            //如果有caller name，就显示name
            if (TextUtils.isEmpty(cdrModel.getCallerName()) ||
                    Objects.equals(cdrModel.getCallerName(), numberLookup)) {
                // Placeholders without a name sort under "#" and display the number itself, which
                // is what notifyCallLogListTask later looks for to retry the lookup.
                saveContactInfo.setSortLetters("#");
                saveContactInfo.setObject(new ExternalModel(numberLookup));
                saveContactInfo.setPinyinModel(new PinyinModel());
                name = numberLookup;
            } else {
                name = cdrModel.getCallerName();
                PinyinModel pinyinModel = CharacterParser.getInstance().parse(name);
                saveContactInfo.setName(name);
                saveContactInfo.setPinyinModel(pinyinModel);
                saveContactInfo.setSortLetters(pinyinModel.getFirstLetter());
                saveContactInfo.setNumber(numberLookup);
                saveContactInfo.setObject(new ExternalModel(numberLookup, name));
            }
        } else {
            // Registers the extension and its presence status when the match is an extension.
            name = saveContactInfo.getName();
            updateExtensionStatus(callLogModel, saveContactInfo);
            // An extension lookup that matched an external entry displays the matched number
            // instead of the normalized CDR number.
            if (isLookup instanceof ExtensionModel && saveContactInfo.getObject() instanceof ExternalModel) {
                numberLookup = saveContactInfo.getNumber();
            }
        }

        callLogModel.setSortModel(saveContactInfo);

        // The marker is appended after the name, e.g. "1001" becomes "1001<Conference>".
        if ("Conference".equals(cdrModel.getConference())) {
            name += "<Conference>";
        }
        callLogModel.setNumber(numberLookup);
        callLogModel.setName(name);
        callLogModel.setCallOut(isCallout);

        return callLogModel;
    }

    /**
     * 将cdr数据转换为callLog数据
     *
     * @param cdr cdr原始数据
     * @return callLog数据
     */
    private CallLogModel createBaseCallLog(CdrModel cdr) {

        // Copies the contact-independent fields; createCallLog then adds the name, number,
        // direction and contact.
        CallLogModel callLogModel = new CallLogModel();
        callLogModel.setId(cdr.getId());

        long startTime = cdr.getStartTime();
        callLogModel.setStartTime(startTime);

        String dateTime = TimeFormatter.formatDateTime(startTime);
        callLogModel.setDatetimeStr(dateTime);

        callLogModel.setDurationStr(cdr.getBillableseconds());
        callLogModel.setStatusStr(cdr.getStatus());
        callLogModel.setLinkedid(cdr.getLinkedid());
        // The boss flag comes only from a reasonpartya value of exactly "boss_extension".
        callLogModel.setBoss("boss_extension".equals(cdr.getReasonpartya()));

        String callReport = cdr.getCallReport();
        if (!TextUtils.isEmpty(callReport)) {
            // The quality report is stored as JSON text in the CDR and parsed only when present.
            CallQualityVo vo = JSON.parseObject(callReport, CallQualityVo.class);
            callLogModel.setCallQualityVo(vo);
        }

        // The type is "conference" or "p2p"; isSameTypeAndBoss compares it when grouping.
        String cdrType = "Conference".equals(cdr.getConference()) ? "conference" : "p2p";
        callLogModel.setCdrType(cdrType);
        return callLogModel;
    }

    /**
     * Does nothing unless the resolved contact object is an ExtensionModel.
     */
    private void updateExtensionStatus(CallLogModel callLogModel, SortModel saveContactInfo) {
        if (saveContactInfo.getObject() instanceof ExtensionModel) {
            ExtensionModel extensionModel = (ExtensionModel) saveContactInfo.getObject();
            if (!TextUtils.isEmpty(extensionModel.getExtension())) {
                addExtensionNumber(extensionModel.getExtension());
            }
            callLogModel.setExtStatus(ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel));
        }
    }

    /**
     * 从本地读取cdr数据并通知更新
     */
    private Void loadCallLogList() throws Exception {
        try {
            boolean isUpdate = loadCdrFromLocal();
            Logger.info("getCallLogList");
            if (isUpdate) {
                notifySyncSuccess();
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "getCallLogList");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }


    /**
     * 通知更新callLog数据
     */
    public void notifyCallLogList() {
        // Runs the re-resolution on the data-sync pool, so it is queued behind any sync already
        // submitted.
        FutureTask futureTask = new FutureTask<>(() -> notifyCallLogListTask());
        TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
    }

    /**
     * 通知更新callLog数据
     */
    private Void notifyCallLogListTask() throws Exception {
        // Retries contact resolution for entries still showing a bare number, for example after a
        // contact was added since the list was built; entries are changed in place and the list is
        // not re-sorted.
        try {
            ArrayList<CallLogModel> callLogList = getCallLogList();
            if (ListUtils.isNotEmpty(callLogList)) {
                for (int i = 0; i < callLogList.size(); i++) {

                    if (callLogList.get(i).getName().equals(callLogList.get(i).getNumber())) {

                        CallLogModel callLog = callLogList.get(i);

                        String externalNumber = callLog.getNumber();
                        String callName = callLog.getName();

                        String suffix = callName.startsWith("<Conference>") ? "<Conference>" : "";

                        // Always searches contacts, unlike createCallLog, which may look in
                        // extensions first.
                        Object isLookup = AppManager.searchContact(externalNumber);

                        SortModel saveContactInfo = ContactMatcher.match(isLookup, externalNumber, callLog.isCallOut());

                        if (saveContactInfo != null) {
                            updateExtensionStatus(callLog, saveContactInfo);
                            callName = saveContactInfo.getName();
                            if (isLookup instanceof ExtensionModel &&
                                    saveContactInfo.getObject() instanceof ExternalModel) {
                                externalNumber = saveContactInfo.getNumber();
                                callLog.setNumber(externalNumber);
                            }
                        } else {
                            // No match produces the same "#" placeholder that createCallLog builds
                            // when the CDR has no caller name.
                            saveContactInfo = new SortModel();
                            saveContactInfo.setSortLetters("#");
                            saveContactInfo.setObject(new ExternalModel(externalNumber));
                            saveContactInfo.setType(3);
                            saveContactInfo.setPinyinModel(new PinyinModel());
                        }

                        callName = suffix + callName;
                        callLog.setSortModel(saveContactInfo);
                        callLog.setName(callName);
                    }

                }

                // Posts once after the loop whenever the list is non-empty, whether or not any
                // entry changed.
                notifySyncSuccess();
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "notifyCallLogList");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    /**
     * 有未读未接来电时将全部cdr标记为已读
     */
    public boolean markAllCdrRead() {
        // The SDK is asked to mark records read only when the queue-filtered missed count is above
        // zero.
        if (getMissedCallCount() > 0) {
            AppSdk.readAllCdr();
            return true;
        }
        return false;
    }

    /**
     * 清除所有信息
     */
    public synchronized void clearAll() {
        // The permission map is dropped too, so the next getQueuePermissions reloads it from the
        // database.
        callLogs = new ArrayList<>();
        extensionNumbers.clear();
        queuePermissions = new ArrayMap<>();
        setSyncStatus(-1);
        // This sets the status straight back to 0, so after clearAll getSyncStatus returns 0 and
        // listeners receive a success event.
        notifySyncSuccess();
    }

    public void clearCdr() {
        // Clears the SDK store before the in-memory state, so a reload cannot bring the old
        // records back.
        AppSdk.clearCdr();
        clearAll();
    }

    /**
     * 重置未读数
     */
    public void resetNewCallLogNum() {

        if (markAllCdrRead()) {
            Logger.info("resetNewCallLogNum");
        }

        // Posts the current status even when nothing was marked, so listeners refresh their unread
        // badges either way.
        EventBus.getDefault().post(new PriorityHolder(getSyncStatus()));
    }

    /**
     * Sorting a copy leaves the caller's list in its original order; with isMissed set, only
     * entries reporting isMissed are grouped.
     */
    public ArrayList<ArrayList<CallLogModel>> groupCallLogs(List<CallLogModel> calllogList, boolean isMissed) {

        ArrayList<ArrayList<CallLogModel>> batchCallLogs = new ArrayList<>();

        if (ListUtils.isNotEmpty(calllogList)) {
            calllogList = new ArrayList<>(calllogList);
            // 排序
            Collections.sort(calllogList);
            // 遍历根据条件分组
            for (CallLogModel callLogModel : calllogList) {
                if (isMissed) {
                    if (callLogModel.isMissed()) {
                        addToGroup(batchCallLogs, callLogModel);
                    }
                } else {
                    addToGroup(batchCallLogs, callLogModel);
                }
            }
        }

        return batchCallLogs;
    }

    /**
     * 根据规则进行分组, 与上一组首条记录号码相同、同为未接或同为非未接、同type、boss状态相同的归为一组
     */
    private void addToGroup(ArrayList<ArrayList<CallLogModel>> batchCallLogs, CallLogModel callLogModel) {
        // A record joins the last group only if it matches that group's first record on contact,
        // missed status, type and boss flag. For example, sorted entries A, A, B, A give the
        // groups [A, A], [B], [A].
        if (ListUtils.isNotEmpty(batchCallLogs)) {
            int lastArrayPosition = batchCallLogs.size() - 1;
            CallLogModel tempRecord = batchCallLogs.get(lastArrayPosition).get(0);
            if (!isSameContact(callLogModel, tempRecord) ||
                    !isSameMissedStatus(callLogModel, tempRecord) ||
                    !isSameTypeAndBoss(callLogModel, tempRecord)) {
                ArrayList<CallLogModel> batchHistoryRecord = new ArrayList<>();
                batchHistoryRecord.add(callLogModel);
                batchCallLogs.add(batchHistoryRecord);
            } else {
                batchCallLogs.get(lastArrayPosition).add(callLogModel);
            }
        } else {
            ArrayList<CallLogModel> batchHistoryRecord = new ArrayList<>();
            batchHistoryRecord.add(callLogModel);
            batchCallLogs.add(batchHistoryRecord);
        }
    }

    /**
     * Conference and p2p calls never share a group, and neither do boss and non-boss calls.
     */
    private boolean isSameTypeAndBoss(CallLogModel callLog, CallLogModel tempRecord) {
        return Objects.equals(callLog.getCdrType(), tempRecord.getCdrType()) &&
                callLog.isBoss() == tempRecord.isBoss();
    }

    /**
     * Two extension contacts match on extension number plus the caller-ID rules below; any other
     * pair matches only when both contact objects serialize to the same JSON.
     */
    private boolean isSameContact(CallLogModel callLog, CallLogModel tempRecord) {

        String ext = callLog.getNumber();

        String ext2 = tempRecord.getNumber();

        Object contactInfo = callLog.getSortModel().getObject();
        Object contactInfo2 = tempRecord.getSortModel().getObject();

        if (contactInfo instanceof ExtensionModel && contactInfo2 instanceof ExtensionModel) {
            ExtensionModel extensionModel = (ExtensionModel) contactInfo;
            ExtensionModel extensionModel2 = (ExtensionModel) contactInfo2;

            if (!Objects.equals(extensionModel.getExtension(), extensionModel2.getExtension())) {
                return false;
            }

            // Two outgoing calls match when both dialled numbers are caller IDs of the extension
            // or neither is.
            if (callLog.isCallOut() && tempRecord.isCallOut()) {
                return (extensionModel.isCallerId(ext) && extensionModel.isCallerId(ext2)) ||
                        (!extensionModel.isCallerId(ext) && !extensionModel.isCallerId(ext2));
            } else if (callLog.isCallOut() || tempRecord.isCallOut()) {
                // With exactly one outgoing call, and the extension's caller ID changing, the
                // outgoing record's number must be a caller ID of the extension; otherwise the
                // pair matches.
                if (callLog.isCallOut() && !tempRecord.isCallOut()) {
                    if (extensionModel.callerIdChange()) {
                        return extensionModel.isCallerId(ext);
                    }
                } else {
                    if (extensionModel.callerIdChange()) {
                        return extensionModel.isCallerId(ext2);
                    }
                }
                return true;
            } else {
                // Two incoming calls from the same extension always match.
                return true;
            }
        }
        return Objects.equals(JSON.toJSONString(contactInfo), JSON.toJSONString(contactInfo2));
    }

    /**
     * Uses the raw "noanswer" status rather than isMissed, so both records must be noanswer or
     * both must be something else.
     */
    private boolean isSameMissedStatus(CallLogModel callLog, CallLogModel tempRecord) {
        return ("noanswer".equals(callLog.getStatusStr()) && "noanswer".equals(tempRecord.getStatusStr()))
                || (!"noanswer".equals(callLog.getStatusStr()) && !"noanswer".equals(tempRecord.getStatusStr()));
    }

    public ArrayList<CallLogModel> getCallLogList() {

        // A reload is scheduled only when the user is logged in, the list is empty, the server is
        // connected and the last status is not success; the current, still empty, list is returned
        // at once and the rebuilt one arrives with the event.
        if (LoginManager.getInstance().isLoggedIn() && !ListUtils.isNotEmpty(callLogs)) {
            if (NetworkUtils.isServerConnected() && getSyncStatus() != 0) {
                FutureTask futureTask = new FutureTask<>(() -> loadCallLogList());
                TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
                return callLogs;
            }
        }
        return callLogs;
    }

    /**
     * 更新同步状态
     */
    public void setSyncStatus(int syncStatus) {
        CallLogManager.syncStatus = syncStatus;
    }

    /**
     * 清除callLog数据
     */
    public synchronized void clearCallLogs() {
        // Unlike clearAll, the queue permissions are kept and no event is posted here; the closing
        // getCallLogList schedules a reload when logged in and connected, since the status is now
        // -1.
        callLogs = new ArrayList<>();
        extensionNumbers.clear();
        setSyncStatus(-1);
        getCallLogList();
    }

    /**
     * 根据linkedId获取callID
     */
    public String getCdrIdByLinkedId(String linkedId) {
        // getCallLogList may schedule a reload, but the loop reads the current list; the first
        // matching entry's id is returned as text, and an empty string means no match.
        if (!TextUtils.isEmpty(linkedId) && ListUtils.isNotEmpty(getCallLogList())) {
            for (CallLogModel callLogModel : callLogs) {
                if (!TextUtils.isEmpty(callLogModel.getLinkedid()) &&
                        callLogModel.getLinkedid().equals(linkedId)) {
                    return callLogModel.getId() + "";
                }
            }
        }
        return "";
    }

    /**
     * 来电置未接、已接，前提是该通电话要存在cdr，有cdr才有cover概念
     */
    public void updateCdr(InCallModel inCall, String status, String isInterphone) {
        if (LoginManager.getInstance().supportsPApi16()) {
            Logger.info("online cdr,not updateCdr");
            return;
        }
        if (!TextUtils.isEmpty(inCall.getCdrId())) {
            // billTime is whole seconds since the call started; a start 65,500 ms ago gives 65. It
            // stays 0 without a start time and is forced to 0 when the call has a new caller ID.
            long billTime = 0;
            if (inCall.getStartTime() > 0) {
                billTime = (System.currentTimeMillis() - inCall.getStartTime()) / 1000;
            }
            billTime = inCall.getNewCallerId() == null ? billTime : 0;
            String linkeId = TextUtils.isEmpty(inCall.getLinkedId()) ? "" : inCall.getLinkedId();
            Logger.info("updateCdr:linkedId==%s,isRead=%s billTime=%d", linkeId, isInterphone, billTime);
            int result = AppSdk.updateCdrStatus(inCall.getCdrId(), isInterphone, status, billTime + "", linkeId);
            // The list is rebuilt only when the SDK reports success.
            if (result == 0) {
                loadCdrFromLocal();
                notifySyncSuccess();
            }
        }
    }

    /**
     * 未接来电（没有cdrId），通过linkedId更新本地数据
     */
    public void updateCdrByLinkedId(String linkId) {
        if (LoginManager.getInstance().supportsPApi16()) {
            Logger.info("online cdr,not updateCdrByLinkedId");
            return;
        }
        // Marks the call unanswered with the "yes" flag and reloads without checking the SDK
        // result.
        AppSdk.updateCdrStatusByLinkedId(linkId, "noanswer", "yes");
        loadCdrFromLocal();
        notifySyncSuccess();
    }

    /**
     * 生成cdr
     */
    public CdrModel insertCdr(String callId, String cdrType, String startTime, String isBoss, String caller,
                              String callee, String status, String isInterphone, String linkedId) {

        if (LoginManager.getInstance().supportsPApi16()) {
            Logger.info("online cdr,not insertCdr");
            return null;
        }
        // A P-series PBX keeps its own record of incoming calls, so there only outgoing calls are
        // inserted here.
        if (!LoginManager.getInstance().isCurrentServerSupported()
                || Objects.equals(status, "callout")) {
            // The SDK returns the stored record as JSON; only its first element is returned, and
            // it is not added to the in-memory list here.
            String result = AppSdk.insertCdr(callId, cdrType, startTime, isBoss,
                    caller, callee, status, isInterphone, linkedId);

            List<CdrModel> cdrList = null;
            if (!TextUtils.isEmpty(result)) {
                Logger.info("insertCdr:%s", result);
                JSONObject jsonObject = JSON.parseObject(result);
                cdrList = jsonObject.getJSONArray("data").toJavaList(CdrModel.class);
            }
            if (ListUtils.isNotEmpty(cdrList)) {
                return cdrList.get(0);
            }
        }

        return null;
    }

    /**
     * 获取未读callLog数据数量
     */
    public int getMissedCallCount() {
        // Builds a comma-separated list of queues whose code is anything but 1, in the map's
        // iteration order. For example, {q1: 0, q2: 1, q3: 2} gives "q1,q3" after the trailing
        // comma is dropped.
        if (ListUtils.isMapNotEmpty(getQueuePermissions())) {
            StringBuilder fromQueue = new StringBuilder();
            Set<String> keys = queuePermissions.keySet();
            for (String key : keys) {
                Integer permission = queuePermissions.get(key);
                if (permission != null && permission != 1) {
                    fromQueue.append(key);
                    fromQueue.append(",");
                }
            }

            if (fromQueue.length() > 0) {
                fromQueue.replace(fromQueue.length() - 1, fromQueue.length(), "");
            }

            return AppSdk.getMissCallCdrCount(fromQueue.toString());
        }

        // Without permissions, or on servers where getQueuePermissions returns null, an empty
        // queue list is passed.
        return AppSdk.getMissCallCdrCount("");
    }

    /**
     * 删除callLog
     *
     * @param ids callLog的id
     */
    public void deleteCdrByIds(String ids) {
        Logger.info("deleteByIds:%s", ids);
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        int result = AppSdk.deleteCdr(ids);
        if (result == 0) {
            loadCdrFromLocal();
            notifySyncSuccess();
        }
    }

    /**
     * 删除所有CallLog
     */
    public void deleteAllCdr() {
        int result = AppSdk.deleteAllCdr();
        Logger.info("deleteAllCdr:%d", result);
        if (result == 0) {
            loadCdrFromLocal();
            notifySyncSuccess();
        }
    }

    /**
     * 判断是否无callLog数据
     */
    public boolean isCallLogEmpty() {
        ArrayList<CallLogModel> callLogList = getCallLogList();
        return callLogList == null || callLogList.size() == 0;
    }

    /**
     * 获取从拉取CDR的EXT
     */
    public Set<String> getExtensionNumbers() {
        return extensionNumbers;
    }

    /**
     * 获取queue db表上的从queue中接听权限
     */
    public Map<String, Integer> getQueuePermissions() {
        // Returns null here, so callers check the result with isMapNotEmpty rather than reading it
        // directly.
        if (!LoginManager.getInstance().isCurrentServerSupported() || LoginManager.getInstance().supportsPApi16()) {
            Logger.info("unSupportCdrQueuePermission or online cdr,not getQueuePermission");
            return null;
        }
        // A non-empty map is served from memory; an empty one sends every call back to the
        // database.
        if (ListUtils.isMapNotEmpty(queuePermissions)) {
            return queuePermissions;
        }
        List<CdrQueuePermissionVo> queuePermissionVos =
                DbManager.getInstance().getAppDatabase().cdrQueuePermissionDao().getAll();
        if (ListUtils.isNotEmpty(queuePermissionVos)) {
            for (CdrQueuePermissionVo vo : queuePermissionVos) {
                queuePermissions.put(vo.getKey(), vo.getValue());
            }
        }
        return queuePermissions;
    }

    /**
     * 同步CallLog接听权限
     */
    public void syncQueuePermissions() {
        // Makes a blocking SDK request, so it must run off the main thread, as syncCdr does.
        if (!LoginManager.getInstance().isCurrentServerSupported() || LoginManager.getInstance().supportsPApi16()) {
            Logger.info("unSupportCdrQueuePermission or online cdr,not syncCdrQueuePermission");
            return;
        }
        JSONObject params = new JSONObject();
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("cdr/getqueuecallloghidden", params);
        if (resultModel != null && resultModel.isSuccess()) {
            CdrQueuePermissionResponseVo vo = JSON.parseObject(resultModel.getObject().toString(), CdrQueuePermissionResponseVo.class);
            // On success the database table and the in-memory map are both replaced, even by an
            // empty list, which removes every hide rule; on a failed request both are left
            // untouched.
            if (vo.getErrcode() == 0) {
                DbManager.getInstance().getAppDatabase().cdrQueuePermissionDao().clear();
                List<CdrQueuePermissionVo> list = vo.getData();
                queuePermissions = new ArrayMap<>();
                if (ListUtils.isNotEmpty(list)) {
                    DbManager.getInstance().getAppDatabase().cdrQueuePermissionDao().insertAll(list);
                    for (CdrQueuePermissionVo permissionVo : list) {
                        queuePermissions.put(permissionVo.getKey(), permissionVo.getValue());
                    }
                }
            }
        }
    }
}
