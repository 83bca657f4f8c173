/*
 * One lazily created instance holds all in-call state of the process: the call list with the
 * current call first, per-call tags, the user's other devices, mode flags and the audio route.
 * placeCall adds a model and opens CallContainerActivity, whereas addCall dials through AppSdk3 at
 * once and stores the returned id. Hold, mute, answer and hang-up send the AppSdk3 command first
 * and then mirror the result on the model. getCallType derives the screen layout from the list and
 * the flags. Apart from getInstance there is no locking, and reset returns everything to its start
 * values.
 */
package app.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.utils.service.MicroPhoneService;
import com.jaltalin.linkus.vo.CallDeviceVo;
import com.jaltalin.linkus.vo.SwitchFlipStatusVo;
import com.jaltalin.linkus.widget.popup.call.switch_flip.SwitchAndFlipItem;

import app.call.handler.SignalHandler;
import app.calls.MediaUtil;
import app.conference.ExtraData;
import app.event.InCallHolder;
import app.incall.CallMediaType;
import app.incall.CallState;
import app.lormerel.CallNumberMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * The calls of this session: the one list of InCallModel (first entry = current call) that the SDK
 * callbacks, the call screens and the Telecom mirror share, and the SDK commands that act on them.
 * An outgoing call enters the list with call id -1; InCallFragment places it once the call screen is up.
 */
public class CallManager {
    public static final String ANSWER_STATUS = "answer";

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile CallManager instance;

    /**
     * Index 0 is the current call. Both new outgoing calls and newly answered calls are pushed to
     * the front, and getCallType reads the last entry to find a waiting incoming call.
     */
    private LinkedList<InCallModel> callList = new LinkedList<>();
    /**
     * Maps a call id to the string given to putCallName; entries stay until removeCallTag or
     * reset.
     */
    private final Map<Integer, String> callTags = new HashMap<>();
    /**
     * Replaced wholesale by parseCallDevices, and never null, because a missing device_list yields
     * an empty list.
     */
    private List<CallDeviceVo> callDevices = new ArrayList<>();
    private boolean multiparty;
    private boolean transferring;
    private boolean waitingTransfer;
    /**
     * Set by callDevice to a placeholder model that carries only a device URI; reset clears it.
     */
    private InCallModel pendingCall;
    /**
     * When non-null, getCallType reports CallFlip ahead of every state except no call.
     */
    private SwitchFlipStatusVo switchFlipStatus;
    private long conferenceStartTime;
    /**
     * When non-null, moveCallToBackground does not start the microphone service. reset leaves this
     * field untouched.
     */
    private Intent microPhoneIntent;
    /** 0 earpiece, 1 speaker, 2 bluetooth, 3 wired headset (the Telecom endpoint order). */
    private int audioRoute;

    /**
     * Double-checked locking: the unsynchronized first read skips the lock once the instance
     * exists, and the second read inside the lock stops two threads from each building one.
     */
    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- call list

    public LinkedList<InCallModel> getCallList() {
        // Returns the live list, not a copy, so a caller's changes show up in every query here.
        return callList;
    }

    public void setCallList(LinkedList<InCallModel> callList) {
        // Replaces the reference, so lists obtained earlier from getCallList no longer follow this
        // manager.
        this.callList = callList;
    }

    public boolean hasActiveCalls() {
        return !callList.isEmpty();
    }

    /**
     * Same test as hasActiveCalls; isInPhoneCall makes no distinction between kinds of call
     * either.
     */
    public boolean isInCall() {
        return hasActiveCalls();
    }

    public boolean isInPhoneCall() {
        return hasActiveCalls();
    }

    public int getCallCount() {
        return callList.size();
    }

    public boolean isSingleCall() {
        return callList.size() == 1;
    }

    public InCallModel getCurrentCall() {
        // peekFirst returns null on an empty list instead of throwing.
        return callList.peekFirst();
    }

    public InCallModel getFirstCall() {
        return callList.peekFirst();
    }

    public InCallModel getCallById(int callId) {
        return findCallById(callId, callList);
    }

    /**
     * A linear search where the first match wins; returns null when no call has that id.
     */
    public InCallModel findCallById(int callId, List<InCallModel> calls) {
        for (InCallModel call : calls) {
            if (call.getCallId() == callId) {
                return call;
            }
        }
        return null;
    }

