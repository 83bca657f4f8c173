/*
 * Connects the app to a native SIP and media engine. A static block loads the native libraries,
 * and native methods expose call, conference, video, recording and registration controls. Static
 * Java methods receive events from native code. Most of these wrap their work in a FutureTask
 * passed to TaskPoolManager.submitCallTask, and each task calls removeFirstCallTask in its finally
 * block. Results update the shared CallManager call list and reach the UI through EventBus posts,
 * which are sticky where a later subscriber still needs the latest value. initPjsip gives the
 * engine the camera manager and codec, then applies the stored audio settings.
 */
package com.jaltalin.linkus.jni;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.text.TextUtils;
import android.view.Surface;

import app.call.handler.ConferenceStateHandler;
import app.call.handler.InviteHandler;
import app.call.handler.SipStatusHandler;
import app.calls.MediaUtil;
import app.lormerel.CallNumberMatcher;
import app.codec.CodecManager;
import app.conference.ConferenceInfo;
import app.conference.ConferenceRequest;
import app.conference.ExtraData;
import app.core.AppManager;
import app.core.AppStorage;
import app.event.CallStateEvent;
import app.event.InCallHolder;
import app.event.PairHolder;
import app.event.SelectionHolder;
import app.event.VideoEvent;
import app.incall.CallMediaType;
import app.login.CallManager;
import app.login.FloatWindowManager;
import app.login.LinkedIdCache;
import app.login.LoginManager;
import app.login.VideoCallManager;
import app.task.TaskPoolManager;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.libs.utils.AppUtil;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.manager.callState.model.SipStatusModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.FutureTask;

import log.Logger;

import org.pjsip.PjCameraInfo2;

import org.greenrobot.eventbus.EventBus;

public class AppSdk3 {
    static {
        // Loading runs once, when the class is first initialized, so the first use of any member
        // here triggers it. If a library is missing, UnsatisfiedLinkError is thrown and the class
        // cannot be initialized.
        System.loadLibrary("iconv");
        System.loadLibrary("xml2");
        System.loadLibrary("webrtc");
        System.loadLibrary("openh264");
        System.loadLibrary("appSdk");
    }

    public native static int getCaptureDeviceCount();

    public native static int setCaptureDevices(int i);

    public native static String getNewNumber(String number, String regex);

    /**
     * Applies stored settings, each with a default. ip_defense defaults to 0 and webrtc to true.
     * The webrtc flag picks the first argument of setWebrtcValue (3 or 0), while echo_off_time
     * stays 20 either way. Manual speaker and microphone gains are applied only when AGC is turned
     * off, and each only if positive. For example, with AGC off and nothing stored, speaker_gain
     * reads 0 and is skipped, while microphone_gain reads 1f and adjustMicrophoneGain(1f) is
     * called.
     */
    private static void initPjsipConfig(Context context) {
        setIpDefense(MmkvStore.getInt2("ip_defense", 0));
        if (MmkvStore.getBooleanOrTrue("webrtc")) {
            setWebrtcValue(3, 20);
        } else {
            setWebrtcValue(0, 20);
        }

        //AGC自动增益控制
        if (MmkvStore.getBooleanOrTrue("agc")) {
            agcSetting(1);
        } else {
            agcSetting(0);
            //扬声器音量调节
            float gain = MmkvStore.getFloatOrZero(context, "speaker_gain");
            if (gain > 0f) {
                adjustSpeakerGain(gain);
            }
            //麦克风增益调节
            gain = MmkvStore.getFloat2(context, "microphone_gain", 1f);
            if (gain > 0f) {
                adjustMicrophoneGain(gain);
            }
        }
        //背景降噪
        noiseSetting(1);
        //本地录音
        if ("yes".equals(MmkvStore.getStringWithContext(context, "local_record", "no"))) {
            AppSdk2.startLocalRecord(1);
        }
        // Empties the shared call list, so no call entries from before this initialization remain.
        CallManager.getInstance().getCallList().clear();
    }

