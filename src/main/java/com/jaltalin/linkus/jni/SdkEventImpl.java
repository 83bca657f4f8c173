/*
 * Receives SDK event callbacks through SdkEventInterface and turns each one into changes to the
 * app's managers, the stored login result model and EventBus posts. Most callbacks wrap their work
 * in a FutureTask and submit it to a TaskPoolManager queue: SDK, data-sync, call or connect. Each
 * task calls the matching removeFirst method in its finally block, and reports exceptions through
 * AppStorage.reportCrash instead of rethrowing them. Logout callbacks and several doSdkEventCode
 * cases act directly on the calling thread. The chunked extension contact download keeps static
 * state across successive calls until every segment has arrived.
 */
package com.jaltalin.linkus.jni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.R;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.business.GdPrActivity;
import com.jaltalin.linkus.business.callnote.CallNoteManager;
import com.jaltalin.linkus.business.dod.DodManager;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.utils.AssetUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.PresenceModel;
import com.jaltalin.linkus.model.RegisterModel;
import com.jaltalin.linkus.vo.ConferenceMemberChangeVo;
import com.jaltalin.linkus.vo.SwitchFlipStatusVo;

import ai.VoicemailTranscriptionSettings;
import app.calls.BrandConfig;
import org.greenrobot.eventbus.EventBus;
import app.call.handler.MissedCallStateHandler;
import app.calllog.CallLogManager;
import app.lormerel.CallNumberMatcher;
import calllog.online.CdrOnlineManager;
import app.codec.CodecManager;
import app.config.GeneralConfigManager;
import app.contacts.ContactsManager;
import app.contacts.PhoneBookSync;
import app.core.AppManager;
import app.core.AppStorage;
import app.emergency.EmergencyManager;
import app.event.CdrPermissionEvent;
import app.event.ConferenceStatusEvent;
import app.event.InCallHolder;
import app.event.LevelHolder;
import event.LoginInfoChangedEvent;
import app.event.MessageConversationHolder;
import app.event.NamedIdHolder;
import event.OrgRootStatusEvent;
import event.OrgStatusChangedEvent;
import app.event.SelectionHolder;
import app.event.PriorityHolder;
import app.event.DialogInfoHolder;
import event.SwitchFlipEvent;
import app.event.TimeoutHolder;
import app.event.TitleHolder;
import app.event.ToggleHolder;
import event.ViewRecordEvent;
import app.event.TextHolder;
import app.contacts2.ExtGroupManager;
import app.contacts2.ExtensionManager;
import app.contacts2.OrganizationManager;
import feature.FeatureManager;
import log.Logger;
import app.login.AccountManager;
import app.login.CallManager;
import app.login.CommonVersionManager;
import app.login.ConferenceManager;
import app.login.ContactsNotifier;
import app.login.ConversationManager;
import app.login.LoginManager;
import app.login.LoginModeHolder;
import app.login.LogoutManager;
import app.login.PresenceManager;
import app.login.RouteManager;
import manager.ServerCacheCleaner;
import app.login.SettingConfManager;
import app.login.VoiceRecordManager;
import app.conference.CallRecord;
import call.settings.AutoAnswerSettings;
import app.task.TaskPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.FutureTask;

/**
 * Queue choice follows the kind of data. Presence, feature, record-control, IM and message
 * callbacks use the SDK queue. Contact, extension, organization and CDR resyncs use the data-sync
 * queue. Work on the state of live calls uses the call queue, and push initialisation uses the
 * connect queue. Callbacks that change the login result model read it with getLoginResultModel,
 * change fields and write it back with saveLoginModel.
 */
public class SdkEventImpl implements SdkEventInterface {
    //用户信息文件（登录成功后会话）
    private static final String USER_SESSION = "user.session";

    /**
     * Handled only in the eventType 1 (data-sync) branch of doSdkEventCode, where it calls
     * LoginManager.postDefaultPwdExpires.
     */
    public static final int EVENT_LOGING_EXPIRED = 1012;

    /**
     * Codes compared against nCode in doSdkEventCode. A code is acted on only when it arrives with
     * the eventType whose switch has a case for it. Under the other eventType it falls to default
     * and is ignored.
     */
    public static final int P_EVENT_INFORMATION_CHANGED = 20045;
    public static final int P_EVENT_RECORDING_CONTROL = 20047;
    public static final int P_EVENT_PERSONAL_CDR_DELETE = 20050;
    public static final int P_EVENT_MISSCALL_CDR_CHANGE = 20067;
    public static final int P_EVENT_VOICEMAIL_STT_CONTROL = 20096;
    public static final int P_EVENT_VOICEMAIL_STT = 20098;
    public static final int P_EVENT_PHONEBOOK_CHANGE = 20100;
    public static final int P_EVENT_PHONEBOOK_REL_CHANGE = 20101;
    public static final int P_EVENT_WEBCLIENT_STATUS = 20103;
    public static final int P_EVENT_ORGANIZATION_CHANGE = 20108;
    public static final int P_EVENT_ORGANIZATION_SWITCH = 20109;
    public static final int P_EVENT_FAVORITE_CHANGE = 20114;
    public static final int P_EVENT_ORG_GROUP_PERMISSION_CHANGE = 20116;
    public static final int P_EVENT_CALL_FILP_DEVICE_CHANGE = 20120;
    public static final int P_EVENT_WEB_CONFERENCE_STATUS = 20121;
    public static final int P_EVENT_CALL_FILP_PROCESS = 20122;
    public static final int P_EVENT_WEB_CONFERENCE_MUTE_POP = 20124;
    public static final int P_EVENT_CODEC_CHANGE = 20138;
    public static final int P_EVENT_QUEUE_PROCESS_MISSCALL = 20155;
    public static final int P_NOTIFY_QUEUE_CALL_PERMISSION = 20157;
    public static final int P_EVENT_CONTACTS_FAVORITE_CHANGE = 20160;
    public static final int P_EVENT_PERSONAL_CDR_DELETE_ALL = 20161;
    public static final int P_EVENT_OPERATION_MENU_PERMISSION = 20148;
    public static final int P_EVENT_SHOW_MENU_PERMISSION = 20149;
    public static final int P_EVENT_EMERGENCY_NUMBER_CHANGE = 20171;
    public static final int P_EVENT_GLOBAL_DOD_CHANGE = 20180;
    public static final int P_EVENT_EXT_CLIENT_CONF_CHANGED = 20192;
    public static final int P_EVENT_THIRD_CONTACTS_SEARCH_RESULT = 20202;
    public static final int P_EVENT_THIRD_CONTACTS_MATCH_RESULT = 20203;
    public static final int P_EVENT_CALL_NOTE_TRIGGER = 20205;
    public static final int P_EVENT_CALL_NOTE_HANGUP = 20206;
    public static final int P_EVENT_NEW_CALL_NOTE = 20207;
    public static final int P_EVENT_THIRD_CONTACTS_MATCH_MANUAL = 20208;

    /**
     * These two codes and P_EVENT_COUNTRY_IP_LIMIT end the session through logoutWithMessage with
     * a fixed string, and they are handled only when eventType is 0.
     */
    public static final int EVENT_P_RAS_SERVER_DISABLED = 4011;
    public static final int EVENT_P_RAS_SERVER_EXPIRED = 4012;
    public static final int P_EVENT_COUNTRY_IP_LIMIT = 20083;

    /**
     * Forwarded with its raw payload to LoginManager.postPwdExpires in the data-sync branch.
     */
    public static final int P_EVENT_LOGIN_AGEING_CHANGE = 20210;

    public static final int P_EVENT_LICENSE_EXPIRE = 20093;

    public static final int P_EVENT_COMPANY_CONTACTS_CHANGE = 20062;

    public static final int P_EVENT_CONTACTS_PERMISSIONS_CHANGE = 20064;

    public static final int P_EVENT_PERSONAL_CONTACTS_CHANGE = 20063;

    /**
     * Handled in the data-sync branch through phonebookLicenseStatusChange. The video license code
     * below is handled in the eventType 0 branch through videoStatusChange.
     */
    public static final int P_EVENT_PHONEBOOK_LICENSE_STATUS = 21003;

    public static final int P_EVENT_VIDEO_LICENSE_STATUS = 21005;

    /**
     * Dispatched in the eventType 0 branch to handlerCmRecordingControl, which derives rights from
     * the global view-record switch. P_EVENT_RECORDING_CONTROL instead carries the extension's own
     * rights.
     */
    public static final int P_EVENT_CM_RECORDING_CONTROL = 21004;

    /**
     * Both AI codes are handled in the data-sync branch and pass data.toString(), so a null
     * payload throws there and is reported by that task's catch.
     */
    public static final int P_EVENT_AI_PERMISSION_CHANGED = 20216;

    public static final int P_EVENT_TRANSCRIPTION_OPTION_CHANGED = 20217;

    @Override
    public void doPeerPresenceInfoPlaceholder() {
    }

    /**
     * Segment numbers received so far in the current chunked extension download, with each segment
     * number used as both key and value. It is created on segment 1 and set to null once all
     * segments are in. While it is null, later segments are not collected. Being static, it
     * survives between callback calls and is shared by every instance.
     */
    private static Map<Integer, Integer> extensionNotifyMap;
    /**
     * Accumulates the ExtensionModel rows from each non-empty segment of the current chunked
     * download. It is replaced on segment 1 and handed to fetchExtensionDetailsAsync when the
     * download completes.
     */
    private static List<ExtensionModel> tempList;