    public InCallModel getCallByNumber(String number) {
        for (InCallModel call : callList) {
            // Objects.equals lets a null number match a call whose origin number is also null.
            if (Objects.equals(call.getOriginNumber(), number)) {
                return call;
            }
        }
        return null;
    }

    /** A start time of 0 matches any call with the linked id. */
    public InCallModel findCallByLinkedId(String linkedId, long startTimestamp) {
        for (InCallModel call : callList) {
            // The first match in list order wins, and a non-zero startTimestamp must be equal
            // exactly.
            if (Objects.equals(call.getLinkedId(), linkedId) && (startTimestamp == 0 || call.getStartTimestamp() == startTimestamp)) {
                return call;
            }
        }
        return null;
    }

    public void removeCall(int callId, List<InCallModel> calls) {
        // For an unknown id, findCallById returns null, and remove(null) then removes nothing
        // unless the list holds a null.
        calls.remove(findCallById(callId, calls));
    }

    public boolean isAllHeld() {
        for (InCallModel call : callList) {
            if (!call.isHold()) {
                return false;
            }
        }
        // Reaching here means no call was unheld. The empty list still returns false, so having no
        // calls never counts as all held.
        return hasActiveCalls();
    }

    public long getHoldStartTime() {
        // getFirst is reached only when the list is non-empty; an empty list gives 0.
        return hasActiveCalls() ? callList.getFirst().getHoldStartTime() : 0;
    }

    /**
     * getCallIds, getHoldStates and getMuteStates fill their arrays in list order, so index i
     * refers to the same call in all three.
     */
    public int[] getCallIds() {
        int[] ids = new int[callList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = callList.get(i).getCallId();
        }
        return ids;
    }

    public int[] getHoldStates() {
        int[] states = new int[callList.size()];
        for (int i = 0; i < states.length; i++) {
            // Hold and mute states go to the SDK as 1 for true and 0 for false.
            states[i] = callList.get(i).isHold() ? 1 : 0;
        }
        return states;
    }

    public int[] getMuteStates() {
        int[] states = new int[callList.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = callList.get(i).isMute() ? 1 : 0;
        }
        return states;
    }

    /** The screen state of the call list, read by InCallPresenter to pick the layout. */
    public CallState getCallType() {
        // The checks run in a fixed order and the first hit wins: no call, a flip in progress, a
        // single call, a ringing incoming last call, conference, transfer, and finally plain call
        // waiting.
        InCallModel first = callList.peekFirst();
        if (first == null) {
            return CallState.Null;
        }
        if (switchFlipStatus != null) {
            return CallState.CallFlip;
        }
        if (callList.size() == 1) {
            if (first.isAccept()) {
                return CallState.SingleCall;
            }
            // A single unaccepted call is Calling when this side dialled it and Ring when it came
            // in.
            return first.isCallOut() ? CallState.Calling : CallState.Ring;
        }
        InCallModel last = callList.getLast();
        // Example: with two calls where the last one is incoming and unanswered, the result is
        // CallWaitingRing even when multiparty is set, because this check comes first.
        if (!last.isCallOut() && !last.isAccept()) {
            return CallState.CallWaitingRing;
        }
        // Either the manager flag or the current call's own multiparty mark selects the conference
        // states, and a single unaccepted member keeps the result at MultiPartyRing.
        if (multiparty || first.isMultiparty()) {
            return isAllAccepted() ? CallState.MultiPartyCall : CallState.MultiPartyRing;
        }
        if (first.isTransfer()) {
            // Example: a transfer call plus the original call gives CallTransfer; a third call
            // makes it ThreeCall.
            return callList.size() == 2 ? CallState.CallTransfer : CallState.ThreeCall;
        }
        return CallState.CallWaiting;
    }