    /**
     * Gives the system CameraManager to PjCameraInfo2 before the native init. When no user is
     * logged in, an empty string is passed instead of the saved codec selection. Stored settings
     * are applied only after the native init call.
     */
    public static void initPjsip(Context context) {
        PjCameraInfo2.SetCameraManager((CameraManager) context.getSystemService(Context.CAMERA_SERVICE));
        initPjsip(context, LoginManager.getInstance().isLoggedIn() ? CodecManager.getInstance().readSelectedCodec() : "");
        initPjsipConfig(context);
    }

    //========================================= sdk通用回调【外部】=========================================================
    //注册状态改变
    public static void doRegisterStateChange(Object context, int acc_id, int registerstatus, int statusCode) {
        Logger.log("===============doRegisterStateChange=================");
        Logger.log("doRegisterStateChange   acc_id==" + acc_id + "  statusCode==" + statusCode + "  registerstatus==" + registerstatus + " (0 注册成功, -1 取消注册成功, -2 注册或者取消注册失败 )");
        // The open file descriptor count is checked on every registration event. Above 500 it logs
        // an error with the descriptor details, then carries on as usual.
        int fdCounts = AppUtil.getOpenFdCount();
        if (fdCounts > 500) {
            Logger.logError(new RuntimeException("FDCounts error"), "fd too large");
            Logger.log(AppUtil.getFdDetail());
        }
        // The native side passes the context as Object. Anything other than a Context here throws
        // ClassCastException.
        Context context1 = (Context) context;
        if (registerstatus == 0) {
            if (LoginManager.getInstance().isLoggedIn()) {
                NetworkUtils.setRegisterTime(System.currentTimeMillis());
                AppManager.cacheLogin(context1);
            }
            EventBus.getDefault().postSticky(new SelectionHolder(3));
        } else {
            NetworkUtils.setRegisterTime(0L);
        }
    }

    //呼入、呼出
    public static void doCallInComingChanged(Object context, String number, String name, int callid, String confid, String confinfo, String memberstr, String trunkname, int autanswer, String linkedid, long starttimestamp, int ringTimeout, int callType, String sipCallId, int video, String videoPreview, String company, int campus, String privateSessionId,
                                             String contactType, String numberEncrytion, String contactSuffix) {
        Logger.log("===============doCallInComingChanged=================");
        Logger.log("doCallInComingChanged  number==" + number + "   name==" + name + "  callId==" + callid + "  confid==" + confid + "  memberstr==" + memberstr + "  confinfo==" + confinfo + "  trunkName==" + trunkname + "  autoAnswer==" + autanswer + " linkedId=" + linkedid + " startTimestamp=" + starttimestamp + " ringTimeout=" + ringTimeout + " callType=" + callType + " sipCallId=" + sipCallId + " video=" + video + " videoPreview=" + videoPreview + " company=" + company + " campaign=" + campus + " privateSessionId=" + privateSessionId + " contactType=" + contactType + " numberEncryption=" + numberEncrytion + " contactSuffix=" + contactSuffix);
        CallManager4jniCallable callable = new CallManager4jniCallable(name, number, company, campus, context, confid, video, callid, linkedid, trunkname, autanswer, starttimestamp, callType, sipCallId, videoPreview, privateSessionId, contactType, numberEncrytion, contactSuffix, ringTimeout, confinfo, memberstr);
        FutureTask<Void> futureTask = new FutureTask<>(callable);
        TaskPoolManager.getInstance().submitCallTask(futureTask);
    }

