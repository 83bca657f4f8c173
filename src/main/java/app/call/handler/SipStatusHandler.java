/*
 * Applies one SIP call-state change to the shared call list, the audio route and the telecom
 * connections, then broadcasts it as an InCallHolder event. For status 6 with a call report
 * attached, it fills in the report on a background task and uploads it. When calls exist, it works
 * on a copy of the call list and updates the entry matching the call id. It then runs the branch
 * for status 1, 6 or 5 and writes the copy back with setCallList. With no active calls, it only
 * drops telecom connections and may close the sound. Early returns in the status 6 branch skip the
 * closing messages and the event.
 */
package app.call.handler;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.manager.callState.model.CallReportModel;
import com.jaltalin.linkus.manager.callState.model.SipStatusModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.telecom.TelecomManager2;
import com.jaltalin.linkus.vo.SwitchFlipStatusVo;

import app.core.AppManager;
import app.lormerel.CallNumberMatcher;
import app.calllog.CallLogManager;
import app.calls.MediaUtil;
import call.settings.AutoAnswerSettings;
import app.conference.ExtraData;
import app.event.CallDeviceEvent;
import app.event.InCallHolder;
import app.event.VisibilityHolder;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import app.login.CallManager;
import app.login.ConferenceManager;
import app.login.FloatWindowManager;
import app.login.LinkedIdCache;
import app.login.LoginManager;

import java.util.LinkedList;
import java.util.Objects;

public class SipStatusHandler implements SignalHandler<SipStatusModel> {