    /**
     * Returns true for an empty list, but getCallType only calls it when there are two or more
     * calls.
     */
    private boolean isAllAccepted() {
        for (InCallModel call : callList) {
            if (!call.isAccept()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts every per-session field back to its start value. microPhoneIntent and the instance
     * itself are kept.
     */
    public void reset() {
        callList.clear();
        callTags.clear();
        callDevices.clear();
        multiparty = false;
        transferring = false;
        waitingTransfer = false;
        pendingCall = null;
        switchFlipStatus = null;
        conferenceStartTime = 0;
        audioRoute = 0;
    }

    // ---------------------------------------------------------------- flags

    public boolean isMultiparty() {
        return multiparty;
    }

    /**
     * setMultiparty2 and setMultipartyMode both write the same flag.
     */
    public void setMultiparty2(boolean multiparty) {
        this.multiparty = multiparty;
    }

    public void setMultipartyMode(boolean multiparty) {
        this.multiparty = multiparty;
    }

    public boolean isTransferring() {
        return transferring;
    }

    public void setTransferring(boolean transferring) {
        this.transferring = transferring;
    }

    public boolean isWaitingTransfer() {
        return waitingTransfer;
    }

    /** Set while a waiting call rings beside the current one. */
    public void setWaitingTransfer(boolean waitingTransfer) {
        this.waitingTransfer = waitingTransfer;
    }

    public InCallModel getPendingCall() {
        return pendingCall;
    }

    public void setPendingCall(InCallModel pendingCall) {
        this.pendingCall = pendingCall;
    }

    public SwitchFlipStatusVo getSwitchFlipStatus() {
        return switchFlipStatus;
    }

    public void setSwitchFlipStatus(SwitchFlipStatusVo switchFlipStatus) {
        this.switchFlipStatus = switchFlipStatus;
    }

    public long getConferenceStartTime() {
        return conferenceStartTime;
    }

    public void setConferenceStartTime(long conferenceStartTime) {
        this.conferenceStartTime = conferenceStartTime;
    }

    public Intent getMicroPhoneIntent() {
        return microPhoneIntent;
    }

    public void setMicroPhoneIntent(Intent microPhoneIntent) {
        this.microPhoneIntent = microPhoneIntent;
    }

    public void putCallName(int callId, String cdrId) {
        callTags.put(callId, cdrId);
    }

    public String getCallName(int callId) {
        return callTags.get(callId);
    }

    public void removeCallTag(int callId) {
        callTags.remove(callId);
    }

    // ---------------------------------------------------------------- audio route

    public int getAudioRoute() {
        return audioRoute;
    }

    public void setAudioRoute(int audioRoute) {
        this.audioRoute = audioRoute;
    }

    public boolean isSpeakerRoute() {
        return audioRoute == 1;
    }

    public boolean isWiredRoute() {
        return audioRoute == 2;
    }

    /**
     * Reapplies the stored route through MediaUtil: 2 is checked first, then 1, and every other
     * value, 0 and 3 included, goes to routeToWiredOrEarpiece.
     */
    public void refreshAudioRoute() {
        Context context = App.getInstance().getContext();
        if (isWiredRoute()) {
            MediaUtil.getInstance().routeToBluetooth(context);
        } else if (isSpeakerRoute()) {
            MediaUtil.getInstance().routeToSpeaker(context);
        } else {
            MediaUtil.getInstance().routeToWiredOrEarpiece(context);
        }
    }

    /** Going back to voice leaves the speaker a video call turned on. */
    public void refreshAudioRoute(boolean voice) {
        // Only the speaker value is reset to 0. A bluetooth or wired route is kept, and the route
        // is reapplied in every case.
        if (voice && isSpeakerRoute()) {
            audioRoute = 0;
        }
        refreshAudioRoute();
    }

    // ---------------------------------------------------------------- SDK commands on calls

    public <T> void invokeCallback(T model, SignalHandler<T> handler) {
        // Runs the handler directly on the calling thread; nothing is queued or posted.
        handler.handle(model);
    }

    public void holdCall(InCallModel call) {
        // The SDK command goes out first. The model is then marked held and stamped with the time
        // that getHoldStartTime later reports for the current call.
        AppSdk3.holdCall(call.getCallId());
        call.setHold(true);
        call.setHoldStartTime(System.currentTimeMillis());
    }

    public void unholdCall(InCallModel call) {
        // Clears only the hold flag; holdStartTime keeps the stamp from the last hold.
        AppSdk3.unHoldCall(call.getCallId(), 0);
        call.setHold(false);
    }

    public void unHoldAllMembers() {
        // A single SDK command carries every call id plus the count, and then every local hold
        // flag is cleared.
        AppSdk3.conferenceUnHoldAll(getCallIds(), 0, callList.size());
        for (InCallModel call : callList) {
            call.setHold(false);
        }
    }

    public void joinConference(int callId, int[] callIds, int[] holdStates, int[] muteStates, int total) {
        AppSdk3.conferenceJoin(callId, callIds, holdStates, muteStates, total);
    }

    public void toggleMute(InCallModel call) {
        // The command is chosen from the local mute flag, which is flipped afterwards. The SDK
        // result is not read, so the model assumes the command took effect.
        if (call.isMute()) {
            AppSdk3.unMute(call.getCallId());
        } else {
            AppSdk3.mute(call.getCallId());
        }
        call.setMute(!call.isMute());
    }

    public void unmuteCall(InCallModel call) {
        AppSdk3.unMute(call.getCallId());
        call.setMute(false);
    }

    public void refreshCall(InCallModel call) {
        // Posts an InCallHolder for the call on the default EventBus so subscribers redraw it;
        // nothing is changed here.
        EventBus.getDefault().post(new InCallHolder(call));
    }

    public void onTelecomActive(InCallModel call) {
        // Unhold is sent only when the model is held, so repeated Telecom activations do not send
        // the command again.
        if (call.isHold()) {
            unholdCall(call);
        }
    }

    public void onTelecomInactive(InCallModel call) {
        // The mirror of onTelecomActive: hold is sent only for a call that is not already held.
        if (!call.isHold()) {
            holdCall(call);
        }
    }

    public void answerCall(int callId, int callType) {
        // An id that is not in the list is ignored, with no SDK command sent.
        InCallModel call = getCallById(callId);
        if (call != null) {
            answerCall(call, callType, callId);
        }
    }

    public void answerCall(InCallModel call, int callType, int callId) {
        // Ringing stops first, and the model is flagged as answered before the SDK command is
        // sent.
        MediaUtil.getInstance().stopPlay();
        call.setAnswer(true);
        AppSdk3.answerCall(callId, callType);
    }

    /** Answers a call that rings while others are up: those are held, the answered one becomes current. */
    public void answerNewCall(int callId, int callType) {
        InCallModel answered = getCallById(callId);
        // Holds every other call that is accepted and not yet held; calls still ringing or already
        // held are left alone.
        for (InCallModel call : callList) {
            if (call != answered && call.isAccept() && !call.isHold()) {
                holdCall(call);
            }
        }
        // Example: with [A active, B ringing], answering B holds A, moves B to the front to give
        // [B, A], clears waitingTransfer and answers B. With an unknown id the holds still happen,
        // but nothing is answered.
        if (answered != null) {
            callList.remove(answered);
            callList.addFirst(answered);
            waitingTransfer = false;
            answerCall(answered, callType, callId);
        }
    }

    public void autoAnswer(InCallModel call, int callId) {
        call.setAutoAnswer(true);
        // A video status whose ordinal is above Voice answers as call type 1; anything else
        // answers as 0.
        answerCall(call, call.getVideoStatus() > CallMediaType.Voice.ordinal() ? 1 : 0, callId);
    }

    public void autoAnswerFirst() {
        // Does nothing when the list is empty.
        InCallModel call = getFirstCall();
        if (call != null) {
            autoAnswer(call, call.getCallId());
        }
    }

    public boolean checkCallPermissions(int callType) {
        Context context = App.getInstance().getContext();
        // RECORD_AUDIO is always required. CAMERA is added only when callType is above the Voice
        // ordinal, and then both must be granted.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (callType > CallMediaType.Voice.ordinal()) {
            granted &= ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /** A cellular call holds the audio in call mode. */
    public boolean isGsmCallActive() {
        AudioManager audioManager = (AudioManager) App.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as no cellular call.
        return audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_CALL;
    }

    /** A repeated push is let through only when it reports an answer for a call on this phone. */
    public boolean isNeedBusyReject(int notifyType, String linkedId) {
        // True only for notifyType 2 when the list holds a call with that linked id, matched at
        // any start time.
        return notifyType == 2 && findCallByLinkedId(linkedId, 0) != null;
    }

    public int resolveRingTimeout(int ringTimeout) {
        // Negative timeouts become 0 and others pass through unchanged: -5 gives 0, and 30 gives
        // 30.
        return Math.max(ringTimeout, 0);
    }

    /** Hangs up a call; one that was never placed (id -1) only leaves the list. */
    public void hangUpCallById(int callId, Context context) {
        // A negative id means the SDK never got the call, so it is dropped locally. If it was the
        // last call, the call screen closes as well.
        if (callId < 0) {
            removeCall(callId, callList);
            if (!hasActiveCalls()) {
                finishCalls(context);
            }
            return;
        }
        // For a placed call only the SDK is told; the list is not changed here.
        AppSdk3.hangUpCall(callId);
    }

    /**
     * hangupCall, rejectCall and rejectCallOnError all end in hangUpCallById, so each handles an
     * id of -1 the same way.
     */
    public void hangupCall(int callId, Context context) {
        hangUpCallById(callId, context);
    }

    public void rejectCall(int callId, Context context) {
        hangUpCallById(callId, context);
    }

    public void rejectCallOnError(int callId, Context context) {
        hangUpCallById(callId, context);
    }

    public void rejectCallBusy(int callId, Context context) {
        // Sends a busy answer through the SDK without the -1 handling of hangUpCallById, and
        // leaves the list unchanged.
        AppSdk3.answerBusy(callId);
    }

    public void hangUpAll(Context context) {
        // The list is cleared right after the SDK command, without waiting on each call, and then
        // the screen closes.
        AppSdk3.hangUpAll();
        callList.clear();
        finishCalls(context);
    }

    public void resumeCalls() {
        // handleIpChange is sent only while calls exist.
        if (hasActiveCalls()) {
            AppSdk3.handleIpChange();
        }
    }

    public void refreshCallStates() {
        // Posts one InCallHolder event per call, in list order.
        for (InCallModel call : callList) {
            refreshCall(call);
        }
    }

    /** Reads the PBX's recording report for the current call. */
    public void updateRecordStatus(JSONObject json) {
        InCallModel call = getCurrentCall();
        if (call != null) {
            // Only the exact value "recording" marks the call as recorded; any other or missing
            // record_status clears the flag.
            call.setRecord("recording".equals(json.getString("record_status")));
        }
    }

    public String formatCallName(String callName, String displayName, boolean callOut) {
        // An empty or null displayName falls back to callName.
        return TextUtils.isEmpty(displayName) ? callName : displayName;
    }

    public ExtraData resolveCallName(String number, String name, String company, boolean callOut, boolean video) {
        return CallNumberMatcher.getInstance().buildMatchResult(number, name, company, false, callOut);
    }

    // ---------------------------------------------------------------- devices (switch / flip)

    /** The PBX reports this user's devices as {"device_list":[...]}. */
    public void parseCallDevices(JSONObject json) {
        JSONArray devices = json.getJSONArray("device_list");
        // A missing device_list gives an empty list, and toJavaList maps each element to a
        // CallDeviceVo.
        callDevices = devices == null ? new ArrayList<>() : devices.toJavaList(CallDeviceVo.class);
    }

    /** Devices a call here can be flipped to. */
    public List<SwitchAndFlipItem> getCallDeviceItems() {
        // Offers every known device for a flip, each one wrapped together with its device object.
        List<SwitchAndFlipItem> items = new ArrayList<>();
        for (CallDeviceVo device : callDevices) {
            items.add(new SwitchAndFlipItem("flip", device.getDevice_name(), device.getDevice_full_name(), true, false, device));
        }
        return items;
    }

    /** Devices that hold a call this phone can take over. */
    public List<SwitchAndFlipItem> getSwitchableCallItems() {
        List<SwitchAndFlipItem> items = new ArrayList<>();
        for (CallDeviceVo device : callDevices) {
            // Only devices that report a call are offered for switching.
            if (device.getCallVo() != null) {
                items.add(new SwitchAndFlipItem("switch", device.getDevice_name(), device.getDevice_full_name(), true, false, device));
            }
        }
        return items;
    }

    public boolean hasSwitchableDevices() {
        // Rebuilds the whole switch list on each call just to test whether it is empty.
        return !getSwitchableCallItems().isEmpty();
    }

    /** Asks the PBX to move the call to call.getDeviceUri() (flip) or to this phone (switch). */
    public int sendFlipCommand(InCallModel call, boolean flip) {
        // The call_flip body holds the type, the call's SIP call id and the target device URI. The
        // method returns the code from the SDK result.
        JSONObject body = new JSONObject();
        body.put("call_type", flip ? "flip" : "switch");
        body.put("call_id", call.getSipCallId());
        body.put("device_uri", call.getDeviceUri());
        return AppSdk.goApiJniOperateBlock("call_flip", body.toJSONString()).getCode();
    }

    public void callDevice(Activity activity, CallDeviceVo device) {
        // A placeholder with empty name, number and prefix carries only the device URI; it is kept
        // as pendingCall and sent as a switch.
        InCallModel call = new InCallModel("", "", "");
        call.setDeviceUri(device.getDevice_uri());
        pendingCall = call;
        sendFlipCommand(call, false);
    }

    // ---------------------------------------------------------------- placing calls

    /** Puts an outgoing call (id -1) first in the list and opens the call screen, which dials it. */
    private void placeCall(Context context, String number, String name, String prefix, boolean video, String special) {
        // An empty or null number returns before anything is stored or dialled.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // The dial pad's call button fills this number in when tapped empty.
        MmkvStore.putString2(context, "last_call_out_number", number);
        InCallModel call = new InCallModel(name, number, prefix);
        call.setCallOut(true);
        // A video call starts with the VideoRing status and a voice call with Voice.
        call.setVideoStatus(video ? CallMediaType.VideoRing.ordinal() : CallMediaType.Voice.ordinal());
        // A null special leaves the model's default in place; liveChatCall passes JSON here.
        if (special != null) {
            call.setSpecialcall(special);
        }
        // The new call goes to the front, so getCurrentCall and the call screen see it first.
        callList.addFirst(call);
        startCallActivity(context, null);
    }

    /** Dials a call beside the ones up: the current one is held, the new one becomes current. */
    private void addCall(Activity activity, String number, String name, String prefix, boolean transfer, boolean toConference, String special) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        InCallModel current = getCurrentCall();
        // Only a current call that is accepted and not yet held gets held; a ringing or held call
        // is left as it is.
        if (current != null && current.isAccept() && !current.isHold()) {
            holdCall(current);
        }
        InCallModel call = new InCallModel(name, number, prefix);
        call.setCallOut(true);
        call.setTransfer(transfer);
        call.setMultiparty(toConference);
        if (special != null) {
            call.setSpecialcall(special);
        }
        callList.addFirst(call);
        // Unlike placeCall, this dials through the SDK at once, and the returned value becomes the
        // call id of the model already at the front.
        call.setCallId(AppSdk3.makeNewCall("", number, 0, prefix, 0, call.getSpecialcall()));
        // The flag follows the latest added call, so adding a call that is not a transfer clears
        // it.
        transferring = transfer;
        // Inside the call screen every back-stack entry is popped, inclusive of the first.
        if (activity instanceof CallContainerActivity) {
            ((CallContainerActivity) activity).getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Subscribers learn of the new call through the same event that refreshCall posts.
        EventBus.getDefault().post(new InCallHolder(call));
    }

    public void callNumber(Activity activity, String number, String name) {
        // callNumber and its aliases call, makeCall and startCall place a voice call with no
        // prefix and no special data.
        placeCall(activity, number, name, "", false, null);
    }

    public void call(Activity activity, String number, String name) {
        callNumber(activity, number, name);
    }

    public void makeCall(Activity activity, String number, String name) {
        callNumber(activity, number, name);
    }

    public void startCall(Activity activity, String number, String name) {
        callNumber(activity, number, name);
    }

    public void callWithVideo(Activity activity, String number, String name) {
        placeCall(activity, number, name, "", true, null);
    }

    public void callDirect(Activity activity, String number, String prefix, String name) {
        placeCall(activity, number, name, prefix, false, null);
    }

    /**
     * Places the call with the given prefix and with video set to true.
     */
    public void callWithRoute(Activity activity, String number, String prefix, String name) {
        placeCall(activity, number, name, prefix, true, null);
    }

    public void callWithSpecialCall(Activity activity, String number, String name, String special, int video) {
        // Only video == 1 makes a video call; 0 or any other value dials voice.
        placeCall(activity, number, name, "", video == 1, special);
    }

    public void dialCall(Activity activity, String number, String name, String prefix, boolean audio, String special) {
        // audio is inverted here: true dials voice and false dials video.
        placeCall(activity, number, name, prefix, !audio, special);
    }

    public void dialRouteCall(Activity activity, String number, String prefix, String name, boolean video) {
        placeCall(activity, number, name, prefix, video, null);
    }

    /** From the in-call pads: with a call up it is an attended transfer when asked, else a new call. */
    public void dialNumber(Activity activity, String number, String name, String prefix, boolean transfer) {
        if (hasActiveCalls()) {
            addCall(activity, number, name, prefix, transfer, false, null);
        } else {
            placeCall(activity, number, name, prefix, false, null);
        }
    }

    /**
     * dialMultiparty and makeMultipartyRouteCall do the same add with no special data;
     * makeMultipartyCall also passes special.
     */
    public void dialMultiparty(String number, String name, String prefix, Activity activity) {
        addCall(activity, number, name, prefix, false, true, null);
    }

    public void makeMultipartyCall(String number, String name, String prefix, Activity activity, String special) {
        addCall(activity, number, name, prefix, false, true, special);
    }

    public void makeMultipartyRouteCall(String number, String name, String prefix, Activity activity) {
        addCall(activity, number, name, prefix, false, true, null);
    }

    /** Calls a live-chat visitor through the DID; the conversation rides along as the call's special data. */
    public void liveChatCall(Activity activity, String number, String did, String conversationId, String callerId, String name, String peerName) {
        // Carried as the call's special data: the live_chat marker 1, the DID, the conversation
        // id, the caller id and the peer name.
        JSONObject special = new JSONObject();
        special.put("live_chat", 1);
        special.put("did", did);
        special.put("conversation_id", conversationId);
        special.put("caller_id", callerId);
        special.put("peer_name", peerName);
        // An empty or null name falls back to peerName.
        placeCall(activity, number, TextUtils.isEmpty(name) ? peerName : name, "", false, special.toJSONString());
    }

    // ---------------------------------------------------------------- call screen

    public void startCallActivity(Context context, Bundle extras) {
        Intent intent = new Intent(context, CallContainerActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * jumpToCallActivity, showCallScreen, startIncomingCall and openCallScreen(true) all reach
     * startCallActivity.
     */
    public void jumpToCallActivity(Context context, Bundle extras) {
        startCallActivity(context, extras);
    }

    public void showCallScreen(Context context, Bundle extras) {
        startCallActivity(context, extras);
    }

    public void startIncomingCall(Context context) {
        startCallActivity(context, null);
    }

    public void openCallScreen(Context context, boolean show) {
        if (show) {
            startCallActivity(context, null);
        }
    }

    public void postStartMicroPhoneService(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, MicroPhoneService.class));
    }

    /** The app went to the background mid-call: the microphone service keeps the call alive. */
    public void moveCallToBackground(Activity activity, boolean background) {
        // Starts the service only when going to the background, with no microPhoneIntent recorded
        // and at least one call. Returning to the foreground does nothing here.
        if (background && microPhoneIntent == null && hasActiveCalls()) {
            postStartMicroPhoneService(activity);
        }
    }

    public int getNotificationId() {
        // Taken from the current call's start timestamp narrowed to int, or 0 with no calls, so
        // the same call keeps the same id while it stays first.
        return hasActiveCalls() ? (int) callList.getFirst().getStartTimestamp() : 0;
    }

    public void cancelCallNotification(int notificationId) {
        DialogUtils2.cancelNotification(App.getInstance().getContext(), notificationId);
    }

    /** Closes the call screen. */
    public void finishCalls(Context context) {
        // Only the screen closes; the call list is not touched.
        CallContainerActivity.finishCurrent();
    }

    public void finishAllCall(Context context, boolean keepCalls) {
        // With keepCalls false, the list is emptied locally, without any SDK hang-up, before the
        // screen closes.
        if (!keepCalls) {
            callList.clear();
        }
        finishCalls(context);
    }

    public void closeCallPage() {
        CallContainerActivity.finishCurrent();
    }

    /**
     * When keep is true nothing happens at all.
     */
    public void closeCallContainer(boolean keep) {
        if (!keep) {
            CallContainerActivity.finishCurrent();
        }
    }
}