    /**
     * Resolves the display name, then chooses a route by confinfo. An empty confinfo builds a
     * ConferenceRequest for InviteHandler; otherwise a ConferenceInfo goes to
     * ConferenceStateHandler. Auto-answer is passed as true only when autoAnswer is 1 and video
     * calling is supported. For example, autoAnswer 1 with video unsupported gives false.
     * Exceptions are reported rather than thrown, and it always returns null so it fits a
     * Callable<Void>.
     */
    public static Void runDoCallInComingChanged(String number, String name, String confid, int callid, Object context, String confinfo, int autoAnswer, int ringTimeout, String memberstr, String trunkname, int callType, long starttimestamp, int video, String linkedid, String sipCallId, String videoPreview, String company, String privateSessionId,
                                                String contactType, int campus, String numberEncrytion, String contactSuffix) {
        try {
            ExtraData resolvedName = CallManager.getInstance().resolveCallName(number, name, confid, false, callid > 0);
            if (TextUtils.isEmpty(confinfo)) {
                boolean flagAA = autoAnswer == 1 && LoginManager.getInstance().isVideoCallSupported();
                ConferenceRequest conferenceRequest = new ConferenceRequest(((Context) context), callid, number, resolvedName.getName(), linkedid, trunkname, autoAnswer, starttimestamp, ringTimeout, resolvedName.getKey(), resolvedName.getValue(), confinfo, flagAA, memberstr, videoPreview, company, privateSessionId, contactType);

                CallManager.getInstance().invokeCallback(conferenceRequest, new InviteHandler());
            } else {
                ConferenceInfo conferenceInfo = new ConferenceInfo(((Context) context), callid, number, resolvedName.getName(), linkedid, trunkname, autoAnswer, starttimestamp, ringTimeout, callType, confid, confinfo, memberstr);

                CallManager.getInstance().invokeCallback(conferenceInfo, new ConferenceStateHandler());
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "doCallInComingChanged");
        } finally {
            // Runs on success and on failure, so the task queue moves forward even when handling
            // throws.
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }

    public static void doCallReInvite(int callId, String newCallId, String newCallName, int isHoldPrev, int isVideo) {
        Logger.log("===============doCallReInvite=================");
        // The task returns early when the call list is empty or the callId is unknown. Otherwise
        // it updates the call's number and resolved name, may hold it, and posts InCallHolder. It
        // then handles a voice-to-video upgrade and, if the identity changed, runs number matching
        // again.
        FutureTask<Void> futureTask = new FutureTask<>(() -> {
            try {
                Logger.log("doCallReInvite callId=%d, newCallId=%s, newCallName=%s, holdStatus=%d, isVideo=%d", callId, newCallId, newCallName, isHoldPrev, isVideo);
                if (!ListUtils.isNotEmpty(CallManager.getInstance().getCallList())) {
                    return null;
                }
                InCallModel mModel = CallManager.getInstance().findCallById(callId, CallManager.getInstance().getCallList());
                if (mModel != null) {
                    String oldcallname = mModel.getCallName();
                    // Computed before the setters below overwrite the number and name. Computed
                    // afterwards, it would always be false and number matching would never run
                    // again.
                    boolean changed = !Objects.equals(mModel.getCallNumber(), newCallId) || !Objects.equals(oldcallname, newCallName);
                    mModel.setCallNumber(newCallId);
                    // This passes newCallId first and newCallName second, as
                    // runDoCallInComingChanged passes the number first.
                    ExtraData resolvedName = CallManager.getInstance().resolveCallName(newCallId, newCallName, mModel.getCompany(), false, false);
                    mModel.setCallName(resolvedName.getName());
                    mModel.setObject(resolvedName.getValue());
                    if (isHoldPrev == 1) {
                        Thread.sleep(500);
                        // The hold goes through the telecom layer, by origin number, when it is
                        // ready. Otherwise CallManager holds the call directly.
                        if (TelecomManager2.getInstance().isTelecomReady()) {
                            TelecomManager2.getInstance().setInactive(mModel.getOriginNumber());
                        } else {
                            CallManager.getInstance().holdCall(mModel);
                        }
                    }
                    EventBus.getDefault().post(new InCallHolder(mModel));

                    // Reacts only to a change from voice to video. The video status is stored as a
                    // CallMediaType ordinal, so it is compared with Voice.ordinal().
                    if (isVideo == 1 && mModel.getVideoStatus() == CallMediaType.Voice.ordinal()) {//voice变video刷新界面
                        // For a single call with a flip status set, video is switched on directly
                        // after a 1 s wait. Otherwise a switch timer starts and a sticky
                        // VideoEvent with status -1 is posted. If the floating window is showing,
                        // the call screen is opened and the window is marked hidden.
                        if (CallManager.getInstance().isSingleCall() && CallManager.getInstance().getSwitchFlipStatus() != null) {
                            Thread.sleep(1000);
                            switchVideo(mModel.getCallId(), 0);//语音变视频自动打开
                        } else {
                            VideoCallManager.getInstance().startSwitchTimer(mModel.getCallId());
                            EventBus.getDefault().postSticky(new VideoEvent(callId, -1));
                            if (FloatWindowManager.getInstance().isShowing()) {
                                CallManager.getInstance().jumpToCallActivity(App.getInstance().getContext(), null);
                                FloatWindowManager.getInstance().setShowing(false);
                                AppSdk.handler.sendEmptyMessage(1009);
                            }
                        }
                    }
                    // Matching runs again only when the number or name actually changed and the
                    // matching feature is available.
                    if (changed && CallNumberMatcher.getInstance().isFeatureAvailable()) {
                        CallNumberMatcher.getInstance().getMatchedObject(newCallId, true, false);
                    }
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doCallReInvite");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(futureTask);
    }

    //Sip回调状态
    public static void doCallStateChange(SipStatusModel model) {
        Logger.log("===============doCallStateChange=================");
        Logger.log("doCallStateChange %s (status:0 null,1 calling,2 incoming,3 响铃,4 连接中,5 接通,6 挂断)", model.toString());
        // Status 4 never reaches SipStatusHandler. It only copies a non-empty call status string
        // onto the known call. Every other status goes to the handler.
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                InCallModel callModel = CallManager.getInstance().getCallById(model.getCallId());
                if (model.getStatus() == 4) {//中间状态 过滤
                    Logger.log("不再处理SIP_CONNECTING通知");
                    if (callModel != null && !TextUtils.isEmpty(model.getCallStatus())) {
                        callModel.setCallStatus(model.getCallStatus());
                    }
                } else {
                    // Records the call's CDR id under its call id before the handler runs, but
                    // only for a known call with an id of at least 0 and a non-empty CDR id.
                    if (callModel != null && callModel.getCallId() > -1 && !TextUtils.isEmpty(callModel.getCdrId())) {
                        CallManager.getInstance().putCallName(callModel.getCallId(), callModel.getCdrId());
                    }
                    CallManager.getInstance().invokeCallback(model, new SipStatusHandler());
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "doCallStateChange");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    //多方通并且主动id转接
    public static void doMultiPartyCallState(int callid) {
        Logger.log("===============doMultiPartyCallState=================");
        Logger.log("doMultiPartyCallState callId=%d", callid);
        if (!CallManager.getInstance().isMultiparty()) {
            return;
        }

        InCallModel callModel = CallManager.getInstance().getCallById(callid);
        if (callModel != null) {
            callModel.setCallStatus("answer");
        }

        LinkedList<InCallModel> calls = CallManager.getInstance().getCallList();
        if (calls.size() == 2 && calls.getLast().isHold()) {
            if (TelecomManager2.getInstance().isTelecomReady()) {
                TelecomManager2.getInstance().setActive(calls.getLast().getOriginNumber());
            } else {
                CallManager.getInstance().unholdCall(calls.getLast());
            }
        }
        CallManager.getInstance().unHoldAllMembers();
        EventBus.getDefault().post(new CallStateEvent());
    }

    /**
     * Runs on the caller's thread. The id, hold and mute arrays are read before the multiparty
     * check. A merge starts only when the call is really answered, more than one call id exists
     * and no transfer is pending. The total is the id count: with 3 calls, joinConference receives
     * 3.
     */
    public static void doMultiPartyCallUnHold(int callId) {
        Logger.log("===============doMultiPartyCallUnHold=================");
        Logger.log("doMultiPartyCallUnHold callId=%d", callId);
        int[] callids = CallManager.getInstance().getCallIds();
        int[] hids = CallManager.getInstance().getHoldStates();
        int[] muteids = CallManager.getInstance().getMuteStates();
        InCallModel callModel = CallManager.getInstance().getCallById(callId);
        if (!CallManager.getInstance().isMultiparty()) {
            return;
        }

        //array长度大于1才触发合并
        if (callModel != null && callModel.isRealAnswer()) {
            if (callids != null && callids.length > 1) {
                if (!CallManager.getInstance().isWaitingTransfer()) {
                    CallManager.getInstance().joinConference(callId, callids, hids, muteids, callids.length);
                }
            }
        } else {
            Logger.log("doMultiPartyCallUnHold 当前callId不满足真正接听条件 不进行合并");
        }
    }

    /**
     * Always posts a sticky PairHolder with the level. Levels below 3 (0, 1 or 2) also post a
     * sticky SelectionHolder(4, callId).
     */
    public static void doNetWorkLevelChange(int callId, int networkLevel) {
        Logger.log("===============doNetWorkLevelChange=================");
        Logger.log("doNetWorkLevelChange callId=%d, networkLevel=%d", callId, networkLevel);
        EventBus.getDefault().postSticky(new PairHolder(callId, networkLevel));
        if (networkLevel < 3) {
            EventBus.getDefault().postSticky(new SelectionHolder(4, callId));
        }
    }

    public static void onCallVideoState(int callId, int videoStatus) {
        Logger.log("===============onCallVideoState=================");
        // Looks for the matching call only while calls are active. Status 0 turns the call to
        // voice, stops the preview if it is the current call and shows the dial pad again. Any
        // other status sets video, unless a switch is in progress or a single call has a flip
        // status set. After that, the audio route is refreshed, message 1008 is sent and a sticky
        // VideoEvent is posted.
        FutureTask<Void> futureTask = new FutureTask<>(() -> {
            try {
                Logger.log("onCallVideoState callId=%d, videoStatus=%d", callId, videoStatus);
                if (CallManager.getInstance().hasActiveCalls()) {
                    List<InCallModel> callList = CallManager.getInstance().getCallList();
                    InCallModel currentModel = CallManager.getInstance().getCurrentCall();
                    for (InCallModel item : callList) {
                        if (item.getCallId() == callId) {
                            if (videoStatus == 0) {
                                if (currentModel.getCallId() == callId) {
                                    VideoCallManager.getInstance().stopVideoPreview();
                                }
                                item.setVideoStatus(CallMediaType.Voice.ordinal());
                                VideoCallManager.getInstance().setHideDialPad(false);
                            } else {
                                boolean unvalid = CallManager.getInstance().isSingleCall() && CallManager.getInstance().getSwitchFlipStatus() != null;
                                if (VideoCallManager.getInstance().isSwitching() || unvalid) {
                                    // Ends the whole task early, skipping the audio route, the
                                    // message and the event. The finally block still advances the
                                    // queue.
                                    return null;
                                }
                                item.setVideoStatus(CallMediaType.Video.ordinal());
                            }
                            CallManager.getInstance().refreshAudioRoute(videoStatus == 0);
                            AppSdk.handler.sendEmptyMessage(1008);
                            EventBus.getDefault().postSticky(new VideoEvent(callId, videoStatus));
                        }
                    }
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "onCallVideoState");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(futureTask);
    }

    public static void onCodecNotSupport(String linkedId, long starttimestamp, String confid) {
        Logger.log("===============onCodecNotSupport=================");
        // A call without a confid uses its start timestamp for both the duplicate check and the
        // lookup; a conference call uses 0L. If a matching call is found it is hung up. After 2 s
        // the notification is cancelled in every case. The (int) cast keeps only the low 32 bits
        // of starttimestamp as the notification id.
        FutureTask<Void> futureTask = new FutureTask<>(() -> {
            try {
                Logger.log("onCodecNotSupport linkedid=%s, starttimestamp=%d, confId=%s", linkedId, starttimestamp, confid);
                InCallModel callModel;
                if (TextUtils.isEmpty(confid)) {
                    LinkedIdCache.getInstance().checkDuplicate(linkedId, starttimestamp);
                    callModel = CallManager.getInstance().findCallByLinkedId(linkedId, starttimestamp);
                } else {
                    LinkedIdCache.getInstance().checkDuplicate(linkedId, 0L);
                    callModel = CallManager.getInstance().findCallByLinkedId(linkedId, 0L);
                }
                if (callModel != null) {
                    Logger.log("onCodecNotSupport is inCall");
                    CallManager.getInstance().hangUpCallById(callModel.getCallId(), App.getInstance().getContext());
                }
                Thread.sleep(2000);
                CallManager.getInstance().cancelCallNotification((int) starttimestamp);
            } catch (Exception e) {
                AppStorage.reportCrash(e, "onCodecNotSupport");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(futureTask);
    }

    public static void onDtmfCallback(int id, String dtmf) {
        Logger.log("===============onDtmfCallback=================");
        FutureTask<Void> futureTask = new FutureTask<>(() -> {
            try {
                Logger.log("onDtmfCallback callId=%d, dtmf=%s", id, dtmf);
                // Maps "*" to 11, "#" to 10 and a digit string to its parsed value, so "7" plays
                // tone 7. Anything else stays -1 and nothing is played. A parse failure is
                // reported through reportCrash.
                int dtmfInt = -1;
                if ("*".equals(dtmf)) {
                    dtmfInt = 11;
                } else if ("#".equals(dtmf)) {
                    dtmfInt = 10;
                } else if (TextUtils.isDigitsOnly(dtmf)) {
                    dtmfInt = Integer.parseInt(dtmf);
                }
                if (dtmfInt > -1) {
                    MediaUtil.getInstance().startPlay(dtmfInt);
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "onDtmfCallback");
            } finally {
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(futureTask);
    }

    //多方通话时不支持视频
    public static int onCallIsSupportVideo() {
        int support = LoginManager.getInstance().isVideoCallSupported() ? 1 : 0;
        return support != 0 && CallManager.getInstance().getCallCount() > 1 && CallManager.getInstance().isMultiparty() ? 0 : support;
    }

    public native static void adjustMicrophoneGain(float gain);

    public native static void adjustSpeakerGain(float gain);

    public native static void setOrientation(int displayRotation);

    public native static void handleIpChange();

    public native static void refreshCapture();

    /**
     * Native initialization that receives the Context as Object. The public initPjsip passes an
     * empty codec string when no user is logged in.
     */
    public native static void initPjsip(Object context, String videoCodec);

    public native static int answerCall(int callid, int linetype);

    public native static int agcSetting(int level);

    public native static int noiseSetting(int enable);

    public native static int setWebrtcValue(int agg, int echo_off_time);

    public native static int hangUpCall(int callid);

    public native static void hangUpAll();

    public native static int mute(int callid);

    public native static int setIpDefense(int ip_defense);

    public native static int unMute(int callid);

    public native static int holdCall(int callid);

    public native static int unHoldCall(int callid, int linetype);

    public native static int blindTransfer(int callid, String number, int line_type);

    public native static int transfer(int fromid, int toid, int linetype);

    public native static int closeSound();

    public native static int conferenceHold(int callid);

    public native static int conferenceUnHold(int callid, int linetype);

    public native static int conferenceHoldAll(int[] callid, int linetype);

    public native static int conferenceUnHoldAll(int[] callids, int linetype, int total);

    public native static int conferenceJoin(int callid, int[] callids, int[] hids, int[] muteids, int total);

    public native static int conferenceMute(int callid, int[] callids, int[] hids, int[] muteids, int total);

    public native static int conferenceUnMute(int callid, int[] callids, int[] hids, int[] muteids, int total);

    public native static int makeNewCall(String acct, String called_num, int calltype, String caller_num, int video, String extraInfo);

    public native static int answerBusy(int callid);

    public native static int showVideo(Surface mSurfaceView, int callId);

    public native static int startVideoPreview(Surface mSurfaceView);

    public native static int switchVideo(final int callid, final int videoswitch);

    public native static int stopVideoPreview();

    public native static int record(final int callId, final String directory_path);

    public native static String getRemoteWindow(int callId);

    public native static int doorPreview(int doorId);

    public native static String reportCallQuality(int callid);

    public native static int doubleMute(int calld);

    public native static int doubleUnmute(int calld);

    public native static int registerPjsuaSip(String acc_username, int expire_time, String serverIP, String scheme, String code, int port, int reg_authType, int transport_type, String protocol_id);

    public native static int destoryPjsuaSip();

    public native static int delPjsuaWithoutUnRegisterPjsuaSip();

    public native static int unRegisterPjsuaSip();
}
