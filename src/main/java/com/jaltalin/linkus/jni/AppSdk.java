/*
 * Bridges the Java app and the native SDK. The static initializer loads the native libraries and
 * builds a main-thread Handler that turns numeric message codes into calls on the login, call,
 * remote-control, IM and floating-window managers. Most members are native declarations
 * implemented by those libraries, and the libraries are loaded automatically the first time the
 * class is used. SIP registration is wrapped in a FutureTask and queued on the TaskPoolManager
 * connect pool rather than run on the caller's thread. The static do* methods at the end are thin
 * entry points that each build a new SdkEventImpl and pass their arguments to it.
 */
package com.jaltalin.linkus.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.R;
import com.jaltalin.linkus.App;
import com.lzf.easyfloat.EasyFloat;
import com.jaltalin.linkus.business.callnote.CallNoteManager;
import com.jaltalin.linkus.business.login.PwdExpiresVo;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.utils.AppUtil;
import com.jaltalin.linkus.libs.utils.LcsTestHelper;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.remoteControlUtil.RemoteControlManager;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.CallQualityModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.RegisterModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import app.calls.MediaUtil;
import app.core.AppStorage;
import app.event.CallQualityHolder;
import log.Logger;
import app.login.CallManager;
import app.login.FloatWindowManager;
import app.login.LoginManager;
import app.login.LogoutManager;
import app.task.TaskPoolManager;

import java.io.File;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;

public class AppSdk {
    /**
     * Created once in the static block on the main looper, so messages sent from any thread, such
     * as the 1001 posted by AppSdk2.newStartConference, are handled on the UI thread. A message
     * code that the switch does not list is dropped silently.
     */
    public static Handler handler;