    @Override
    public void handle(SipStatusModel model) {
        // The model's object is cast to Context, so a non-Context object throws ClassCastException
        // here.
        Context context = (Context) model.getObject();
        int callId = model.getCallId();
        String callNumber = model.getCallNumber();
        int lastday_pause_status = model.getDontShowMisscall();
        int status = model.getStatus();
        int reason = model.getStatusCode();
        String newCallerIdNumber = model.getNewCallerId();
        String newCallerName = model.getNewCallerName();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager the handler does nothing, so no report upload and no event.
        if (audioManager == null) {
            return;
        }
        // The task runs in parallel with the rest of this method, so the report is sent
        // independently of the list updates below.
        if (status == 6 && model.getCallReportModel() != null) {
            new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    CallReportModel ret = model.getCallReportModel();
                    if (!TextUtils.isEmpty(ret.getTimestamp())) {
                        // The timestamp must parse as a long, or parseLong throws inside the task.
                        ret.setDate(TimeFormatter.formatDate(Long.parseLong(ret.getTimestamp())));
                    }
                    if (model.getCallId() > -1) {
                        // The call name is read before removeCallTag clears it, so this order must
                        // be kept for cdr_id to be filled.
                        ret.setCdr_id(CallManager.getInstance().getCallName(model.getCallId()));
                        CallManager.getInstance().removeCallTag(model.getCallId());
                    }
                    ret.setDevice_brand(Build.BRAND.toUpperCase());
                    ret.setDevice_model(Build.MODEL.toUpperCase());
                    // Network type 2 is reported as "mobile" and any other value as "wifi".
                    ret.setNetwork_type(NetworkUtils.getNetworkType(App.getInstance().getContext()) == 2 ? "mobile" : "wifi");
                    AppSdk.callReport(JSON.toJSONString(ret));
                    return null;
                }
            }.executeParallel();
        }

        boolean hasActiveCalls = CallManager.getInstance().hasActiveCalls();
        boolean isCallOut = false;
        String originNumber = null;

        if (hasActiveCalls) {
            // The LinkedList constructor copies references only, so setCallState and the other
            // setters change the shared InCallModel objects. Only removals stay local until
            // setCallList writes the copy back.
            LinkedList<InCallModel> cloneList = new LinkedList<>(CallManager.getInstance().getCallList());
            InCallModel inCallItem = CallManager.getInstance().findCallById(callId, cloneList);
            Logger.log("SipChangeCallState inCallModel " + (inCallItem == null ? "== null" : "!= null"));
            // This stays 0 when no entry matches, which later keeps the incoming-answered
            // exception at the stop-sound check from applying.
            int latestPreviousStatus = 0;
            if (inCallItem != null) {
                latestPreviousStatus = inCallItem.getCallState();
                // This waits one second only when the only call moves from state 1 to 6, blocking
                // the current thread.
                if (latestPreviousStatus == 1 && status == 6 && cloneList.size() == 1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                inCallItem.setCallState(status);
                isCallOut = inCallItem.isCallOut();
                originNumber = inCallItem.getUnique();
            }
            // In the status 1 branch, telecom is told about the outgoing call only for
            // non-multiparty calls. Audio is routed manually only when telecom is not ready.
            if (status == 1 && inCallItem != null) {
                if (TelecomManager2.getInstance().isTelecomReady() && !inCallItem.isMultiparty()) {
                    TelecomManager2.getInstance().callOut(inCallItem.getOriginNumber(), inCallItem.getCallName(), model.getIsVideo() == 1);
                }
                inCallItem.setCallState(status);
                inCallItem.setSipCallId(model.getSipCallId());
                MediaUtil.getInstance().setAudioRoute(AudioManager.MODE_IN_COMMUNICATION);
                if (!TelecomManager2.getInstance().isTelecomReady()) {
                    // The wired-route flag is checked first, then the speaker flag; otherwise
                    // routeToWiredOrEarpiece is used.
                    if (CallManager.getInstance().isWiredRoute()) {
                        MediaUtil.getInstance().routeToBluetooth(context);
                    } else if (CallManager.getInstance().isSpeakerRoute()) {
                        MediaUtil.getInstance().routeToSpeaker(context);
                    } else {
                        MediaUtil.getInstance().routeToWiredOrEarpiece(context);
                    }
                }
                // Message 1001 is sent for every call except transfers.
                if (!inCallItem.isTransfer()) {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = context;
                    AppSdk.handler.sendMessage(msg);
                }
                InCallModel pendingItem = CallManager.getInstance().getPendingCall();
                // A pending call still at id -1 is replaced by this entry, so the pending
                // reference points at a real call.
                if (pendingItem != null && pendingItem.getCallId() == -1) {
                    CallManager.getInstance().setPendingCall(inCallItem);
                }
                originNumber = inCallItem.getUnique();
            }
            if (status == 6) {
                if (inCallItem != null) {
                    if (TelecomManager2.getInstance().isTelecomReady()) {
                        TelecomManager2.getInstance().disconnectOperate(inCallItem.getOriginNumber());
                    }
                    // The CDR callee is updated here only on servers where
                    // isCurrentServerSupported is false, and only when both the CDR id and the new
                    // caller id are present.
                    if (!LoginManager.getInstance().isCurrentServerSupported() && !TextUtils.isEmpty(inCallItem.getCdrId())
                            && !TextUtils.isEmpty(newCallerIdNumber)) {
                        AppSdk.updateCdrCallee(inCallItem.getCdrId(), newCallerIdNumber);
                    }
                }
                // The CDR is deleted only for call types above 0 when the don't-show-missed flag
                // equals 1.
                if (inCallItem != null && inCallItem.getCallType() > 0 && lastday_pause_status == 1) {
                    Logger.log("SipChangeCallState delete cdr :%s", inCallItem.toString());
                    // A linked id whose cached state is 2 returns immediately. The call stays in
                    // the shared list, and neither setCallList nor the InCallHolder event runs.
                    if (inCallItem.getLinkedId() != null && LinkedIdCache.getInstance().findByLinkedId(inCallItem.getLinkedId()).getState() == 2) {
                        Logger.log("SipChangeCallState 主动拒接的通话不删除cdr");
                        return;
                    }
                    // CDR deletion is skipped when supportsPApi16 reports true.
                    if(!LoginManager.getInstance().supportsPApi16()){
                        CallLogManager.getInstance().deleteCdrByIds(inCallItem.getCdrId());
                    }
                }
                CallManager.getInstance().removeCall(callId, cloneList);

                // Unholding runs only when every remaining call is held in a multiparty call and
                // the ended entry was never really answered.
                if (CallManager.getInstance().isMultiparty() && CallManager.getInstance().isAllHeld()
                        && inCallItem != null && !inCallItem.isRealAnswer()) {//邀请的成员未接听通话挂断，解hold原有通话
                    Logger.log("SipChangeCallState 邀请的成员未接听通话挂断，解hold原有通话");
                    CallManager.getInstance().unHoldAllMembers();
                }

                // The rest of the teardown runs only when removing this call left the copy empty.
                if (!ListUtils.isNotEmpty(cloneList)) {
                    SwitchFlipStatusVo status_vo = CallManager.getInstance().getSwitchFlipStatus();
                    boolean switchFlip = false;
                    // A switch-flip record matching either the new or the old SIP call id is
                    // cleared, so it applies to only one hang-up.
                    if (status_vo != null && (Objects.equals(model.getSipCallId(), status_vo.getNew_call_id()) || Objects.equals(model.getSipCallId(), status_vo.getOld_call_id()))) {
                        CallManager.getInstance().setSwitchFlipStatus(null);
                        switchFlip = true;
                    }
                    AppSdk3.closeSound();
                    if (TelecomManager2.getInstance().isTelecomReady()) {
                        TelecomManager2.getInstance().disconnectAll();
                    }
                    // Sound 102 is played unless the number is "Conference", a switch flip
                    // matched, or an incoming call ended from previous state 3. For example, an
                    // incoming call at state 3 goes to the else branch and finishAllCall instead.
                    if (!"Conference".equals(callNumber) && !switchFlip && !(inCallItem != null && !inCallItem.isCallOut() && latestPreviousStatus == 3)) {
                        MediaUtil.getInstance().startPlay(102);
                        CallManager.getInstance().setCallList(cloneList);
                        // Reason 0 or 200 returns after the list is written back, skipping message
                        // 1008 and the InCallHolder event.
                        if (reason == 0 || reason == 200) {
                            return;
                        }
                    } else {
                        // CallDeviceEvent is posted only for a switch flip; otherwise the calls
                        // are just finished.
                        ConferenceManager.getInstance().setCurrentConference(null);
                        CallManager.getInstance().setCallList(cloneList);
                        CallManager.getInstance().finishAllCall(context, false);
                        if (switchFlip) {
                            EventBus.getDefault().post(new CallDeviceEvent());
                        }
                    }
                }
            } else if (status == 5) {
                if (inCallItem != null) {
                    // The match key is the encrypted number when one exists, otherwise the plain
                    // call number.
                    if (!inCallItem.isCallOut() && !TextUtils.isEmpty(inCallItem.getPrivateSessionId())) {//通话被接听时立即进行私密号号码还原
                        String key = TextUtils.isEmpty(inCallItem.getNumberEncryption()) ? inCallItem.getCallNumber() : inCallItem.getNumberEncryption();
                        CallNumberMatcher.getInstance().submitManualMatch(key, inCallItem.getPrivateSessionId(), inCallItem.getContactType());
                    }
                    Logger.log("SipChangeCallState inCallModel:%s", inCallItem.toString());
                    if (TelecomManager2.getInstance().isTelecomReady()) {
                        // Telecom is marked active only for outgoing non-multiparty calls.
                        if (inCallItem.isCallOut() && !inCallItem.isMultiparty()) {
                            TelecomManager2.getInstance().setActive(inCallItem.getOriginNumber());
                        }
                    }
                    // Changes apply only when a new caller id differs from the stored number. The
                    // name is re-resolved only if a new, different name also arrived.
                    if (!TextUtils.isEmpty(newCallerIdNumber) && !Objects.equals(inCallItem.getCallNumber(), newCallerIdNumber)) {
                        ExtensionModel oldJO = AppManager.findExtension(inCallItem.getCallNumber());
                        if (!TextUtils.isEmpty(newCallerName) && !Objects.equals(inCallItem.getCallName(), newCallerName)) {
                            ExtraData temp = CallManager.getInstance().resolveCallName(newCallerName, newCallerIdNumber, inCallItem.getCompany(), inCallItem.isCallOut(), false);
                            inCallItem.setCallName(temp.getName());
                            inCallItem.setCompany(temp.getKey());
                            inCallItem.setObject(temp.getValue());
                        }
                        if (LoginManager.getInstance().isCurrentServerSupported()) {
                            // On supported servers the number is kept when the extension found
                            // under the old number already has this caller id. Otherwise it is
                            // replaced and recorded as the new caller id.
                            if (oldJO == null || !Objects.equals(oldJO.getCallerid(), newCallerIdNumber)) {
                                inCallItem.setCallNumber(newCallerIdNumber);
                                inCallItem.setNewCallerId(newCallerIdNumber);
                            }
                        } else {
                            inCallItem.setCallNumber(newCallerIdNumber);
                            if (!TextUtils.isEmpty(inCallItem.getCdrId())) {
                                AppSdk.updateCdrCallee(inCallItem.getCdrId(), newCallerIdNumber);
                            }
                        }
                    }
                    // The start time is reset at status 5, so call duration counts from here.
                    inCallItem.setStartTime(System.currentTimeMillis());
                    inCallItem.setSipCallId(model.getSipCallId());
                    if (!LoginManager.getInstance().isCurrentServerSupported()) {
                        inCallItem.setRecordAble(true);
                    }
                    // This checks the live shared list, not the copy: exactly one call that is
                    // incoming. Auto-answer forces the speaker only when the current call has no
                    // conf id.
                    if (CallManager.getInstance().hasActiveCalls() && !CallManager.getInstance().getCallList().getFirst().isCallOut() && CallManager.getInstance().getCallList().size() == 1) {
                        InCallModel current = CallManager.getInstance().getCurrentCall();
                        boolean autoAnswer = TextUtils.isEmpty(current.getConfId()) && current.isAutoAnswer();
                        MediaUtil.getInstance().setAudioRoute(AudioManager.MODE_IN_COMMUNICATION);
                        if (!TelecomManager2.getInstance().isTelecomReady()) {
                            if (CallManager.getInstance().isWiredRoute()) {
                                MediaUtil.getInstance().routeToBluetooth(context);
                            } else if (CallManager.getInstance().isSpeakerRoute() || autoAnswer) {
                                // The audio route value 1 is stored before switching to the
                                // speaker.
                                CallManager.getInstance().setAudioRoute(1);
                                MediaUtil.getInstance().routeToSpeaker(context);
                            } else {
                                MediaUtil.getInstance().routeToWiredOrEarpiece(context);
                            }
                        }
                        Logger.log("SipChangeCallState speakerOn:%b,mode:%d", audioManager.isSpeakerphoneOn(), audioManager.getMode());
                    } else if (inCallItem.isMultiparty()) {
                        Logger.log("SipChangeCallState conferenceJoin callStatus:%s", inCallItem.getCallStatus());
                        // The conference start time is set only while it is still 0, so later
                        // joins keep the first time.
                        if (CallManager.getInstance().getConferenceStartTime() == 0) {
                            CallManager.getInstance().setConferenceStartTime(System.currentTimeMillis());
                        }
                        if (inCallItem.isRealAnswer()) {//邀请的通话建立后解hold所有成员
                            // With exactly two entries, a held last entry is unheld. The hold
                            // status of the last entry is then zeroed in every case, before all
                            // members are unheld.
                            if (cloneList.size() == 2 && cloneList.getLast().isHold()) {
                                CallManager.getInstance().unholdCall(cloneList.getLast());
                            }
                            cloneList.getLast().setHoldStatus(0);
                            CallManager.getInstance().unHoldAllMembers();
                        }
                        // With telecom ready and two entries, the last entry's telecom connection
                        // is dropped and a visibility event with true is posted.
                        if (TelecomManager2.getInstance().isTelecomReady() && cloneList.size() == 2) {
                            TelecomManager2.getInstance().disconnectOperate(cloneList.getLast().getOriginNumber());
                            VisibilityHolder visibilityEvent = new VisibilityHolder(true);
                            EventBus.getDefault().post(visibilityEvent);
                        }

                    }
                }
                // Playback stops only when the copy holds a single call.
                if (cloneList.size() == 1) {
                    MediaUtil.getInstance().stopPlay();
                }
                InCallModel current = CallManager.getInstance().getCurrentCall();
                // getCurrentCall is dereferenced directly. The tone plays only when the current
                // call has no conf id and the rules below allow it.
                boolean autoAnswer = TextUtils.isEmpty(current.getConfId()) && shouldPlayAutoAnswerTone(current, cloneList);
                if (autoAnswer) {
                    MediaUtil.getInstance().startPlay(105);
                }

                // The microphone service is started only once, while no intent is stored.
                if (CallManager.getInstance().getMicroPhoneIntent() == null) {
                    CallManager.getInstance().postStartMicroPhoneService(context);
                }

                // Message 1008 is sent here, and it can be sent again below when the float window
                // is showing.
                AppSdk.handler.sendEmptyMessage(1008);
            }
            // Statuses other than 1, 5 and 6 still reach here, so their state change on the shared
            // entry is kept and the list is written back.
            CallManager.getInstance().setCallList(cloneList);
        } else {// No active calls
            if (TelecomManager2.getInstance().isTelecomReady()) {
                TelecomManager2.getInstance().disconnectAll();
            }
            // Sound is closed unless status is 3 or reason is 180. For example, status 3 with
            // reason 0 keeps the sound.
            if (status != 3 && reason != 180) {
                AppSdk3.closeSound();
            }
        }
        if (FloatWindowManager.getInstance().isShowing()) {
            AppSdk.handler.sendEmptyMessage(1008);
        }
        // isCallOut stays false and originNumber stays null when no entry matched or no calls were
        // active.
        EventBus.getDefault().post(new InCallHolder(reason, status, callId, isCallOut, callNumber, originNumber));
    }

    /**
     * Decides whether the auto-answer tone plays for the current call. For a broadcast call with
     * one entry, the paging tone setting must be on. With two entries, the paging tone, call
     * waiting and paging barge settings must all be on, and with three or more the answer is
     * false. A non-broadcast call needs only the auto-answer tone setting. Each case also requires
     * the call itself to be auto-answered.
     */
    private boolean shouldPlayAutoAnswerTone(InCallModel current, LinkedList<InCallModel> cloneList) {
        boolean autoAnswer;
        if (current.isInBroadcast()) {
            if (cloneList.size() == 1) {
                autoAnswer = current.isAutoAnswer() && AutoAnswerSettings.getInstance().isAutoAnswerPagingToneEnabled();
            } else if (cloneList.size() == 2) {
                autoAnswer = current.isAutoAnswer() && AutoAnswerSettings.getInstance().isAutoAnswerPagingToneEnabled()
                        && AutoAnswerSettings.getInstance().isCallWaitingEnabled()
                        && AutoAnswerSettings.getInstance().isAutoAnswerPagingBargeEnabled();
            } else {
                autoAnswer = false;
            }
        } else {
            autoAnswer = current.isAutoAnswer() && AutoAnswerSettings.getInstance().isAutoAnswerToneEnabled();
        }
        Logger.log("SipChangeCallState size=%d, autoAnswerTone:%b, isBroadcast:%b", cloneList.size(), autoAnswer, current.isInBroadcast());
        return autoAnswer;
    }
}