    /**
     * Builds a PresenceModel from the flat presence fields and stores it on the SDK queue. The
     * fields are the always, no-answer and busy forward rules, each with its transfer target
     * variants, plus DND, the two ringing priorities and the extension. Nothing is built or saved
     * when LoginManager reports presence as unsupported.
     */
    @Override
    public void doPresenceChange(Object context, String extid, String currentid, String presenceid, String stateinfo,
                                 String alwaysForward, String aTransferTo, String aTransferNum, String aTransferExt,
                                 String aTransferPrefix, String aTransferQueue, String aTransferRingingGroup, String aTransferIvr,
                                 String noanswerForward, String nTransferTo, String nTransferNum, String nTransferExt,
                                 String nTransferPrefix, String nTransferQueue, String nTransferRingingGroup, String nTransferIvr,
                                 String busyForward, String bTransferTo, String bTransferNum, String bTransferExt,
                                 String bTransferPrefix, String bTransferQueue, String bTransferRingingGroup, String bTransferIvr,
                                 String dnd, String ringingpriority1, String ringingpriority2, String extension) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("==================doPresenceChange================");
                if (LoginManager.getInstance().isPresenceSupported()) {
                    PresenceModel presenceModel = new PresenceModel();
                    presenceModel.setExtid(extid);
                    presenceModel.setCurrentid(currentid);
                    presenceModel.setPresenceid(presenceid);
                    presenceModel.setStateinfo(stateinfo);
                    presenceModel.setAlwaysforward(alwaysForward);
                    presenceModel.setAtransferto(aTransferTo);
                    presenceModel.setAtransfernum(aTransferNum);
                    presenceModel.setAtransferext(aTransferExt);
                    presenceModel.setAtransferprefix(aTransferPrefix);
                    presenceModel.setAtransferqueue(aTransferQueue);
                    presenceModel.setAtransferringgroup(aTransferRingingGroup);
                    presenceModel.setAtransferivr(aTransferIvr);
                    presenceModel.setNoanswerforward(noanswerForward);
                    presenceModel.setNtransferto(nTransferTo);
                    presenceModel.setNtransfernum(nTransferNum);
                    presenceModel.setNtransferext(nTransferExt);
                    presenceModel.setNtransferprefix(nTransferPrefix);
                    presenceModel.setNtransferqueue(nTransferQueue);
                    presenceModel.setNtransferringgroup(nTransferRingingGroup);
                    presenceModel.setNtransferivr(nTransferIvr);
                    presenceModel.setBusyforward(busyForward);
                    presenceModel.setBtransferto(bTransferTo);
                    presenceModel.setBtransfernum(bTransferNum);
                    presenceModel.setBtransferext(bTransferExt);
                    presenceModel.setBtransferprefix(bTransferPrefix);
                    presenceModel.setBtransferqueue(bTransferQueue);
                    presenceModel.setBtransferringgroup(bTransferRingingGroup);
                    presenceModel.setBtransferivr(bTransferIvr);
                    presenceModel.setDnd(dnd);
                    presenceModel.setRingingpriority1(ringingpriority1);
                    presenceModel.setRingingpriority2(ringingpriority2);
                    presenceModel.setExtension(extension);

                    // The current presence id is set only when it differs from what
                    // PresenceManager currently reports, so a repeated notice for the same state
                    // does not set it again.
                    if (!Objects.equals(currentid, PresenceManager.getInstance().getPresenceStatusText())) {
                        PresenceManager.getInstance().setCurrentId(currentid);
                    }

                    // Copies the id of an already stored presence with the same presenceid onto
                    // the new model, so the saved model keeps that existing id. A first-time
                    // presenceid is saved without one.
                    PresenceModel oldPresence = PresenceManager.getInstance().getPresence(presenceid);
                    if (oldPresence != null) {
                        presenceModel.setId(oldPresence.getId());
                    }

                    PresenceManager.getInstance().savePresence(presenceModel);
                    // LevelHolder(0) is the same value doPPresenceInfoChange posts after a full
                    // reload, so subscribers see one signal for both kinds of presence update.
                    EventBus.getDefault().post(new LevelHolder(0));
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doPresenceChange");
            } finally {
                // The finally block runs in every outcome: a normal finish, a skip because
                // presence is unsupported, or a thrown exception. So removeFirstSdkTask is called
                // once per submitted task.
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Applies a batch of extension status updates, but only after ExtensionManager reports that it
     * is synced. Notices arriving before that are dropped, not queued, and the check happens on
     * the calling thread before any task is created.
     */
    @Override
    public void doExtStatusChanged(Object context, String details) {
        if (ExtensionManager.getInstance().isSynced()) {
            Logger.debug("===========doExtStatusChanged===========\n" + details);

            FutureTask<Void> extStatusChange = new FutureTask<>(() -> {
                try {
                    List<ExtensionStatusModel> extensionStatusList = null;
                    Logger.debug("doExtStatusChanged start");
                    // Expects details shaped like {"data":[...]}. When details is empty the list
                    // stays null and updateExtensionStatuses is still called with null. A payload
                    // without a data array throws on toJavaList and is reported by the catch.
                    if (!TextUtils.isEmpty(details)) {
                        JSONObject jsonObject = JSON.parseObject(details);
                        extensionStatusList = jsonObject.getJSONArray("data").toJavaList(ExtensionStatusModel.class);
                    }
                    ExtensionManager.getInstance().updateExtensionStatuses(extensionStatusList);
                } catch (Exception e) {
                    AppStorage.reportCrash(e, "doExtStatusChanged");
                } finally {
                    TaskPoolManager.getInstance().removeFirstDataSyncTask();
                }
                return null;
            });
            TaskPoolManager.getInstance().submitDataSyncTask(extStatusChange);
        }
    }

    /**
     * The notice carries no route data, so the routes are fetched again from the server on the SDK
     * queue.
     */
    @Override
    public void doExtRouteChanged(Object context) {
        FutureTask<Void> extRouteChange = new FutureTask<>(() -> {
            try {
                Logger.debug("============doExtRouteChanged===========");
                RouteManager.getInstance().fetchRoutesFromServer();
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doExtRouteChanged");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(extRouteChange);
    }

    /**
     * Stores the new record feature code on the login result model; when no model is loaded, the
     * code is dropped.
     */
    @Override
    public void doFeatureChanged(final String recordcode) {
        FutureTask<Void> doFeatureChange = new FutureTask<>(() -> {
            try {
                Logger.debug("========================doFeatureChanged=======================");
                Logger.debug("doFeatureChanged recodeCode=" + recordcode);
                LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
                if (loginModel != null) {
                    loginModel.setRecordcode(recordcode);
                    LoginManager.getInstance().saveLoginModel(loginModel);
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doFeatureChanged");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(doFeatureChange);
    }

    /**
     * Same effect as doFeatureChanged, but the code is read from the record_feature_code key of a
     * JSON payload. For example, {"record_feature_code":"*1"} stores *1. An empty payload changes
     * nothing. A payload that is not a JSON object fails the cast and is reported by the catch.
     */
    @Override
    public void doPFeatureChanged(String details) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("========================doPFeatureChanged=======================");
                Logger.debug("doPFeatureChanged json=%s", details);
                if (!TextUtils.isEmpty(details)) {
                    String recordCode = ((JSONObject) JSON.parse(details)).getString("record_feature_code");
                    LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
                    if (loginModel != null) {
                        loginModel.setRecordcode(recordCode);
                        LoginManager.getInstance().saveLoginModel(loginModel);
                    }
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doPFeatureChanged");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Collects extension contact data that the server may send in segments. It passes the complete
     * list, with the server version, to ExtensionManager.fetchExtensionDetailsAsync. Unlike most
     * callbacks, it runs on the calling thread and changes the static extensionNotifyMap and
     * tempList directly.
     */
    @Override
    @SuppressLint("UseSparseArrays")
    public void doExtContactDataInfo(Object context, String details, int version, int currentSegment, int totalWorkload) {
        Logger.debug("===================doExtContactDataInfo=================");
        Logger.debug("doExtContactDataInfo  serverVersion==" + version +
                "  index==" + currentSegment + " total==" + totalWorkload);
        List<ExtensionModel> extensionInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(details)) {
            JSONObject jsonObject = JSON.parseObject(details);
            extensionInfoList = jsonObject.getJSONArray("data").toJavaList(ExtensionModel.class);
        }

        // A totalWorkload above zero means segmented delivery, with segments numbered from 1.
        // Example with totalWorkload 3 and version 7: segments 1, 2 and 3 each carry rows. The map
        // ends with keys {1,2,3}, its size 3 equals 3, so the combined rows are fetched with
        // version 7.
        if (totalWorkload > 0) {//分块拉取
            // Segment 1 starts a new download and discards any rows and segment marks left over
            // from an unfinished earlier one.
            if (currentSegment == 1) {
                extensionNotifyMap = new HashMap<>();
                if (ListUtils.isNotEmpty(tempList)) {
                    tempList.clear();
                }
                tempList = new ArrayList<>();
            }
            // A segment with no rows is not recorded, so it never counts toward totalWorkload.
            // With 3 segments where segment 2 is empty, the map stops at size 2 and nothing is
            // fetched. A repeated segment number leaves the map size unchanged, but its rows are
            // appended again.
            if (extensionNotifyMap != null) {
                if (ListUtils.isNotEmpty(extensionInfoList)) {
                    extensionNotifyMap.put(currentSegment, currentSegment);
                    tempList.addAll(extensionInfoList);
                }
            }
            // Completion also needs a version above zero. With version 0 the rows stay collected
            // until the next segment 1 replaces them.
            if (extensionNotifyMap != null && extensionNotifyMap.size() == totalWorkload && version > 0) {//所有分块拉取完成
                // Setting the map to null before the fetch marks the download as finished.
                // Segments that arrive later without a new segment 1 are then ignored.
                extensionNotifyMap = null;
                ExtensionManager.getInstance().fetchExtensionDetailsAsync(tempList, version);
            }

        } else {
            // Unsegmented delivery passes this call's rows directly, even an empty list when
            // details was empty, and leaves the shared segment state untouched.
            ExtensionManager.getInstance().fetchExtensionDetailsAsync(extensionInfoList, version);
        }
    }

    /**
     * Records the PC login type reported by the server on the login result model. It then posts
     * LoginInfoChangedEvent so subscribers reread the login details.
     */
    @Override
    public void doPcLogin(Object context, String pcLogin) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doPcLogin=================");
                Logger.debug("doPcLogin  登录类型 =" + pcLogin);
                LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
                loginModel.setPcLogin(pcLogin);
                LoginManager.getInstance().saveLoginModel(loginModel);
                EventBus.getDefault().post(new LoginInfoChangedEvent());
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doFeatureChangeed");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Dispatches numbered SDK events. eventType 0 events are handled on the calling thread,
     * although several handlers they call submit their own tasks. All eventType 1 events are
     * handled inside a single data-sync task. Any other eventType is ignored.
     */
    @Override
    public void doSdkEventCode(int nCode, int eventType, Object data) {
        Logger.debug("===============doSdkEventCode=================");
        Logger.debug("doSdkEventCode code=%d", nCode);
        // The application context is used only for the string lookups of the logout cases below.
        Context appContext = App.getInstance().getContext();
        if (eventType == 0) {
            switch (nCode) {
                // The server-disabled, server-expired, country-IP-limit and license-expired events
                // end the session at once with logoutWithMessage and a fixed message. No task is
                // queued, so the logout starts on the callback thread.
                case EVENT_P_RAS_SERVER_DISABLED:
                    String messageDisabled = appContext.getString(2131952813);
                    LogoutManager.getInstance().logoutWithMessage(messageDisabled);
                    break;
                case EVENT_P_RAS_SERVER_EXPIRED:
                    String messageExpired = appContext.getString(2131952811);
                    LogoutManager.getInstance().logoutWithMessage(messageExpired);
                    break;
                case P_EVENT_RECORDING_CONTROL:
                    handlerRecordControl(data);
                    break;
                case P_EVENT_COUNTRY_IP_LIMIT:
                    String tips = appContext.getString(2131952781);
                    LogoutManager.getInstance().logoutWithMessage(tips);
                    break;
                case P_EVENT_LICENSE_EXPIRE:
                    String licenseExpire = appContext.getString(2131952783);
                    LogoutManager.getInstance().logoutWithMessage(licenseExpire);
                    break;
                case P_EVENT_WEBCLIENT_STATUS:
                    // The payload must be a JSON String here. The cast and the parsing inside
                    // webclientStatusChange run on the calling thread, outside any try block.
                    String webclient = (String) data;
                    webclientStatusChange(webclient);
                    break;
                case P_EVENT_WEB_CONFERENCE_STATUS:
                    String conferenceRecord = (String) data;
                    webConferenceStatusChange(conferenceRecord);
                    break;
                case P_EVENT_WEB_CONFERENCE_MUTE_POP:
                    webConferenceMutePopChange(data);
                    break;
                // NamedIdHolder tells the two voicemail transcription events apart by its first
                // argument. 1 carries the voicemail GUID from P_EVENT_VOICEMAIL_STT; 0 carries the
                // raw control payload from P_EVENT_VOICEMAIL_STT_CONTROL.
                case P_EVENT_VOICEMAIL_STT:
                    String voiceMailGuid = (String) data;
                    EventBus.getDefault().post(new NamedIdHolder(1, voiceMailGuid));
                    break;
                case P_EVENT_VOICEMAIL_STT_CONTROL:
                    String voicemailStt = (String) data;
                    EventBus.getDefault().post(new NamedIdHolder(0, voicemailStt));
                    break;
                case P_EVENT_CALL_FILP_PROCESS:
                    switchFlipProcessChange(data);
                    break;
                case P_EVENT_CM_RECORDING_CONTROL:
                    handlerCmRecordingControl(data);
                    break;
                case P_EVENT_VIDEO_LICENSE_STATUS:
                    videoStatusChange(data);
                    break;
                // 20140, 20141 and 20142 go to onNewMessage, onCnvOperator and onMessageStatus,
                // and each of these queues its own SDK task. onNewMessage and onMessageStatus
                // reuse their code as the tag of the MessageConversationHolder they post.
                case 20140:
                    onNewMessage(data);
                    break;
                case 20141:
                    onCnvOperator(data);
                    break;
                case 20142:
                    onMessageStatus(data);
                    break;
                // The 21006 payload carries message_license_status, which is passed as a string to
                // ConversationManager.onConnectStatusChanged. A null payload is skipped.
                case 21006:
                    if (data != null) {
                        String imStatus = JSON.parseObject(data.toString()).getString("message_license_status");
                        ConversationManager.getInstance().onConnectStatusChanged(imStatus);
                    }
                    break;
                case P_EVENT_THIRD_CONTACTS_MATCH_RESULT:
                    // data.toString() is evaluated for the log line, so both contact-match cases
                    // need a non-null payload. The payload itself goes to CallNumberMatcher
                    // unchanged.
                    Logger.info("联系人通话匹配异步结果 jsonStr=%s", data.toString());
                    CallNumberMatcher.getInstance().scheduleThirdCall(data);
                    break;
                case P_EVENT_THIRD_CONTACTS_MATCH_MANUAL:
                    Logger.info("联系人通话主动匹配异步结果 jsonStr=%s", data.toString());
                    CallNumberMatcher.getInstance().scheduleManualCall(data);
                    break;
                case P_EVENT_CALL_NOTE_TRIGGER:
                    CallNoteManager.getInstance().onCallNoteTrigger(data);
                    break;
                case P_EVENT_NEW_CALL_NOTE:
                    CallNoteManager.getInstance().onCallNoteCleared(data);
                    break;
                // The hang-up note event is handed to AppSdk.handler as message 1011 with the raw
                // payload, so it is processed on that handler's thread rather than here.
                case P_EVENT_CALL_NOTE_HANGUP:
                    Message message = new Message();
                    message.what = 1011;
                    message.obj = data;
                    AppSdk.handler.sendMessage(message);
                    break;
                default:
                    break;
            }
        } else if (eventType == 1) {//网络请求重新拉取数据的事件
            //DATA_SYNC_TYPE
            FutureTask<Void> task = new FutureTask<>(() -> {
                // One data-sync task handles the event. An exception from any case is reported
                // under a single crash tag, and the finally releases the data-sync entry.
                try {
                    switch (nCode) {
                        case EVENT_LOGING_EXPIRED:
                            LoginManager.getInstance().postDefaultPwdExpires();
                            break;
                        case P_EVENT_INFORMATION_CHANGED:
                            GeneralConfigManager.getInstance().initFromServer();
                            EventBus.getDefault().post(new LevelHolder(1));
                            break;
                        case P_EVENT_PERSONAL_CDR_DELETE:
                            CdrOnlineManager.getInstance().onCdrDeleted(data);
                            break;
                        case P_EVENT_PERSONAL_CDR_DELETE_ALL:
                            CdrOnlineManager.getInstance().onDeleteAllResult(data);
                            break;
                        case P_EVENT_MISSCALL_CDR_CHANGE:
                            CdrOnlineManager.getInstance().onUnreadCountUpdated(data);
                            break;
                        case P_EVENT_CONTACTS_FAVORITE_CHANGE:
                            ContactsManager.getInstance().onFavoriteEventChange(data);
                            break;
                        // Company contact changes reset the contacts data source and refresh it.
                        // Permission changes reset it and then run a full syncContacts. Personal
                        // contact changes only call onSearchEnd.
                        case P_EVENT_COMPANY_CONTACTS_CHANGE:
                            ContactsManager.getInstance().getDataSource().reset();
                            ContactsManager.getInstance().getDataSource().refreshContacts();
                            break;
                        case P_EVENT_PERSONAL_CONTACTS_CHANGE:
                            ContactsManager.getInstance().getDataSource().onSearchEnd();
                            break;
                        case P_EVENT_CONTACTS_PERMISSIONS_CHANGE:
                            ContactsManager.getInstance().getDataSource().reset();
                            ContactsManager.getInstance().syncContacts();
                            break;
                        case P_EVENT_PHONEBOOK_CHANGE:
                            PhoneBookSync.getInstance().syncPhoneBook();
                            break;
                        // A phonebook relation change also resets the contacts data source and
                        // syncs the relation refs after the phonebook. A plain phonebook change
                        // only resyncs the phonebook.
                        case P_EVENT_PHONEBOOK_REL_CHANGE:
                            ContactsManager.getInstance().getDataSource().reset();
                            PhoneBookSync.getInstance().syncPhoneBook();
                            PhoneBookSync.getInstance().syncPBCRef();
                            break;
                        case P_EVENT_PHONEBOOK_LICENSE_STATUS:
                            phonebookLicenseStatusChange(data);
                            break;
                        case P_EVENT_ORGANIZATION_CHANGE:
                            OrganizationManager.getInstance().syncOrganizations();
                            break;
                        case P_EVENT_ORGANIZATION_SWITCH:
                            orgStatusNotify((String) data);
                            break;
                        case P_EVENT_EMERGENCY_NUMBER_CHANGE:
                            EmergencyManager.getInstance().syncFromServer();
                            break;
                        // Group permissions come from the organization tree when organizations are
                        // enabled and from extension groups otherwise, so only one of the two is
                        // resynced.
                        case P_EVENT_ORG_GROUP_PERMISSION_CHANGE:
                            if (LoginManager.getInstance().isOrganizationEnabled()) {
                                OrganizationManager.getInstance().syncPermissions();
                            } else {
                                ExtGroupManager.getInstance().syncGroupPermission();
                            }
                            break;
                        case P_EVENT_CALL_FILP_DEVICE_CHANGE:
                            callFlipDeviceChange(data);
                            break;
                        // refreshMenuPermission takes a selector: 4 for the operation-menu event
                        // and 2 for the show-menu event. doReconnectSuccess passes 6.
                        case P_EVENT_OPERATION_MENU_PERMISSION:
                            FeatureManager.getInstance().refreshMenuPermission(4);
                            break;
                        case P_EVENT_SHOW_MENU_PERMISSION:
                            FeatureManager.getInstance().refreshMenuPermission(2);
                            break;
                        case P_EVENT_QUEUE_PROCESS_MISSCALL:
                            CdrOnlineManager.getInstance().onProcessUpdated(data);
                            break;
                        // On servers with PApi16 support, this change reloads unread counts,
                        // resets the online CDR state and posts CdrPermissionEvent. On older
                        // servers it resyncs queue permissions and clears the local call log.
                        case P_NOTIFY_QUEUE_CALL_PERMISSION:
                            if (LoginManager.getInstance().supportsPApi16()) {
                                CdrOnlineManager.getInstance().loadUnreadCounts();
                                CdrOnlineManager.getInstance().reset();
                                EventBus.getDefault().post(new CdrPermissionEvent());
                            } else {
                                CallLogManager.getInstance().syncQueuePermissions();
                                CallLogManager.getInstance().clearCallLogs();
                            }
                            break;
                        case 20177:
                            ConversationManager.getInstance().handleMessageReceipt(data);
                            break;
                        case P_EVENT_GLOBAL_DOD_CHANGE:
                            DodManager.getInstance().initGlobalDod();
                            break;
                        case P_EVENT_EXT_CLIENT_CONF_CHANGED:
                            Logger.debug("clientConfChanged jsonStr=%s", data.toString());
                            AutoAnswerSettings.getInstance().applyExtensionInfo(data.toString());
                            break;
                        case P_EVENT_THIRD_CONTACTS_SEARCH_RESULT:
                            Logger.info("实时搜索联系人结果 jsonStr=%s", data.toString());
                            CallNumberMatcher.getInstance().handleThirdSearchResponse(data);
                            break;
                        case P_EVENT_FAVORITE_CHANGE:
                            ContactsNotifier.getInstance().syncFavorites();
                            break;
                        // The codec and ICE values are optional and independent. A payload with
                        // only the codec key saves only the codec, and a missing or empty key
                        // leaves that setting as it was.
                        case P_EVENT_CODEC_CHANGE:
                            if (data != null) {
                                JSONObject jsonObject = JSON.parseObject(data.toString());
                                String linkusCodec = jsonObject.getString("linkus_mobile_codec");
                                if (!TextUtils.isEmpty(linkusCodec)) {
                                    CodecManager.getInstance().saveCodec(linkusCodec);
                                }
                                String enbIce = jsonObject.getString("enb_ice");
                                if (!TextUtils.isEmpty(enbIce)) {
                                    GeneralConfigManager.getInstance().saveEnbIceLocal(enbIce);
                                }
                            }
                            break;
                        case P_EVENT_LOGIN_AGEING_CHANGE:
                            LoginManager.getInstance().postPwdExpires(data);
                            break;
                        case P_EVENT_AI_PERMISSION_CHANGED:
                            VoicemailTranscriptionSettings.getInstance().onVoicemailTranscriptionNotify(data.toString());
                            break;
                        case P_EVENT_TRANSCRIPTION_OPTION_CHANGED:
                            VoicemailTranscriptionSettings.getInstance().onAiFeatureNotify(data.toString());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    AppStorage.reportCrash(e, "doSdkEventCode DATA_SYNC_TYPE");
                } finally {
                    TaskPoolManager.getInstance().removeFirstDataSyncTask();
                }
                return null;
            });
            TaskPoolManager.getInstance().submitDataSyncTask(task);
        }
    }

    /**
     * Stores video_status from the JSON payload on the login result model and saves it. An empty
     * payload or an unloaded model changes nothing. Runs on the calling thread.
     */
    private void videoStatusChange(Object data) {
        String webConferenceStatus = (String) data;
        if (TextUtils.isEmpty(webConferenceStatus)) return;
        JSONObject jsonObject = JSON.parseObject(webConferenceStatus);
        String videoStatus = jsonObject.getString("video_status");
        LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
        if (loginModel != null) {
            loginModel.setVideoStatus(videoStatus);
            LoginManager.getInstance().saveLoginModel(loginModel);
        }
    }

    /**
     * Derives the recording view and control rights when the global recording switch changes. With
     * global_view_record 1, the rights come from the login extension's own presence block. With
     * any other value, viewing is turned off and control is kept. With the key absent, both
     * derived values stay empty.
     */
    private void handlerCmRecordingControl(Object data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                String jsonStr = (String) data;
                if (TextUtils.isEmpty(jsonStr)) return null;
                String viewRecord = "";
                String ctlRecord = "";
                JSONObject jsonObject = (JSONObject) JSON.parse(jsonStr);
                if (jsonObject.containsKey("global_view_record")) {
                    if (jsonObject.getIntValue("global_view_record") == 1) {
                        // Any missing piece returns before the model is touched: no login
                        // extension, no presence block, or no extension object in it. The finally
                        // still releases the SDK queue entry.
                        ExtensionModel entity = ExtensionManager.getInstance().getLoginExtension();
                        if (entity == null) {
                            return null;
                        }
                        String presenceJson = AppSdk.getPSeriesPresenceBlock(entity.getExtId());
                        Logger.debug("获取p系列presence信息 getPSeriesPresenceBlock= %s", presenceJson);
                        if (presenceJson == null) {
                            return null;
                        }
                        JSONObject presenceJ = JSON.parseObject(presenceJson);
                        if (!presenceJ.containsKey("extension")) {
                            return null;
                        }
                        String userInfoJson = presenceJ.getString("extension");
                        Logger.info("PSeries userInfo json = %s", userInfoJson);
                        PSeriesUserInfo userInfo = JSON.parseObject(userInfoJson, PSeriesUserInfo.class);
                        viewRecord = "no";
                        if (userInfo.getEnb_view_record() == 1) {
                            viewRecord = "yes";
                        }
                        // Control right mapping: 1 becomes yes, 2 becomes start, and anything else
                        // becomes no. For example, enb_ctl_record 2 stores start.
                        int ctlRecordTemp = userInfo.getEnb_ctl_record();
                        ctlRecord = ctlRecordTemp == 1 ? "yes" : (ctlRecordTemp == 2 ? "start" : "no");
                    } else {
                        viewRecord = "no";
                    }
                }
                LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
                // The previous value is captured before the overwrite, so the ViewRecordEvent
                // below fires only on a real change, for example from yes to no.
                String oldViewRecord = ListUtils.emptyIfNull(loginModel.getViewRecord()).toString();
                loginModel.setViewRecord(viewRecord);
                // An empty ctlRecord leaves the stored control right as it was; this happens when
                // the key is absent or the global switch is off. viewRecord is always written,
                // even as an empty string.
                if (!TextUtils.isEmpty(ctlRecord)) {
                    loginModel.setCtlRecord(ctlRecord);
                }
                LoginManager.getInstance().saveLoginModel(loginModel);
                if (!Objects.equals(oldViewRecord, viewRecord)) {
                    EventBus.getDefault().post(new ViewRecordEvent());
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "handlerCmRecordingControl");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Applies the extension's own recording rights from the payload. enb_ctl_record is always
     * written: a missing key reads as 0 and maps to no. enb_view_record is written as yes or no
     * when present, and as an empty string when absent.
     */
    private void handlerRecordControl(Object data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                String jsonStr = (String) data;
                if (TextUtils.isEmpty(jsonStr)) return null;
                JSONObject jsonObject = (JSONObject) JSON.parse(jsonStr);
                int ctlRecordTemp = jsonObject.getIntValue("enb_ctl_record");
                String ctlRecord = ctlRecordTemp == 1 ? "yes" : (ctlRecordTemp == 2 ? "start" : "no");
                String viewRecord = "";
                if (jsonObject.containsKey("enb_view_record")) {
                    viewRecord = jsonObject.getIntValue("enb_view_record") == 1 ? "yes" : "no";
                }
                LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
                String oldViewRecord = ListUtils.emptyIfNull(loginModel.getViewRecord()).toString();
                loginModel.setCtlRecord(ctlRecord);
                loginModel.setViewRecord(viewRecord);
                LoginManager.getInstance().saveLoginModel(loginModel);
                // Compares against the value before the update. Going from yes to an empty string
                // also counts as a change and posts ViewRecordEvent.
                if (!Objects.equals(oldViewRecord, viewRecord)) {
                    EventBus.getDefault().post(new ViewRecordEvent());
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "handlerRecordControl");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Copies phonebook_status onto the current login result model, then resyncs contacts. A null
     * or empty payload does nothing. Runs inside the data-sync task of doSdkEventCode.
     */
    private void phonebookLicenseStatusChange(Object data) {
        if (data != null) {
            String webConferenceStatus = (String) data;
            if (TextUtils.isEmpty(webConferenceStatus)) return;
            JSONObject jsonObject = JSON.parseObject(webConferenceStatus);
            String status = jsonObject.getString("phonebook_status");
            LoginManager.getInstance().getLoginResultModel().setPhoneBookStatus(status);
            ContactsManager.getInstance().syncContacts();
        }

    }

    /**
     * Updates the recording state of calls from a JSON payload on the call queue, then posts the
     * first call's record flag in a ToggleHolder. The update is skipped when details is empty or
     * no call is active, which also ensures getFirst has an element to return.
     */
    @Override
    public void doRecordingCallStatus(String details) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doRecordingCallStatus=================");
                if (!TextUtils.isEmpty(details) && CallManager.getInstance().hasActiveCalls()) {
                    Logger.debug("doRecordingCallStatus json=%s", details);
                    JSONObject jsonObject = (JSONObject) JSON.parse(details);
                    CallManager.getInstance().updateRecordStatus(jsonObject);
                    InCallModel call = CallManager.getInstance().getCallList().getFirst();
                    EventBus.getDefault().post(new ToggleHolder(call.isRecord()));
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doRecordingCallStatus");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    /**
     * Logs the user out after a password change. The message depends on whether the current server
     * is supported. The logout type is 4002 when the app is in the background or the screen is
     * locked, and 4000 otherwise.
     */
    @Override
    public void doUserPasswordChanged(Object data) {
        Logger.debug("==============doUserPasswordChanged==============");
        Context context = (Context) data;
        String userPwdChanged;
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            userPwdChanged = context.getString(R.string.user_password_changed_kick);
        } else {
            userPwdChanged = context.getString(R.string.login_password_changed);
        }

        if (!ThemeUtils.isAppForeground(context, true) || ThemeUtils.isScreenLocked(context)) {
            LogoutManager.getInstance().logoutByType(userPwdChanged, 4002);
        } else {
            LogoutManager.getInstance().logoutByType(userPwdChanged, 4000);
        }
    }

    /**
     * Runs the CDR sync directly on the calling thread; unlike doPCdr, it takes no payload.
     */
    @Override
    public void doCdr() {
        Logger.debug("==============doCdr==================");
        CallLogManager.getInstance().syncCdrFromServer();
    }

    /**
     * On PApi16 servers, syncCdr runs at once on the calling thread, and a data-sync task
     * refreshes the online cache 500 ms later and sets sync state -2. Older servers read
     * personal_cdr.timestamp instead: {"personal_cdr":{"timestamp":1700}} syncs from time 1700.
     */
    @Override
    public void doPCdr(String details) {
        Logger.debug("==============doPCdr==================");
        if (LoginManager.getInstance().supportsPApi16()) {
            FutureTask<Void> task = new FutureTask<>(() -> {
                try {
                    // The delay happens inside the data-sync task, so the caller is not blocked.
                    // The sleep orders the cache refresh after the syncCdr call made below.
                    Thread.sleep(500L);
                    CdrOnlineManager.getInstance().refreshAllCacheAsync();
                    CdrOnlineManager.getInstance().setSyncState(-2);
                } catch (Exception e) {
                    AppStorage.reportCrash(e, "doPCdr");
                } finally {
                    TaskPoolManager.getInstance().removeFirstDataSyncTask();
                }
                return null;
            });
            TaskPoolManager.getInstance().submitDataSyncTask(task);
            CdrOnlineManager.getInstance().syncCdr();
        } else {
            int timestamp = JSON.parseObject(details).getJSONObject("personal_cdr").getIntValue("timestamp");
            CallLogManager.getInstance().syncCdrFromServerWithTime(timestamp);
        }
    }

    /**
     * Registers SIP again after the server changed the credentials. The register time is reset to
     * 0 first. The stored SIP config is rewritten only when extName is non-empty, and
     * registerSipHandler runs in either case.
     */
    @Override
    public void doSipPasswordChange(Object data, String username, String extName, String password, String domain,
                                    String proxy, String transport, String port, int lport, int ltransport) {
        FutureTask<Void> sipChangeTask = new FutureTask<>(() -> {
            try {
                Logger.debug("===================doSipPasswordChange=================");
                NetworkUtils.resetRegisterTime(0L);
                if (!TextUtils.isEmpty(extName)) {
                    LoginManager.getInstance().updateSipConfig(extName, password, domain, proxy, transport, lport, ltransport);
                }
                AppSdk.registerSipHandler();
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doSipPasswordChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(sipChangeTask);
    }

    /**
     * Reloads all presence data instead of applying a delta, then posts LevelHolder(0) as
     * doPresenceChange does.
     */
    @Override
    public void doPPresenceInfoChange(Object data) {
        FutureTask<Void> presenceTask = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doPPresenceInfoChange=================");
                PresenceManager.getInstance().reload();
                EventBus.getDefault().post(new LevelHolder(0));
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doPPresenceInfoChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstDataSyncTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitDataSyncTask(presenceTask);
    }

    /**
     * Saves extension data from the JSON payload, then refreshes call history according to server
     * support. Older servers resync CDRs. PApi16 servers refresh the online cache unless
     * CallNumberMatcher reports encryption enabled. In that case only a log line is written,
     * stating that online-matched CDRs cannot refresh contacts live.
     */
    @Override
    public void doPExtContactsChange(String details) {
        FutureTask<Void> extContactsTask = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doPExtContactsChange=================");

                if (TextUtils.isEmpty(details)) {
                    return null;
                }
                ExtensionManager.getInstance().saveExtensionFromJson(details);
                if (!LoginManager.getInstance().supportsPApi16()) {
                    CallLogManager.getInstance().syncCdrFromServer();
                } else if (!CallNumberMatcher.getInstance().isEncryptionEnabled()) {
                    CdrOnlineManager.getInstance().refreshAllCacheAsync();
                } else {
                    Logger.info("在线匹配CDR不支持实时刷新Contacts");
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doPExtContactsChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstDataSyncTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitDataSyncTask(extContactsTask);
    }

    /**
     * Removes one extension named by ext_num and ext_id. It then removes the extension's
     * organization member refs or its extension group refs, depending on whether organizations are
     * enabled, and refreshes call history for the server's API level.
     */
    @Override
    public void doPExtDelete(String details) {
        FutureTask<Void> extDelete = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doPExtDelete=================");

                if (!TextUtils.isEmpty(details)) {
                    List<String> extNums = new ArrayList<>();
                    List<Integer> extIds = new ArrayList<>();
                    JSONObject jsonObject = JSON.parseObject(details);
                    String extNum = jsonObject.getString("ext_num");
                    // getInteger returns a boxed value that is unboxed into int. A payload without
                    // ext_id therefore throws here, and the catch reports it before anything is
                    // deleted.
                    int extId = jsonObject.getInteger("ext_id");
                    extIds.add(extId);
                    extNums.add(extNum);
                    ExtensionManager.getInstance().deleteExtensions(extNums, extIds);
                    if (LoginManager.getInstance().isOrganizationEnabled()) {
                        OrganizationManager.getInstance().removeMemberRefs(extIds);
                    } else {
                        ExtGroupManager.getInstance().deleteExtGroupRefs(extIds);
                    }
                    if (LoginManager.getInstance().supportsPApi16()) {
                        CdrOnlineManager.getInstance().refreshAllCacheAsync();
                    } else {
                        CallLogManager.getInstance().syncCdrFromServer();
                    }
                }

            } catch (Exception e) {
                AppStorage.reportCrash(e, "doPExtDelete");
            } finally {
                TaskPoolManager.getInstance().removeFirstDataSyncTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitDataSyncTask(extDelete);
    }

    /**
     * Marks voicemail as loaded and recounts unread messages; data must be a Context for the cast
     * inside the task.
     */
    @Override
    public void doPVoiceMailStatus(Object data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===================doPVoiceMailStatus=================");
                Context context = (Context) data;
                VoiceRecordManager.getInstance().setLoaded(true);
                VoiceRecordManager.getInstance().refreshVoiceMailUnreadCount(context);
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doPVoiceMailStatus");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Sets firebase to 1 on the login model, saves it and initialises push, all on the connect
     * queue. If no model is loaded, the exception is reported and initPush is not reached.
     */
    @Override
    public void doSupportFirebase() {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doSupportFirebase=================");
                LoginResultModel model = LoginManager.getInstance().getLoginResultModel();
                model.setFirebase("1");
                LoginManager.getInstance().saveLoginModel(model);
                AppManager.initPush();
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doSupportFirebase");
            } finally {
                TaskPoolManager.getInstance().removeFirstConnectTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitConnectTask(task);
    }

    /**
     * Stores the PBX ring timeout on the SDK queue.
     */
    @Override
    public void doPbxconfChange(Object data, int ringtimeout) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===================doPbxconfChange=================");
                SettingConfManager.getInstance().setRingTimeout(ringtimeout);
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doPbxconfChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Updates only the presence id, current id and extension of one extension, and only when
     * presence is supported. Forward rules arrive through doPresenceChange instead.
     */
    @Override
    public void doPresenceIdChange(Object data, String presenceid, String currentid, String extension) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                if (LoginManager.getInstance().isPresenceSupported()) {
                    Logger.debug("=================doPresenceIdChange=====================");
                    ExtensionManager.getInstance().updateExtensionPresence(presenceid, currentid, extension);
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doPresenceIdChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Stores the new unread voicemail count and marks voicemail as loaded on the SDK queue.
     */
    @Override
    public void doVoiceMailStatus(Object data, String status, String boxuser, String msgid, int unReadCount, String fromcallernum, String fromcallername) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===================doVoicemailStatus=================");
                Logger.debug("doVoicemailStatus   status==" + status + "  boxuser==" + boxuser + "  msgid==" + msgid
                        + "  unReadCount==" + unReadCount + " fromCaller==" + fromcallernum + " callName==" + fromcallername);

                Context context = (Context) data;
                // A negative unReadCount is not stored but is still posted in TimeoutHolder, so
                // subscribers receive values below zero as well.
                if (unReadCount >= 0) {
                    VoiceRecordManager.getInstance().setVoiceMailUnreadCount(context, unReadCount);
                }
                VoiceRecordManager.getInstance().setLoaded(true);
                EventBus.getDefault().post(new TimeoutHolder(unReadCount));
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doVoicemailStatus");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Logs out with the login-mode message: type 4001 when in the background or with the screen
     * locked, 4000 in the foreground. doLoginEmailChanged and doUserRelogin follow the same
     * pattern, while the password and permission logouts use 4002 for the background case.
     */
    @Override
    public void doLoginModeChanged(Object data) {
        Logger.debug("===========doLoginModeChanged===========");
        Context context = (Context) data;
        String loginModeChanged = context.getString(R.string.login_mode_changed);
        if (!ThemeUtils.isAppForeground(context, true) || ThemeUtils.isScreenLocked(context)) {
            LogoutManager.getInstance().logoutByType(loginModeChanged, 4001);
        } else {
            LogoutManager.getInstance().logoutByType(loginModeChanged, 4000);
        }
    }

    /**
     * Resyncs the extension list on the data-sync queue; the notice carries no extension data.
     */
    @Override
    public void doExtContactChanged(Object data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===========doExtContactChanged===========");
                ExtensionManager.getInstance().syncExtension();
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doExtContactChanged");
            } finally {
                TaskPoolManager.getInstance().removeFirstDataSyncTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitDataSyncTask(task);
    }

    @Override
    public void doLoginEmailChanged(Object data) {
        Logger.debug("===========doLoginEmailChanged===========");
        Context context = (Context) data;
        String loginEmailChanged = context.getString(R.string.login_email_changed);
        if (!ThemeUtils.isAppForeground(context, true) || ThemeUtils.isScreenLocked(context)) {
            LogoutManager.getInstance().logoutByType(loginEmailChanged, 4001);
        } else {
            LogoutManager.getInstance().logoutByType(loginEmailChanged, 4000);
        }
    }

    /**
     * Unlike doUserPasswordChanged, this always uses the login_password_changed message, whatever
     * the server support.
     */
    @Override
    public void doModifyPassword(Object data) {
        Logger.debug("===========doModifyPassword===========");
        Context context = (Context) data;
        String pwdChanged = context.getString(R.string.login_password_changed);
        if (!ThemeUtils.isAppForeground(context, true) || ThemeUtils.isScreenLocked(context)) {
            LogoutManager.getInstance().logoutByType(pwdChanged, 4002);
        } else {
            LogoutManager.getInstance().logoutByType(pwdChanged, 4000);
        }
    }

    @Override
    public void doUserRelogin(Object data) {
        Logger.debug("=============doUserRelogin====================");
        Context context = (Context) data;
        String userRelogin = context.getString(R.string.user_relogin);
        if (!ThemeUtils.isAppForeground(context, true) || ThemeUtils.isScreenLocked(context)) {
            LogoutManager.getInstance().logoutByType(userRelogin, 4001);
        } else {
            LogoutManager.getInstance().logoutByType(userRelogin, 4000);
        }
    }

    /**
     * The permission message takes two format arguments. Normally both are the app name; on OEM
     * builds the second is an empty string.
     */
    @Override
    public void doNoLoginPermission(Object data) {
        Logger.debug("===========doNoLoginPermission===========");
        Context context = (Context) data;
        String serverName = context.getString(R.string.app_name);
        String noLoginPermission;
        if (AssetUtils.isOemBuild()) {
            noLoginPermission = context.getString(R.string.login_no_permission, serverName, "");
        } else {
            noLoginPermission = context.getString(R.string.login_no_permission, serverName, serverName);
        }
        if (!ThemeUtils.isAppForeground(context, true) || ThemeUtils.isScreenLocked(context)) {
            LogoutManager.getInstance().logoutByType(noLoginPermission, 4002);
        } else {
            LogoutManager.getInstance().logoutByType(noLoginPermission, 4000);
        }
    }

    /**
     * Ends the session with the login_repeat message formatted with 1. The session-file check only
     * writes a debug log when the file is missing; the logout happens either way.
     */
    @Override
    public void doLoginInfoIllegal(Object data) {
        Logger.debug("===================doLoginInfoIllegal=================");
        Context context = (Context) data;
        String result;

        String projectPath = AppStorage.getAppDataDir();
        Logger.debug("projectPath==" + projectPath);
        if (!TextUtils.isEmpty(projectPath)) {
            File file = new File(projectPath + USER_SESSION);
            if (!file.exists()) {
                Logger.debug("session 文件不存在");
            }
        }
        result = context.getString(R.string.login_repeat, "1");
        LogoutManager.getInstance().logoutWithMessage(result);
    }

    /**
     * When isMultiparty is false, marks the first active call as recording and posts
     * ToggleHolder(true). The event is posted even when no call is active. When isMultiparty is
     * true, nothing happens.
     */
    @Override
    public void doRecordStart(Object data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("==============doRecordStart===============");
                if (!CallManager.getInstance().isMultiparty()) {
                    if (CallManager.getInstance().hasActiveCalls()) {
                        InCallModel call = (InCallModel) CallManager.getInstance().getCallList().getFirst();
                        call.setRecord(true);
                    }
                    EventBus.getDefault().post(new ToggleHolder(true));
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doRecordStart");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Mirrors doRecordStart: clears the first call's record flag and posts ToggleHolder(false),
     * with the same multiparty and no-call behaviour.
     */
    @Override
    public void doRecordStop(Object data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===================doRecordStop=================");
                if (!CallManager.getInstance().isMultiparty()) {
                    if (CallManager.getInstance().hasActiveCalls()) {
                        InCallModel call = (InCallModel) CallManager.getInstance().getCallList().getFirst();
                        call.setRecord(false);
                    }
                    EventBus.getDefault().post(new ToggleHolder(false));
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doRecordStop");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Marks the network as disconnected, posts a sticky SelectionHolder(2), cancels data-sync
     * tasks and clears the conversation upload key. doReconnectSuccess sets the flag and key again
     * and posts the same sticky value.
     */
    @Override
    public void doConnectInterrupted(Object context) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            Logger.debug("===============doConnectInterrupted=================");
            try {
                EventBus.getDefault().postSticky(new SelectionHolder(2));
                NetworkUtils.setNetworkConnected(false);
                TaskPoolManager.getInstance().cancelDataSyncTasks();
                ConversationManager.getInstance().setUploadKey(null);
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doConnectInterrupted");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Restores state after a reconnect, using a fresh login result JSON from the server.
     */
    @Override
    public void doReconnectSuccess(Object data, String details) {
        Logger.debug("=================doReconnectSuccess===================");
        // Payloads that are empty or lack a SIP password are ignored entirely. Otherwise the
        // connection flag, reconnecting flag and upload key are set at once on the calling thread,
        // and the resync runs in one data-sync task.
        LoginResultModel model = !TextUtils.isEmpty(details) ? JSON.parseObject(details, LoginResultModel.class) : null;
        if (model != null && !TextUtils.isEmpty(model.getSippasswd())) {
            NetworkUtils.setNetworkConnected(true);
            EventBus.getDefault().postSticky(new SelectionHolder(2));
            App.getInstance().setReconnecting(false);
            Context context = (Context) data;
            ConversationManager.getInstance().setUploadKey(model.getAccessToken());
            FutureTask<Void> task = new FutureTask<>(() -> {
                try {
                    Logger.debug("doReconnectSuccess transport=%s nameDisplayFmt=%s, pApiVersion=%d", model.getTransport(),
                            model.getNameDisplayFmt(), model.getPApiVersion());
                    // Nothing is resynced unless the user is still logged in; otherwise the task
                    // only releases its queue entry.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        LoginModeHolder.getInstance().updateLoginMode(model);
                        LoginResultModel oldModel;
                        // If the stored model cannot be read, the user is logged out with the
                        // logged_out_by_admin message and the task returns. The outer finally
                        // still releases the data-sync entry.
                        try {
                            oldModel = LoginManager.getInstance().getLoginResultModel();
                        } catch (Exception e) {
                            AppStorage.reportCrash(e, "doReconnectSuccess");
                            LogoutManager.getInstance().logoutWithMessage(context.getString(R.string.logged_out_by_admin));
                            return null;
                        }
                        // Hot standby switch. It needs an old serial in the new payload, plus a
                        // stored serial and a new serial, all non-empty, and the stored and new
                        // serials must differ. Example: stored A and new B call
                        // updateHotStandbySn(A, B), save the pair for the user and clear server
                        // caches.
                        if (!TextUtils.isEmpty(model.getOldSn()) && !TextUtils.isEmpty(oldModel.getSn())
                                && !TextUtils.isEmpty(model.getSn()) && !oldModel.getSn().equals(model.getSn())) {
                            LoginManager.getInstance().updateHotStandbySn(oldModel.getSn(), model.getSn());
                            AccountManager.getInstance().saveHotStandby(oldModel.getSn(), model.getSn(), model.getUserName());
                            ServerCacheCleaner.getInstance().clear();
                        }
                        // IM info is synced from the previously stored IM status to the new one
                        // before the new model replaces the old.
                        if (!TextUtils.isEmpty(model.getImStatus()) && oldModel != null) {
                            ImCache.updateImInfoModel(model);
                            ImCache.synchronizeImInfo(oldModel.getImStatus(), model.getImStatus());
                        }
                        LoginManager.getInstance().syncLoginResult(model, oldModel);
                        // hashCode is the change check. Only when it differs are the view-record
                        // and organization comparisons run, the new model saved and
                        // LoginInfoChangedEvent posted.
                        int oldHash = oldModel != null ? oldModel.hashCode() : 0;
                        if (model.hashCode() != oldHash) {
                            if (!Objects.equals(oldModel.getViewRecord(), model.getViewRecord())) {
                                EventBus.getDefault().post(new ViewRecordEvent());
                            }
                            if (!Objects.equals(oldModel.getEnableOrganization(), model.getEnableOrganization())) {
                                Logger.debug("doReconnectSuccess orgStatus change:%s", model.getEnableOrganization());
                                // An organization on/off change is deferred while a call is active
                                // and AppSdk.getSleep() is true. In that case the old value is
                                // copied back into the new model before saving, and no
                                // OrgStatusChangedEvent is posted.
                                if (CallManager.getInstance().hasActiveCalls() && AppSdk.getSleep()) {
                                    model.setEnableOrganization(oldModel.getEnableOrganization());
                                } else {
                                    EventBus.getDefault().post(new OrgStatusChangedEvent());
                                }
                            }
                            LoginManager.getInstance().saveLoginModel(model);
                            EventBus.getDefault().post(new LoginInfoChangedEvent());
                        }
                        // The privacy policy screen opens when BrandConfig allows login with this
                        // model and the model's policy flag has not been accepted.
                        if (BrandConfig.canLoginWithModel(model)
                                && !LoginManager.getInstance().isPrivacyPolicyAccepted(model.getShowPrivacyPolicy())) {
                            GdPrActivity.startWithModel(context, 1, false, model);
                        }
                        // Push initialisation runs as a separate task on the connect queue, so a
                        // failure there is reported on its own and does not stop the rest of this
                        // resync.
                        FutureTask<Void> pushTask = new FutureTask<>(() -> {
                            try {
                                AppManager.initPush();
                            } catch (Exception e) {
                                AppStorage.reportCrash(e, "doReconnectSuccess initPushImpl");
                            } finally {
                                TaskPoolManager.getInstance().removeFirstConnectTask();
                            }
                            return null;
                        });
                        TaskPoolManager.getInstance().submitConnectTask(pushTask);
                        NetworkUtils.resetSipState();
                        // RegisterModel objects built from the old and new models are compared by
                        // hash. Any difference resets the register time to 0 before
                        // registerSipHandler below.
                        if (oldModel != null) {
                            RegisterModel oldRegister = new RegisterModel(oldModel);
                            RegisterModel newRegister = new RegisterModel(model);
                            if (oldRegister.hashCode() != newRegister.hashCode()) {
                                NetworkUtils.resetRegisterTime(0L);
                            }
                        }
                        EmergencyManager.getInstance().syncFromServer();
                        LoginManager.getInstance().refreshServerType();
                        LoginManager.getInstance().checkIceChange();
                        AppSdk.registerSipHandler();
                        CallManager.getInstance().resumeCalls();
                        LoginManager.getInstance().updateFromServer(context);
                        // A non-empty lastCdrId leads to hangupLastCall, which ends the current
                        // call only when it matches.
                        if (!TextUtils.isEmpty(model.getLastCdrId())) {
                            Logger.debug("doReconnectSuccess lastCdrId = " + model.getLastCdrId());
                            hangupLastCall(model, context);
                        }
                        CallManager.getInstance().refreshCallStates();
                        ConversationManager.getInstance().refreshConversations();
                        ConversationManager.getInstance().refreshUnreadCount();
                        FeatureManager.getInstance().refreshMenuPermission(6);
                        // PApi16 servers also reload unread counts and resync online CDRs, with
                        // sync state -2 set before syncCdr.
                        if (LoginManager.getInstance().supportsPApi16()) {
                            CdrOnlineManager.getInstance().loadUnreadCounts();
                            CdrOnlineManager.getInstance().setSyncState(-2);
                            CdrOnlineManager.getInstance().syncCdr();
                        }
                        if (DodManager.getInstance().isDodAvailable()) {
                            DodManager.getInstance().initGlobalDod();
                        }
                    }
                    return null;
                } catch (Exception e) {
                    if (LoginManager.getInstance().supportsPApi16()) {
                        CdrOnlineManager.getInstance().setSyncState(1);
                        EventBus.getDefault().post(new DialogInfoHolder(1));
                    } else {
                        CallLogManager.getInstance().setSyncStatus(1);
                        EventBus.getDefault().post(new PriorityHolder(1));
                    }
                    AppStorage.reportCrash(e, "doReconnectSuccess");
                    return null;
                } finally {
                    TaskPoolManager.getInstance().removeFirstDataSyncTask();
                }
            });
            TaskPoolManager.getInstance().submitDataSyncTask(task);
        }
    }

    /**
     * Hangs up the first active call only when its call type is 0 and its linked id equals the
     * lastCdrId from the reconnect payload. Any other call is left alone.
     */
    private void hangupLastCall(LoginResultModel model, Context context) {
        if (CallManager.getInstance().hasActiveCalls()) {
            InCallModel call = CallManager.getInstance().getCallList().getFirst();
            if (call.getCallType() == 0 && model.getLastCdrId().equals(call.getLinkedId())) {
                CallManager.getInstance().hangupCall(call.getCallId(), context);
            }
        }
    }

    /**
     * Updates a conference member's state and posts it again as ConferenceStatusEvent on the call
     * queue. According to the log text, the status values are: 0 ringing, 1 joined the room, 2
     * left the room, 3 muted, 4 unmuted, 5 missed call notice and 6 abnormal drop notice.
     */
    @Override
    public void doConferenceStatusChange(Object context, String confId, String number, int status) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doConferenceStatusChange=================");
                Logger.debug("doConferenceStatusChange  会议室状态     confid==" + confId + "  number==" + number
                        + "  status==" + status
                        + "  (status: 0.响铃 1.进入会议室 2.离开会议室 3.静音 4.取消静音 5.未接来电通知 6.异常掉线通知)");
                ConferenceManager.getInstance().updateMemberStatus(confId, number, status);
                EventBus.getDefault().post(new ConferenceStatusEvent(confId, number, status));
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doConferenceStatusChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    /**
     * Logs out with BrandConfig's welcome message as the text. doLcsServerExpired below uses the
     * welcome title instead.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void doLcsServerDisabled(Object data) {
        Logger.debug("===============doLcsServerDisabled=================");
        String messageDisabled = BrandConfig.getWelcomeMessage((Context) data);
        LogoutManager.getInstance().logoutWithMessage(messageDisabled);
    }

    @Override
    public void doLcsServerExpired(Object data) {
        Logger.debug("===============doLcsServerExpired=================");
        String messageExpired = BrandConfig.getWelcomeTitle((Context) data);
        LogoutManager.getInstance().logoutWithMessage(messageExpired);
    }

    @Override
    public void doLcsReqNotStdTime(Object data) {
        Logger.debug("===============doLcsReqNotStdTime=================");
        String lcsMsg = ((Context) data).getString(2131952795);
        LogoutManager.getInstance().logoutWithMessage(lcsMsg);
    }

    /**
     * Resets SIP state and registers again on the SDK queue, the same two steps doReconnectSuccess
     * runs during its resync.
     */
    @Override
    public void doIncomingCallRegisterSip(Object data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===================doIncomingCallRegisterSip=================");
                NetworkUtils.resetSipState();
                AppSdk.registerSipHandler();
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doIncomingCallRegisterSip");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    @Override
    public void doContactsChange(Object data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doContactsChange=================");
                ContactsManager.getInstance().syncContacts();
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doContactsChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstDataSyncTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitDataSyncTask(task);
    }

    /**
     * Applies a new IM status on the SDK queue, then either logs IM out or signals AppSdk.handler.
     */
    @Override
    public void doImStatusChanged(Object data, String imstatus) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("========================doImStatusChanged=======================");
                Logger.debug("doImStatusChanged imStatus:" + imstatus);
                LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();

                // The old status is captured before the overwrite. When no model is loaded it
                // stays empty, and the sync below starts from an empty string.
                String Imstatus = "";
                if (loginModel != null) {
                    Imstatus = loginModel.getImStatus();
                    // The new status is stored only on supported servers, but refreshImInfo runs
                    // for every loaded model.
                    if (LoginManager.getInstance().isCurrentServerSupported()) {
                        loginModel.setImStatus(imstatus);
                        LoginManager.getInstance().saveLoginModel(loginModel);
                    }
                    LoginManager.getInstance().refreshImInfo();
                }
                ImCache.synchronizeImInfo(Imstatus, imstatus);
                // After the sync, IM is logged out if ImCache says it should not be shown.
                // Otherwise AppSdk.handler receives message 1010 with no payload.
                if (!ImCache.isShowIm()) {
                    ImCache.logoutIm();
                } else {
                    Message message = new Message();
                    message.what = 1010;
                    AppSdk.handler.sendMessage(message);
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doImStatusChanged");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Turns a missed-call status notice into a CallRecord on the call queue and hands it to
     * CallManager with a MissedCallStateHandler.
     */
    @Override
    public void doMisscallStatus(Object context, String caller, String linkedid, String status, long start
            , String deleteCdr, String callName, int queueTotal) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("==================doMisscallStatus================");
                Logger.debug("doMisscallStatus caller=%s, linkedId=%s, typeStr=%s, startTimestamp=%d, deleteCdr=%s callerName=%s campaign=%d", caller, linkedid, status, start, deleteCdr, callName, queueTotal);
                Context appContext = (Context) context;
                // answered is 1 only when status is exactly yes, and the final flag is queueTotal
                // above zero. For example, status no with queueTotal 3 gives answered 0 and the
                // flag true.
                int answered = "yes".equals(status) ? 1 : 0;
                CallRecord callRecord = new CallRecord(appContext, answered, start, linkedid, caller, deleteCdr, 0, callName, queueTotal > 0);
                CallManager.getInstance().invokeCallback(callRecord, new MissedCallStateHandler());
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doMisscallStatus");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    @Override
    public void doExtensionLock(Object data) {
        Logger.debug("===================doExtensionLock=================");
        String message = ((Context) data).getString(R.string.login_failed);
        LogoutManager.getInstance().logoutWithMessage(message);
    }

    /**
     * Stores the weak password type and posts it as a sticky TitleHolder, so subscribers that
     * register later still receive it. The event is posted even when no login model is loaded.
     */
    @Override
    public void doWeakPwd(String type) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                Logger.debug("===============doWeakPwd=================");
                Logger.debug("doWeakPwd  弱密码类型 =" + type);
                LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
                if (loginModel != null) {
                    loginModel.setStrongPwd(type);
                    LoginManager.getInstance().saveLoginModel(loginModel);
                }
                EventBus.getDefault().postSticky(new TitleHolder(type));
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doWeakPwd");
            } finally {
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Parses the msg object of a new instant message and lets ConversationManager record its
     * arrival and update the conversation. It then posts both under tag 20140. A null payload is
     * dropped before any task is created.
     */
    private static void onNewMessage(Object data) {
        if (data != null) {
            FutureTask<Void> task = new FutureTask<>(() -> {
                try {
                    MsgsVo messageVo = JSON.parseObject(data.toString()).getObject("msg", MsgsVo.class);
                    ConversationManager.getInstance().onMessageArrived(messageVo);
                    ConversationVo conversationVo = ConversationManager.getInstance().handleNewMessage(messageVo);
                    EventBus.getDefault().post(new MessageConversationHolder(20140, messageVo, conversationVo));
                } catch (Exception e) {
                    AppStorage.reportCrash(e, "onNewMessage");
                } finally {
                    TaskPoolManager.getInstance().removeFirstSdkTask();
                }
                return null;
            });
            TaskPoolManager.getInstance().submitSdkTask(task);
        }
    }

    /**
     * Same flow as onNewMessage, but it reads the msg_status object and does not call
     * onMessageArrived; the result is posted under tag 20142.
     */
    private static void onMessageStatus(Object data) {
        if (data != null) {
            FutureTask<Void> task = new FutureTask<>(() -> {
                try {
                    MsgsVo messageVo = JSON.parseObject(data.toString()).getObject("msg_status", MsgsVo.class);
                    ConversationVo conversationVo = ConversationManager.getInstance().handleNewMessage(messageVo);
                    EventBus.getDefault().post(new MessageConversationHolder(20142, messageVo, conversationVo));
                } catch (Exception e) {
                    AppStorage.reportCrash(e, "onMessageStatus");
                } finally {
                    TaskPoolManager.getInstance().removeFirstSdkTask();
                }
                return null;
            });
            TaskPoolManager.getInstance().submitSdkTask(task);
        }
    }

    /**
     * Reads cnv_id, operat, value and param from the operator object and applies them to one
     * conversation. Missing integer keys read as 0; a missing operator object throws and is
     * reported.
     */
    private static void onCnvOperator(Object data) {
        if (data != null) {
            FutureTask<Void> task = new FutureTask<>(() -> {
                try {
                    JSONObject object = JSON.parseObject(data.toString()).getJSONObject("operator");
                    int  cnvId= object.getIntValue("cnv_id");
                    String operate = object.getString("operat");
                    int value = object.getIntValue("value");
                    String param = object.getString("param");
                    ConversationManager.getInstance().applyOperation(cnvId,operate,value,param);
                } catch (Exception e) {
                    AppStorage.reportCrash(e, "onCnvOperator");
                } finally {
                    TaskPoolManager.getInstance().removeFirstSdkTask();
                }
                return null;
            });
            TaskPoolManager.getInstance().submitSdkTask(task);
        }
    }

    /**
     * Passes the device list JSON to CallManager. Runs inside the data-sync task of
     * doSdkEventCode, and a null payload is skipped.
     */
    private void callFlipDeviceChange(Object data) {
        if (data != null) {
            Logger.debug("callFlipDeviceChange:%s", data.toString());
            JSONObject jsonObject = JSON.parseObject(data.toString());
            CallManager.getInstance().parseCallDevices(jsonObject);
        }
    }

    /**
     * web_online_status 1 becomes yes and anything else no. The value is saved and
     * LoginInfoChangedEvent posted only when a login model is loaded.
     */
    private void webclientStatusChange(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        int onlineStatus = jsonObject.getIntValue("web_online_status");
        String webStatus = onlineStatus == 1 ? "yes" : "no";
        LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
        if (loginModel != null) {
            loginModel.setWebLogin(webStatus);
            LoginManager.getInstance().saveLoginModel(loginModel);
            EventBus.getDefault().post(new LoginInfoChangedEvent());
        }
    }

    /**
     * Posts a sticky TextHolder with the conference id only when both the conference id and the
     * SIP call id match the first active call. Other payloads are ignored. Runs on the calling
     * thread.
     */
    private void webConferenceMutePopChange(Object data) {
        String jsonStr = (String) data;
        if (!TextUtils.isEmpty(jsonStr) && CallManager.getInstance().hasActiveCalls()) {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            String conferenceId = jsonObject.getString("conference_id");
            String sipCallId = jsonObject.getString("sip_call_id");
            InCallModel call = CallManager.getInstance().getCallList().getFirst();
            if (Objects.equals(conferenceId, call.getWebConferenceId()) && Objects.equals(sipCallId, call.getSipCallId())) {
                EventBus.getDefault().postSticky(new TextHolder(conferenceId));
            }
        }
    }

    /**
     * Syncs web conference member state into the matching local calls on the call queue. Nothing
     * happens without a payload or an active call.
     */
    private void webConferenceStatusChange(String data) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                if (!TextUtils.isEmpty(data) && CallManager.getInstance().hasActiveCalls()) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    JSONArray memberArray = jsonObject.getJSONArray("member_list");
                    String conferenceId = jsonObject.getString("conference_id");
                    String recordStatus = jsonObject.getString("record_status");
                    List<ConferenceMemberChangeVo> members = memberArray.toJavaList(ConferenceMemberChangeVo.class);
                    ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
                    // Every call is checked against every member. A member applies to a call when
                    // its extension number is the login extension and its call id is the call's
                    // SIP call id.
                    for (InCallModel call : CallManager.getInstance().getCallList()) {
                        for (ConferenceMemberChangeVo member : members) {
                            if (Objects.equals(loginExtension.getExtension(), member.getExt_num())
                                    && Objects.equals(call.getSipCallId(), member.getCall_id())) {
                                boolean mute = Objects.equals(member.getMute_status(), "MuteOn");
                                // Local mute is toggled only the first time a call is linked to a
                                // web conference, when both web ids are still empty, and only if
                                // it disagrees with the server. Example: local unmuted and member
                                // MuteOn leads to toggleMute. Later updates only record the flag
                                // through setMute.
                                if (TextUtils.isEmpty(call.getWebConferenceId())
                                        && TextUtils.isEmpty(call.getWebChannelId()) && call.isMute() != mute) {
                                    CallManager.getInstance().toggleMute(call);
                                    CallManager.getInstance().refreshCall(call);
                                }
                                // Recording is true only when record_status is exactly recording;
                                // any other or missing status clears it.
                                call.setRecord(Objects.equals(recordStatus, "recording"));
                                call.setWebChannelId(member.getChannel_id());
                                call.setWebConferenceId(conferenceId);
                                call.setMute(mute);
                                EventBus.getDefault().post(new InCallHolder(call));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "webConferenceStatusChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    /**
     * Tracks a call switch or flip through its begin, end and fail notices on the call queue. It
     * updates the stored flip status or pending call and posts a SwitchFlipEvent describing the
     * outcome.
     */
    private void switchFlipProcessChange(Object o) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                String data = (String) o;
                if (TextUtils.isEmpty(data)) {
                    return null;
                }

                SwitchFlipStatusVo switchFlipStatus = JSON.parseObject(data, SwitchFlipStatusVo.class);
                InCallModel model = null;
                // Switch notices refer to the pending call, and flip notices to the first active
                // call. When there is no such call, the notice is dropped.
                if (Objects.equals(switchFlipStatus.getCall_type(), "switch")) {
                    model = CallManager.getInstance().getPendingCall();
                    if (model == null) {
                        Logger.debug("Switch状态通知,通话对象为空,忽略");
                        return null;
                    }
                } else {
                    if (CallManager.getInstance().hasActiveCalls()) {
                        model = CallManager.getInstance().getCallList().getFirst();
                    } else {
                        Logger.debug("Flip状态通知,通话对象为空,忽略");
                        return null;
                    }
                }
                // A flip is identified by the call being replaced (old_call_id), and a switch by
                // the new call (new_call_id).
                String sipCallId = "flip".equals(switchFlipStatus.getCall_type()) ? switchFlipStatus.getOld_call_id() : switchFlipStatus.getNew_call_id();

                // Only a flip begin on the matching call stores the status in CallManager; the end
                // and fail branches below clear it again.
                if (model != null && Objects.equals(sipCallId, model.getSipCallId())
                        && Objects.equals(switchFlipStatus.getResult(), "begin")
                        && Objects.equals(switchFlipStatus.getCall_type(), "flip")) {
                    CallManager.getInstance().setSwitchFlipStatus(switchFlipStatus);
                }

                boolean reSetHeader = false;
                if (Objects.equals(switchFlipStatus.getResult(), "end")) {
                    if (Objects.equals(model.getSipCallId(), switchFlipStatus.getNew_call_id())) {
                        // At end, when the current call is the new one, its start time moves back
                        // by the old call's answered time. Example: start 100000 ms with
                        // old_answered_time 30 becomes 100000 - 30000 = 70000 ms.
                        model.setStartTime(model.getStartTime() - switchFlipStatus.getOld_answered_time() * 1000L);
                    }
                    // Ending a flip clears the stored status and asks for a header reset only if a
                    // status was stored. Ending a switch clears the pending call without a header
                    // reset.
                    if (Objects.equals(switchFlipStatus.getCall_type(), "flip")) {
                        if (CallManager.getInstance().getSwitchFlipStatus() != null) {
                            CallManager.getInstance().setSwitchFlipStatus(null);
                            reSetHeader = true;
                        }
                    } else {
                        CallManager.getInstance().setPendingCall(null);
                    }
                }
                // errorMsg stays -1 when no message applies, for example when the call id does not
                // match or the error code has no mapping.
                int errorMsg = -1;
                if (Objects.equals(switchFlipStatus.getResult(), "fail")) {
                    // Flip failures match the old call id and map err_code 2 to 5 to messages. The
                    // stored status is cleared for any matching failure, but reSetHeader stays
                    // false.
                    if (Objects.equals(switchFlipStatus.getCall_type(), "flip")) {
                        if (Objects.equals(model.getSipCallId(), switchFlipStatus.getOld_call_id())) {
                            if (switchFlipStatus.getErr_code() == 2) {
                                errorMsg = R.string.flip_error_code_2;
                            } else if (switchFlipStatus.getErr_code() == 3) {
                                errorMsg = R.string.flip_error_code_3;
                            } else if (switchFlipStatus.getErr_code() == 4) {
                                errorMsg = R.string.flip_error_code_4;
                            } else if (switchFlipStatus.getErr_code() == 5) {
                                errorMsg = R.string.flip_error_code_5;
                            }
                            CallManager.getInstance().setSwitchFlipStatus(null);
                        }
                    } else if (Objects.equals(switchFlipStatus.getCall_type(), "switch")) {
                        // Switch failures match the new call id. err_code 1, 5, 4 and 7 have
                        // messages, and a pending call that is still present is cleared with a
                        // header reset.
                        if (Objects.equals(model.getSipCallId(), switchFlipStatus.getNew_call_id())) {
                            if (switchFlipStatus.getErr_code() == 1) {
                                errorMsg = R.string.switch_call_failed;
                            } else if (switchFlipStatus.getErr_code() == 5) {
                                errorMsg = R.string.switch_call_no_answer;
                            } else if (switchFlipStatus.getErr_code() == 4) {
                                errorMsg = R.string.flip_error_code_4;
                            } else if (switchFlipStatus.getErr_code() == 7) {
                                errorMsg = R.string.switch_call_rejected;
                            }
                            if (CallManager.getInstance().getPendingCall() != null) {
                                CallManager.getInstance().setPendingCall(null);
                                reSetHeader = true;
                            }
                        }
                    }
                }

                // Posted for every processed notice, whatever the result. It carries the message
                // id, the result string and the header reset flag.
                EventBus.getDefault().post(new SwitchFlipEvent(errorMsg, switchFlipStatus.getResult(), reSetHeader));
            } catch (Exception e) {
                AppStorage.reportCrash(e, "switchFlipProcessChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    /**
     * Ends the session with the login_token_expired message, straight from the calling thread.
     */
    @Override
    public void doCacheLoginUserNotFound(Object context) {
        Logger.debug("===============doCacheLoginUserNotFound=================");
        String message = ((Context) context).getString(R.string.login_token_expired);
        LogoutManager.getInstance().logoutWithMessage(message);
    }

    /**
     * Handles the two independent keys of an organization switch payload; either, both or neither
     * may be present.
     */
    private void orgStatusNotify(String data) {
        JSONObject jsonObject = (JSONObject) JSON.parse(data);
        if (jsonObject.containsKey("org_status")) {
            int enableOrg = jsonObject.getIntValue("org_status");
            LoginResultModel loginResultModel = LoginManager.getInstance().getLoginResultModel();
            String oldEnableOrg = loginResultModel.getEnableOrganization();
            // org_status 1 means yes and anything else no. A change is applied only when no call
            // is active; otherwise it is dropped here. Applying it saves the model, resyncs
            // extensions and contacts and posts OrgStatusChangedEvent.
            if (!Objects.equals(oldEnableOrg, enableOrg == 1 ? ("yes") : ("no"))) {
                if (!CallManager.getInstance().hasActiveCalls()) {
                    loginResultModel.setEnableOrganization(enableOrg == 1 ? ("yes") : ("no"));
                    LoginManager.getInstance().saveLoginModel(loginResultModel);
                    ExtensionManager.getInstance().syncExtension();
                    EventBus.getDefault().post(new OrgStatusChangedEvent());
                    ContactsManager.getInstance().syncContacts();
                }
            }
        }
        if (jsonObject.containsKey("org_root_status")) {
            int orgRootStatus = jsonObject.getIntValue("org_root_status");
            String orgVersion = CommonVersionManager.getInstance().getOrgVersion();
            // The root flag is saved with the current org version, and announced, only when that
            // version is not 0-0-0-0-0 and the stored flag differs from the new one.
            if (!"0-0-0-0-0".equals(orgVersion) &&
                    CommonVersionManager.getInstance().getEnbOrganizationRoot() != orgRootStatus) {
                CommonVersionManager.getInstance().saveOrgVersion(orgVersion, orgRootStatus);
                EventBus.getDefault().post(new OrgRootStatusEvent());
            }
        }
    }
}