    static {
        // The support libraries are loaded before appSdk. If any load fails, the error escapes the
        // static initializer, class initialization fails and every later use of AppSdk fails too.
        System.loadLibrary("iconv");
        System.loadLibrary("xml2");

        System.loadLibrary("webrtc");

        System.loadLibrary("appSdk");
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.what selects the action and msg.obj or msg.arg1 carries its payload. The
                // casts assume the sender put the matching type in obj: a Context for 1001 and
                // 1002, a String user for 1004 and a PwdExpiresVo for 1012. Any other type throws
                // ClassCastException on the main thread.
                switch (msg.what) {
                    // Opens remote control with the supplied Context. The audio-change receiver is
                    // registered only when the telecom path is not ready. Unlike 1002, this case
                    // also sets the remote-control click count to 1.
                    case 1001:
                        Context context3 = (Context) msg.obj;
                        RemoteControlManager.getInstance().open(context3);
                        if (!TelecomManager2.getInstance().isTelecomReady()) {
                            MediaUtil.getInstance().registerAudioChangeReceiver();
                        }
                        RemoteControlManager.getInstance().setClickCount(1);
                        break;
                    // Does the same work as 1001 but leaves the remote-control click count
                    // untouched.
                    case 1002:
                        Context context2 = (Context) msg.obj;
                        RemoteControlManager.getInstance().open(context2);
                        if (!TelecomManager2.getInstance().isTelecomReady()) {
                            MediaUtil.getInstance().registerAudioChangeReceiver();
                        }
                        break;
                    case 1004:
                        //退出登录
                        String user = (String) msg.obj;
                        // arg1 carries the logout flag and obj the user name, and LogoutManager
                        // receives both unchanged.
                        int flag = msg.arg1;
                        LogoutManager.getInstance().logoutWithMessageFlag(user, flag);
                        break;
                    case 1005://更新通话质量
                        // Quality is fetched only while a call is active, so a 1005 that arrives
                        // after hang-up posts nothing.
                        if (CallManager.getInstance().hasActiveCalls()) {
                            CallQualityModel callQualityModel = null;
                            // arg1 is passed straight to the native quality report, which returns
                            // a JSON string that is parsed into CallQualityModel.
                            String qualityResult = AppSdk3.reportCallQuality(msg.arg1);
                            if (!TextUtils.isEmpty(qualityResult)) {
                                callQualityModel = JSON.parseObject(qualityResult, CallQualityModel.class);
                            }
                            // An empty report or a null parse result falls back to a model with
                            // all five fields set to "--". Subscribers therefore always receive a
                            // displayable value rather than null.
                            if (callQualityModel == null) {
                                callQualityModel = new CallQualityModel("--", "--", "--", "--", "--");
                            }
                            // The holder goes to the default EventBus, so any subscriber
                            // registered for CallQualityHolder receives it.
                            EventBus.getDefault().post(new CallQualityHolder(callQualityModel));
                        }

                        break;
                    case 1006:
                        ImCache.logoutIm();
                        break;
                    case 1008://显示悬浮窗
                        FloatWindowManager.getInstance().refreshFloatWindow();
                        break;
                    case 1009:
                        //隐藏悬浮窗
                        if (FloatWindowManager.getInstance().isShowing()) {
                            // The floating window is looked up by this tag, so it must match the
                            // tag used when the window was shown.
                            EasyFloat.dismiss("FLOAT_WINDOW");
                            FloatWindowManager.getInstance().setShowing(false);
                        }
                        break;
                    case 1010:
                        App.getInstance().initImMulti();
                        break;
                    case 1011:
                        // obj is passed through without a cast, and CallNoteManager decides how to
                        // read it.
                        Object callNote = msg.obj;
                        CallNoteManager.getInstance().onCallNoteHangup(callNote);
                        break;
                    case 1012://密码过期 需要修改
                        PwdExpiresVo pwdExpiresVo = (PwdExpiresVo) msg.obj;
                        // Stores the password-expiry details on LoginManager; nothing else happens
                        // on this message.
                        LoginManager.getInstance().setPwdExpiresVo(pwdExpiresVo);
                        break;
                }
            }
        };
    }

    private static void LcsConnectTest() {
    }

    // Probes the LCS server five times, four seconds apart.
    private static Void runLcsConnectTest(String lcs) throws Exception {
        try {
            Logger.log("===============LcsConnectTest=================");
            int i = 5;
            while (i-- > 0) {
                LcsTestHelper.checkLcsConnect(lcs);
                Thread.sleep(4000);
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "LcsConnectTest");
        } finally {
            TaskPoolManager.getInstance().removeFirstConnectTask();
        }
        return null;
    }

    /**
     * Returns Void so that it fits the Callable form of FutureTask<Void> used in
     * registerSipHandler(int); the value is always null.
     */
    private static Void runRegisterSip(int type) throws Exception {
        try {
            // Registration needs a cached login result. Without one, ret stays at -1 and only a
            // log line is written.
            LoginResultModel loginResult = LoginManager.getInstance().getLoginResultModel();
            int ret = -1;
            if (loginResult != null) {
                RegisterModel registerModel = new RegisterModel(loginResult);
                int transport = registerModel.getTransport();
                int strp = registerModel.getStrp();
                String ipAdderss = registerModel.getIpAdderss();
                int port = registerModel.getPort();
                String userName = loginResult.getUserName();
                Logger.log("registerSipHandler transport=%d, strp=%d, registerIp=%s, registerPort=%d, userName=%s",
                        transport, strp, ipAdderss, port, userName);
                // Registration is attempted only when both the registrar address and the user name
                // are non-empty and NetworkUtils.canRegister() allows it.
                if (!TextUtils.isEmpty(ipAdderss) && !TextUtils.isEmpty(userName)
                        && NetworkUtils.canRegister()) {
                    // The last-register time is stamped before the native call, so it is set even
                    // when registration fails or throws.
                    NetworkUtils.setLastRegisterTime(System.currentTimeMillis());
                    // ret holds the native registration result and is used only in the log line
                    // below. type is the value given to registerSipHandler(int), which is 1 on the
                    // parameterless path.
                    ret = AppSdk3.registerPjsuaSip(ipAdderss, port, userName, registerModel.getPassword(),
                            registerModel.getRegisterName(), transport, strp, type, registerModel.getRealIpAddr());
                    LcsConnectTest();
                } else {
                    // Reached when the address or user name is empty or canRegister refuses. ret
                    // keeps its -1.
                    Logger.log("sip\u6ce8\u518c\u4fe1\u606f\u975e\u6cd5");
                }
            } else {
                Logger.log("sip\u6ce8\u518c\u4fe1\u606f\u6216\u8005\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a");
            }
            Logger.log("registerSipHandler   ret==%d", ret);
        } catch (Exception e) {
            AppStorage.reportCrash(e, "registerSipHandler");
        } finally {
            // Runs in every outcome, including success, skipped registration and exceptions. Each
            // run therefore removes the first entry from the connect task pool.
            TaskPoolManager.getInstance().removeFirstConnectTask();
        }
        return null;
    }

    /**
     * Queues a registration only when NetworkUtils judges one needed for LoginManager's current
     * register state, and then always with type 1.
     */
    public static void registerSipHandler() {
        if (NetworkUtils.isRegisterNeeded(LoginManager.getInstance().getRegisterState())) {
            registerSipHandler(1);
        }
    }

    public static void registerSipHandler(int type) {
        // The work runs later on the connect pool. The caller neither waits for the result nor
        // sees it, and the result is only logged.
        FutureTask<Void> task = new FutureTask<>(() -> runRegisterSip(type));
        TaskPoolManager.getInstance().submitConnectTask(task);
    }


    /**
     * These natives are implemented in the libraries loaded by the static block. Java only
     * declares their signatures here, so every parameter list and return type must stay in step
     * with the native side.
     */
    public static native String getKey();

    public static native String getUserPhotoUrl(String smallPhotoUrl, String bigPhotoUrl);

    public static native String getLCSUrl();

    public static native String getUpdateApkUrl();

    public static native String getBugReportKey();


    public static native void setProjectPath(String path);

    /**
     * Does nothing when the app data directory is null. Otherwise it creates the directory if it
     * is missing and then passes its path to the native layer.
     */
    public static void initProjectPath() {
        String path = AppStorage.getAppDataDir();
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            setProjectPath(path);
        }
    }

    public static native int startEventListener(Object eventListener);

    /**
     * This is the native half of initAppInfo. The Context overload below builds every argument,
     * including the byte-array forms of the device ID and app name.
     */
    public static native int initAppInfo(String userName, String appVersion, String deviceType,
                                         byte[] androidId, String deviceName, int isIceSupported, byte[] appName, int enableLog);

    /**
     * Collects device and app identity and passes it to the native initAppInfo. The user name is
     * always empty and the device type is always "android".
     */
    public static void initAppInfo(Context context, boolean enabled) {
        // The three values are packed into an array that is passed directly as Logger.log's
        // varargs, in the order of the format's placeholders.
        Object[] logArgs = new Object[3];
        String androidId = AppStorage.getAndroidId(context);
        logArgs[0] = androidId;
        String versionName = AppUtil.getVersionName(context);
        String deviceName = AppUtil.getDeviceName();
        int iceSupport = LoginManager.getInstance().getIceSupportFlag();
        // Spaces are removed from the app-name resource and the result is lowercased, so "My App"
        // becomes "myapp". It is then sent as bytes.
        String appName = context.getString(R.string.app_name).replace(" ", "").toLowerCase();
        // The stored log flag, which defaults to 1 when unset, is only logged here. The native
        // enableLog argument comes from the enabled parameter instead.
        int enableLog = MmkvStore.getInt2("sp_enable_log", 1);
        logArgs[1] = iceSupport;
        logArgs[2] = enableLog;
        Logger.log("androidId=%s  supportIce=%d  enableLog=%d", logArgs);
        // androidId must be non-null, because getBytes is called on it. Both byte arrays use the
        // platform default charset, and enabled maps to 1 for true and 0 for false.
        initAppInfo("", versionName, "android", androidId.getBytes(), deviceName, iceSupport, appName.getBytes(),
                enabled ? 1 : 0);
    }

    public static native int logoutByResult(int status, int flag);

    public static native String getImInfoBlock();

    public static native int configLanguage(String language, String lc);

    public static native ResultModel getPresenceOtherDataBlock();

    public static native void networkChanged(int type);

    /**
     * Clears the register flag first. While the app is visible it then starts the native
     * asynchronous login from cached info; in the background it only reports the network type
     * through networkChanged.
     */
    public static void cacheLogin(int type) {
        NetworkUtils.setRegisterFlag(false);
        if (App.getInstance().isVisible()) {
            asyncLoginWithCacheInfo(type);
        } else {
            networkChanged(type);
        }
    }

    public static native boolean isSupportBreakPointBlock();

    public static native void setBackground(boolean background);

    public static native void appInForegroundNew();

    public static native void asyncLoginWithCacheInfo(int type);

    public static native int updateCdrStatus(String cdrId, String callId, String msg, String callerName, String callerNum);

    public static native int syncCdrBlock();

    public static native int syncPSeriesCdrBlock(int syncType);

    public static native int pSeriesRecordingDelete(int type);

    public static native int updateCdrCallee(String cdrId, String callerName);

    public static native String firstGetAllExtStatusBlock();

    public static native String getPSeriesPresenceBlock(int type);

    public static native String getFacebookPhotoUrl(String photoType);

    public static native int deleteCdr(String cdrId);

    public static native int deleteAllCdr();

    public static native String getRecordingUrlBlock(String percLoginType, String extNum, int callTime, int callType, int operationType);

    public static native int modifyPasswordBlock(String serverId, String newPassword);

    public static native int resetPasswordBlock(String serverId, int secretLength, String wrongLoginCount, int clientWhitelist, String newPassword,
                                                String ucServersRequest, String reqTime, String dataDomainId, String sitToken);

    public static native ResultModel getPSeriesCompanyContacts(int start, int count, long version);

    public static native ResultModel getExtensionDetailBlock(int type);

    public static native String getAllDetailInfoBlock(int type);

    public static native ResultModel getContactsSyncByJson(int start, int count, long version, int start2, int count2, long version2);

    public static native ResultModel exactMatchPSeriesContacts(String extNum);

    public static native String getCdr(int timeFrom);

    public static native int updateCdrStatusByLinkedId(String linkedId, String callId, String action);

    public static native ResultModel callReport(String callId);

    public static native ResultModel getExtensionStatusBlock();

    public static native String getExtContactInfoBlock();

    public static native String getPresenceBlock(String key, int type);

    public static native String getPSeriesPersonalMenuOption(String option);

    public static native int letPcLogout();

    public static native int passwordIsNull();

    public static native String loginByUrlBlock(String url, String extNum, String password, int port, String voip,
                                                int userAgent, String type, int uaSort, String instanceId);

    public static native String loginBySsoBlock(String ssoUrl, String ssoKey, String loginUrl, int port, String extNum,
                                                int userAgent, int type, String tenantId);

    public static native String loginByUserInputBlock(String name, String password, String voip, int port,
                                                      String voipProtocol, int userAgent, String messageKey,
                                                      int type, String appIdentifier, String sipPort, String rtpPortMin, String bindIp,
                                                      int maxCalls);

    public static native String switchAccountBlock(String url, String extNum, String password, int port, String voip,
                                                   int userAgent, String type, int uaSort, String instanceId,
                                                   String extra1, String extra2);

    public static native boolean getSleep();

    public static native boolean setSleep(boolean sleep);

    public static native int setRingTimeOut(String sipListenPort);

    public static native int setPresenceBlock(String extNum, String presenceIcon, String presenceTitle, String phoneNumber, String forwardNumber,
                                              String callFlow, String activeTime, String showInContact, String isManual, String groupId,
                                              String presenceId, String groupName, String reserved1, String reserved2, String reserved3,
                                              String reserved4, String extraData, String callerId, String callbackUrl, String name,
                                              String remark, String contactInfo, String isPrivate, String address, String otherExtension,
                                              String isEmergency, String city, String country, String resId, String extra2, String extra3,
                                              String extra4);

    public static native int setTemporaryPresence(String presenceFlag);

    public static native int selectPresence(String groupName, String extContent);

    public static native int setCallWaiting(String callId);

    public static native int operaVoiceMailBlock(String lineId, String type);

    public static native String getRingTimeOutBlock();

    public static native String syncLoginWithCacheInfoBlock(String field1, String field2, int field3, String field4,
                                                            int field5, String field6, int field7, String field8);

    public static native int setUserPhotoBlock(String path);

    public static native void clearCdr();

    public static native int setExtContactInfoBlock(String extNum, String phoneNumber, String conferencePin, String password, String isFavorite);

    public static native void sndSetAudioDevBlock();

    public static native int setPushInfo(String appId, String certFile, String token,
                                         String endpointArn, int sandbox);

    public static native ResultModel getPSeriesPersonalContacts(int start, int count, long version);

    public static native String getPSeriesPhotoUrl(String smallPhotoUrl, String bigPhotoUrl);

    public static native ResultModel getVoiceMessageByPageBlock(int pageNum, String lineId);

    public static native ResultModel goApiJniOperateBlock(String cmd, String extNum);

    public static native String getPSeriesVisibleExtGroup();

    public static native ResultModel operateContacts(String contactId, String orgId, String editType, String updateType, String displayName,
                                                     String lastName, String firstName, String phoneNum, String type, String email,
                                                     String jobTitle, String placeName, String deptName, String address, String idCard,
                                                     String healthCard, String birthday, String remark, String avatarPath, String photoStatus,
                                                     String imageName);

    public static native ResultModel getRoutesBlock(int extNum);

    public static native ResultModel getVoiceMailUnReadCountBlock(int extNum);

    public static native ResultModel getVoiceMessageByDateTimeBlock(String startTime, String endTime);

    public static native String getMsgFileUrl(String urlType);

    public static native String getPSeriesGdprUrl();

    public static native String insertCdr(String linkedId, String oldLinkedId, String conferenceName, String phoneNumber, String cdrId,
                                          String direction, String callId, String callType, String queueNumber);

    public static native int getPrivatePolicyBlock(String field1, String field2);

    public static native int readAllCdr();

    public static native int getMissCallCdrCount(String extList);


    public static native AccountModel parseUrl(String url);

    public static native ResultModel addPSeriesContacts(String data);

    public static native ResultModel addPhoneContactsToPSeries(String data);

    public static native ResultModel delPSeriesContacts(String data);

    public static native ResultModel updatePSeriesPersonalInfo(String data);

    public static native ResultModel getPSeriesCallRecordStatus();

    public static native ResultModel searchPSeriesRecording(int searchType, String keyword);

    public static native ResultModel updatePSeriesContacts(String data);

    public static native ResultModel getPSeriesContactsById(String id);

    public static native ResultModel searchPSeriesCompanyContacts(String keyword);

    public static native ResultModel dialPadMatchPSeriesContacts(String searchQuery);

    public static native ResultModel verityResetCode(String field1, int field2, String field3, int field4,
                                                     String field5, String field6, String field7, String field8);

    public static native ResultModel forgetPassword(String field1, int field2, String field3, int field4,
                                                    String field5, String field6, String field7, String field8);

    public static native ResultModel reSentTfaCodeBlock(String field1, int field2, String field3, int field4,
                                                        String field5, String field6, String field7, String field8);

    public static native ResultModel disagreeGdpr();

    public static native int agreePolicy(String field1, String field2, int field3);

    public static native ResultModel getGdprConfirmTime();

    public static native ResultModel commonJniOperateBlock(int type, String selectedValue);

    public static native ResultModel addPSeriesContactsToOthers(String data);

    public static native String getAllObleTroBlockByJson(int type);

    public static native String encrypt(String url);

    public static native String decrypt(byte[] url);

    public static native ResultModel getOneKeyRecordingBlock(int field1, String field2, String field3, String field4);

    /**
     * Each do* entry point below builds a fresh SdkEventImpl per call, so no SdkEventImpl instance
     * is reused between events that arrive through these methods.
     */
    public static void doCacheLoginUserNotFound(Object uiContext) {
        new SdkEventImpl().doCacheLoginUserNotFound(uiContext);
    }

    public static void doCdr() {
        new SdkEventImpl().doCdr();
    }

    public static void doConnectInterrupted(Object uiContext) {
        new SdkEventImpl().doConnectInterrupted(uiContext);
    }

    public static void doContactsChange(Object uiContext) {
        new SdkEventImpl().doContactsChange(uiContext);
    }

    public static void doExtContactChanged(Object uiContext) {
        new SdkEventImpl().doExtContactChanged(uiContext);
    }

    /**
     * The four extra values are forwarded positionally, so their order must match
     * SdkEventImpl.doExtContactDataInfo.
     */
    public static void doExtContactDataInfo(Object uiContext, String field1, int field2, int field3, int field4) {
        new SdkEventImpl().doExtContactDataInfo(uiContext, field1, field2, field3, field4);
    }

    public static void doExtRouteChanged(Object uiContext) {
        new SdkEventImpl().doExtRouteChanged(uiContext);
    }

    public static void doExtStatusChanged(Object uiContext, String data) {
        new SdkEventImpl().doExtStatusChanged(uiContext, data);
    }

    public static void doExtensionLock(Object uiContext) {
        new SdkEventImpl().doExtensionLock(uiContext);
    }

    public static void doFeatureChanged(String data) {
        new SdkEventImpl().doFeatureChanged(data);
    }

    public static void doImStatusChanged(Object uiContext, String data) {
        new SdkEventImpl().doImStatusChanged(uiContext, data);
    }

    public static void doIncomingCallRegisterSip(Object uiContext) {
        new SdkEventImpl().doIncomingCallRegisterSip(uiContext);
    }

    public static void doLcsReqNotStdTime(Object uiContext) {
        new SdkEventImpl().doLcsReqNotStdTime(uiContext);
    }

    public static void doLcsServerDisabled(Object uiContext) {
        new SdkEventImpl().doLcsServerDisabled(uiContext);
    }

    public static void doLcsServerExpired(Object uiContext) {
        new SdkEventImpl().doLcsServerExpired(uiContext);
    }

    public static void doLoginEmailChanged(Object uiContext) {
        new SdkEventImpl().doLoginEmailChanged(uiContext);
    }

    public static void doLoginInfoIllegal(Object uiContext) {
        new SdkEventImpl().doLoginInfoIllegal(uiContext);
    }

    public static void doLoginModeChanged(Object uiContext) {
        new SdkEventImpl().doLoginModeChanged(uiContext);
    }

    /**
     * The seven fields are forwarded positionally with no checks, so their order must match
     * SdkEventImpl.doMisscallStatus.
     */
    public static void doMisscallStatus(Object uiContext, String field1, String field2, String field3, long field4,
                                        String field5, String field6, int field7) {
        new SdkEventImpl().doMisscallStatus(uiContext, field1, field2, field3, field4, field5, field6, field7);
    }

    public static void doModifyPassword(Object uiContext) {
        new SdkEventImpl().doModifyPassword(uiContext);
    }

    public static void doNoLoginPermission(Object uiContext) {
        new SdkEventImpl().doNoLoginPermission(uiContext);
    }

    public static void doPCdr(String data) {
        new SdkEventImpl().doPCdr(data);
    }

    public static void doPExtContactsChange(String data) {
        new SdkEventImpl().doPExtContactsChange(data);
    }

    public static void doPExtDelete(String data) {
        new SdkEventImpl().doPExtDelete(data);
    }

    public static void doPFeatureChanged(String data) {
        new SdkEventImpl().doPFeatureChanged(data);
    }

    /**
     * Ignores null or empty data. Otherwise it unpacks ext_num, presence_status and
     * presence_information from the JSON payload and sends them to the same handler that
     * doPresenceIdChange calls. A missing key reaches the handler as null.
     */
    public static void doPPresenceChange(Object uiContext, String data) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject object = JSON.parseObject(data);
            String extNum = object.getString("ext_num");
            String presenceStatus = object.getString("presence_status");
            String presenceInformation = object.getString("presence_information");
            new SdkEventImpl().doPresenceIdChange(uiContext, extNum, presenceStatus, presenceInformation);
        }
    }

    public static void doPPresenceInfoChange(Object uiContext) {
        new SdkEventImpl().doPPresenceInfoChange(uiContext);
    }

    public static void doPVoiceMailStatus(Object uiContext) {
        new SdkEventImpl().doPVoiceMailStatus(uiContext);
    }

    public static void doPbxconfChange(Object uiContext, int type) {
        new SdkEventImpl().doPbxconfChange(uiContext, type);
    }

    /**
     * Forwards to doPcLogin; the handler's method name differs from this entry point's name.
     */
    public static void doPcLoginNotify(Object uiContext, String data) {
        new SdkEventImpl().doPcLogin(uiContext, data);
    }

    /**
     * The 32 string fields are forwarded positionally with no checks, so any change to their order
     * must also be made in SdkEventImpl.doPresenceChange.
     */
    public static void doPresenceChange(Object uiContext, String field1, String field2, String field3, String field4,
                                        String field5, String field6, String field7, String field8, String field9,
                                        String field10, String field11, String field12, String field13, String field14,
                                        String field15, String field16, String field17, String field18, String field19,
                                        String field20, String field21, String field22, String field23, String field24,
                                        String field25, String field26, String field27, String field28, String field29,
                                        String field30, String field31, String field32) {
        new SdkEventImpl().doPresenceChange(uiContext, field1, field2, field3, field4, field5, field6, field7, field8,
                field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19,
                field20, field21, field22, field23, field24, field25, field26, field27, field28, field29, field30,
                field31, field32);
    }

    public static void doPresenceIdChange(Object uiContext, String extNum, String presenceStatus,
                                          String presenceInformation) {
        new SdkEventImpl().doPresenceIdChange(uiContext, extNum, presenceStatus, presenceInformation);
    }

    public static void doReconnectSuccess(Object uiContext, String data) {
        new SdkEventImpl().doReconnectSuccess(uiContext, data);
    }

    public static void doRecordStart(Object uiContext) {
        new SdkEventImpl().doRecordStart(uiContext);
    }

    public static void doRecordStop(Object uiContext) {
        new SdkEventImpl().doRecordStop(uiContext);
    }

    public static void doRecordingCallStatus(String data) {
        new SdkEventImpl().doRecordingCallStatus(data);
    }

    /**
     * The event code and value are passed through unchanged, and SdkEventImpl.doSdkEventCode
     * interprets them.
     */
    public static void doSdkEventCode(int eventCode, int value, Object uiContext) {
        new SdkEventImpl().doSdkEventCode(eventCode, value, uiContext);
    }

    /**
     * The seven strings and two ints keep their positions when forwarded, so both signatures must
     * change together.
     */
    public static void doSipPasswordChange(Object uiContext, String field1, String field2, String field3, String field4,
                                           String field5, String field6, String field7, int field8, int field9) {
        new SdkEventImpl().doSipPasswordChange(uiContext, field1, field2, field3, field4, field5, field6, field7,
                field8, field9);
    }

    public static void doSupportFirebase() {
        new SdkEventImpl().doSupportFirebase();
    }

    public static void doUserPasswordChanged(Object uiContext) {
        new SdkEventImpl().doUserPasswordChanged(uiContext);
    }

    public static void doUserRelogin(Object uiContext) {
        new SdkEventImpl().doUserRelogin(uiContext);
    }

    public static void doVoiceMailStatus(Object uiContext, String field1, String field2, String field3, int field4,
                                         String field5, String field6) {
        new SdkEventImpl().doVoiceMailStatus(uiContext, field1, field2, field3, field4, field5, field6);
    }

    /**
     * Forwards to doWeakPwd, which is the handler's shorter name for the same event.
     */
    public static void doWeakPassword(String data) {
        new SdkEventImpl().doWeakPwd(data);
    }

}
