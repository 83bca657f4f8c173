/*
 * Handles an incoming invite signal by first recording a local "noanswer" CDR and then choosing
 * one path: reject as busy while a system phone call is active, reconcile a duplicate invite with
 * a placeholder call already in the list, add the call as a waiting (or barge-answered) call
 * behind a single accepted call, or add it as a new ringing call. Every path reads and mutates the
 * CallManager's shared call list and the InCallModel entries in it in place. Auto-answer runs on
 * background threads that sleep in one-second steps before answering, through TelecomManager2 when
 * it is ready and through CallManager otherwise.
 */
package app.call.handler;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.CdrModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.model.LinkedIdModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import app.calllog.CallLogManager;

import app.event.CallStateEvent;

import app.lormerel.CallNumberMatcher;

import log.Logger;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Objects;

import app.login.CallManager;
import app.login.FloatWindowManager;
import app.login.LinkedIdCache;

import org.greenrobot.eventbus.EventBus;

import app.incall.CallMediaType;

import app.conference.ConferenceRequest;

import call.settings.AutoAnswerSettings;

import app.calls.MediaUtil;

import app.contacts2.ExtensionManager;

public class InviteHandler implements SignalHandler<ConferenceRequest> {

    /**
     * Milliseconds slept per auto-answer step, so a configured delay of N counts down in N
     * one-second sleeps.
     */
    private static final int TIME = 1000;
    /**
     * Adds an incoming call only when no other call is held; otherwise it rejects the new call as
     * busy. It starts the ring (101), posts message 1002 to the SDK handler, then builds
     * the model and runs auto-answer.
     */
    private void addNewCall(Context context, String number, String name, int callId, String domain,
                            int autoAnswer, LinkedList<InCallModel> call, String unique, int inType,
                            long startTimestamp,String confid,Object seatIds,
                            String callinfo, boolean videoStatus,String memberstr,String memberList,ConferenceRequest conferenceRequest){
        if (call.isEmpty()) {
            MediaUtil.getInstance().startPlay(101);
            Message message = new Message();
            message.what = 1002;
            message.obj = context;
            AppSdk.handler.sendMessage(message);

            // State 3 is the value every freshly ringing model gets in this handler, including the
            // waiting and barge paths in handle.
            InCallModel model = new InCallModel(callId, name, number, domain);
            model.setCallState(3);
            model.setIncomeTime(System.currentTimeMillis());
            model.setLinkedId(unique);
            model.setCallType(inType);
            model.setStartTimestamp(startTimestamp);
            model.setCompany(confid);
            model.setObject(seatIds);
            model.setSipCallId(callinfo);
            model.setPreviewStatus(memberstr);
            // handle passes the request's conference password into this memberList parameter, so
            // it is that password which becomes the private session id and is cached with
            // CallNumberMatcher.
            if (!TextUtils.isEmpty(memberList)){
                model.setPrivateSessionId(memberList);
                fillContactInfo(conferenceRequest,model);
                CallNumberMatcher.getInstance().cacheThirdCall(memberList,null);
            }
           // The contact suffix, by contrast, comes straight from the request's own member list.
           if (!TextUtils.isEmpty(conferenceRequest.getMemberList())){
               model.setContactSuffix(conferenceRequest.getMemberList());
           }
            // An "auto" preview status starts the door preview as soon as the call rings; handle
            // does the same on its duplicate and waiting paths.
            if (Objects.equals(memberstr, "auto")){
                AppSdk3.doorPreview(callId);
            }
            // handle's duplicate path treats any ordinal above Voice as video, so VideoRing versus
            // Voice decides whether a later answer is video.
            CallMediaType videoStatusType = videoStatus ? CallMediaType.VideoRing : CallMediaType.Voice;
            model.setVideoStatus(videoStatusType.ordinal());
            // The model is in the call list before the telecom layer and
            // CallManager.startIncomingCall learn of the call.
            call.add(model);
            if(TelecomManager2.getInstance().isTelecomReady()) {
                TelecomManager2.getInstance().inComingCall(number, name, videoStatus);
            }
            CallManager.getInstance().startIncomingCall(context);
            CallManager callManager = CallManager.getInstance();
            // autoAnswer == 1 marks a paging/broadcast call; it is answered only if paging
            // auto-answer is enabled and voice permissions pass, even when the call is video.
            if (autoAnswer == 1) {
                model.setInBroadcast(true);
                Logger.log("Broadcast Call");
                AutoAnswerSettings autoAnswerSettings = AutoAnswerSettings.getInstance();
                if (autoAnswerSettings.isAutoAnswerPagingEnabled()) {
                    boolean checkVoiceCallPermissions = callManager.checkCallPermissions(CallMediaType.Voice.ordinal());
                    if (checkVoiceCallPermissions) {
                        if(TelecomManager2.getInstance().isTelecomReady()) {
                            // With telecom ready the answer runs on a new thread that waits TIME
                            // before selecting and answering; without it, autoAnswer runs at once
                            // on this thread.
                            new Thread(() -> delayedTelecomAnswer(model)).start();
                        } else {
                            callManager.autoAnswer(model,callId);
                        }
                    }
                }
            } else {
                AutoAnswerSettings autoAnswerSettings = AutoAnswerSettings.getInstance();
                if (autoAnswerSettings.isAutoAnswerEnabled()) {
                    boolean checkVoiceCallPermissions = callManager.checkCallPermissions(CallMediaType.Voice.ordinal());
                    if (checkVoiceCallPermissions) {
                        Logger.log("Normal Call");
                        // Non-paging calls wait the configured delay on a new thread and are
                        // skipped if the user accepts first.
                        new Thread(() -> autoAnswerAfterDelay(model, callId)).start();
                    }
                }

            }
        } else {
            //不允许多个普通通话
            CallManager.getInstance().rejectCallBusy(callId, context);
        }
    }

    @Override
    public void handle(ConferenceRequest request) {
        Context context = request.getContext();
        String number = request.getCallNumber();
        String unique = request.getLinkedId();
        LinkedList<InCallModel> call;
        long time = request.getStartTimestamp();
        int callId = request.getCallId();
        int autoAnswer = request.getAutoAnswer();
        String name = request.getCallName();
        String domain = request.getTrunkName();
        // The ring timeout value is handed to addNewCall as inType and stored there as the model's
        // call type.
        int inType = request.getRingTimeout();
        boolean isDuplicate = false;
        String confid = request.getConfid();
        Object seatIds = request.getExtraData();
        boolean videoStatus = request.isVideoCall();
        String memberstr = request.getMemberstr();
        String previewStatus = memberstr;
        String conferencePassword = request.getConfPassword();
        String memberList = request.getMemberList();
        //insert CDR,default missed,no answer status
        long id = insertCdr(number, unique, name);

        // An empty linked id is never treated as a duplicate, so such an invite always takes the
        // non-duplicate path.
        if(!TextUtils.isEmpty(unique)) {
            isDuplicate = LinkedIdCache.getInstance().checkDuplicate(unique, time);
        }
        Logger.log("invite isDuplicate=" + isDuplicate);
        CallManager callManager = CallManager.getInstance();
        // The CDR inserted above stays as "noanswer" when the call is rejected here.
        if (callManager.isGsmCallActive()) {
            Logger.log("In System call，answer busy");
            callManager.rejectCallBusy(callId, context);
        } else {
            call = callManager.getCallList();
            if (isDuplicate) {
                // If no cached entry matches the linked id and start time, a duplicate invite is
                // dropped without any action.
                LinkedIdModel linkedIdModel = LinkedIdCache.getInstance().findByLinkedIdAndStart(unique, time);
                if (linkedIdModel != null) {
                    // Cached states 2 and 3 leave the invite ignored.
                    if (linkedIdModel.getState() == 2
                            || linkedIdModel.getState() == 3) {
                        Logger.log("已被拒接或者挂断，不做处理");
                    } else {
                        // Only the case of exactly one call carrying callId -1 is reconciled: that
                        // placeholder receives the real callId and the request's data; any other
                        // list shape drops the duplicate.
                        if (ListUtils.isNotEmpty(call)
                                && call.size() == 1
                                && call.getFirst().getCallId() == -1) {
                            Logger.log("推送先到invite晚到的处理");
                            InCallModel inCallModel = call.getFirst();
                            inCallModel.setCallId(callId);
                            if (!TextUtils.isEmpty(conferencePassword)){
                                inCallModel.setPrivateSessionId(conferencePassword);
                                fillContactInfo(request,inCallModel);
                                CallNumberMatcher.getInstance().cacheThirdCall(conferencePassword,null);
                            }
                            if (!TextUtils.isEmpty(memberList)){
                                inCallModel.setContactSuffix(memberList);
                            }
                            Logger.log("call state=" + linkedIdModel.getState());
                            // callType is 1 for video and 0 for voice; for example a model with
                            // VideoRing status yields 1 and is answered as video.
                            int callType = (inCallModel.getVideoStatus() > CallMediaType.Voice.ordinal()) ? 1 : 0;
                            // Cached state 1 answers immediately: through telecom if ready, else
                            // through answerNewCall when an activity is in front, else through
                            // answerCall after a permission check.
                            if (linkedIdModel.getState() == 1) {
                                Logger.log("invite 自动接听");
                                if(TelecomManager2.getInstance().isTelecomReady()) {
                                    TelecomManager2.getInstance().answerCall(
                                            inCallModel.getOriginNumber(),
                                            callType == 1);
                                } else {
                                    if (App.getInstance().getCurrentActivity() != null) {
                                        callManager.answerNewCall(callId, callType);
                                    } else {
                                        if (callManager.checkCallPermissions(callType)) {
                                            callManager.answerCall(inCallModel, callType, callId);
                                        }
                                    }
                                }
                            } else {
                                Logger.log("invite 不做处理");
                                // Otherwise the placeholder keeps ringing; note that the 0/1
                                // callType, not a CallMediaType ordinal, is stored as its video
                                // status.
                                inCallModel.setCallState(3);
                                inCallModel.setVideoStatus(callType);
                                if (Objects.equals(inCallModel.getPreviewStatus(),"auto")){
                                    AppSdk3.doorPreview(callId);
                                }
                            }
                        }
                    }
                }
            } else {
                // Example: call waiting enabled and one accepted, non-conference call with no
                // transfer or multiparty gives true; two calls give false, and addNewCall then
                // rejects the invite as busy because the list is not empty.
                boolean isSingleActiveCall = isSingleActiveCall(call);
                if (isSingleActiveCall) {
                    Logger.log("callWaiting");
                    // Barge needs both a paging invite and the paging-barge setting; the new call
                    // is answered at once and the existing call is put on hold.
                    if (autoAnswer == 1 && AutoAnswerSettings.getInstance().isAutoAnswerPagingBargeEnabled()) {
                        InCallModel first = call.getFirst();
                        InCallModel model = new InCallModel(callId, name, number, domain);
                        CallMediaType videoStatusType = videoStatus ? CallMediaType.VideoRing : CallMediaType.Voice;
                        model.setVideoStatus(videoStatusType.ordinal());
                        model.setCompany(confid);
                        model.setObject(seatIds);
                        model.setSipCallId(request.getConfinfo());
                        if (!TextUtils.isEmpty(conferencePassword)) {
                            model.setPrivateSessionId(conferencePassword);
                            fillContactInfo(request, model);
                            CallNumberMatcher.getInstance().cacheThirdCall(conferencePassword, null);
                        }
                        if (!TextUtils.isEmpty(memberList)) {
                            model.setContactSuffix(memberList);
                        }
                        if (TelecomManager2.getInstance().isTelecomReady()) {
                            TelecomManager2.getInstance().inComingCall(number, name, videoStatus);
                        }
                        model.setCallState(3);
                        model.setPreviewStatus(previewStatus);
                        // The barge call goes to the head of the list, ahead of the call it
                        // interrupts, unlike a waiting call, which is appended.
                        call.addFirst(model);
                        // A "manual" preview on the call being held is cleared.
                        if (Objects.equals(first.getPreviewStatus(),"manual")){
                            first.setPreviewStatus("");
                        }
                        if(TelecomManager2.getInstance().isTelecomReady()) {
                            TelecomManager2.getInstance().setInactive(first.getOriginNumber());
                            TelecomManager2.getInstance().selectCall(model);
                            // The 100 ms pause between selecting and answering matches the other
                            // telecom answer paths; here it blocks the thread running handle.
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            TelecomManager2.getInstance().answerSelectedCall();
                        } else {
                           callManager.holdCall(first);
                           callManager.autoAnswer(model, callId);
                        }
                        if (callManager.getSwitchFlipStatus() != null) {
                            callManager.sendFlipCommand(model,false);
                        }
                        Logger.log("Paging/Intercom Barge自动接听");
                        // Returning here skips the CDR id attachment below, so a barge call keeps
                        // no local CDR id from this invite.
                        return;
                    }

                    // Waiting calls are auto-answered only for non-paging invites with a positive
                    // delay; a delay of 0 never auto-answers a waiting call.
                    if (autoAnswer != 1 && AutoAnswerSettings.getInstance().isAutoAnswerEnabled() && AutoAnswerSettings.getInstance().getAutoAnswerDelayTime() > 0) {
                        new Thread(() -> autoAnswerWaitingCall(callId)).start();
                    }

                    //普通来电 call waiting
                    FirebaseAnalytics.getInstance(App.getInstance().getContext()).logEvent("ad_waiting_call", null);
                    // This waiting model is built from the same request fields as the barge model,
                    // but it is not answered here.
                    InCallModel model = new InCallModel(callId, name, number, domain);
                    if (autoAnswer == 1) {
                        model.setInBroadcast(true);
                    }

                    CallMediaType videoStatusType = videoStatus ? CallMediaType.VideoRing : CallMediaType.Voice;
                    model.setVideoStatus(videoStatusType.ordinal());
                    model.setCompany(confid);
                    model.setObject(seatIds);
                    model.setSipCallId(request.getConfinfo());
                    if (!TextUtils.isEmpty(conferencePassword)) {
                        model.setPrivateSessionId(conferencePassword);
                        fillContactInfo(request, model);
                        CallNumberMatcher.getInstance().cacheThirdCall(conferencePassword, null);
                    }

                    if (!TextUtils.isEmpty(memberList)) {
                        model.setContactSuffix(memberList);
                    }

                    if (TelecomManager2.getInstance().isTelecomReady()) {
                        TelecomManager2.getInstance().inComingCall(number, name, videoStatus);
                    }

                    model.setCallState(3);
                    model.setPreviewStatus(previewStatus);
                    // Auto preview starts as soon as the waiting call is registered, just as in
                    // addNewCall.
                    if (Objects.equals(previewStatus, "auto")) {
                        AppSdk3.doorPreview(callId);
                    }

                    // The waiting call goes at the tail, behind the active call. Play type 103
                    // signals the waiting ring.
                    call.add(model);
                    // Listeners are notified after the model is in the list, then ring type 103
                    // plays.
                    EventBus.getDefault().post(new CallStateEvent());
                    MediaUtil.getInstance().startPlay(103);

                    // The waiting-transfer flag is set on every waiting call, whether or not the
                    // float window is open.
                    callManager.setWaitingTransfer(true);
                    // When the floating call window is showing, it is marked hidden, the full call
                    // screen is opened, and SDK message 1009 is sent.
                    if(FloatWindowManager.getInstance().isShowing()) {
                        FloatWindowManager.getInstance().setShowing(false);
                        CallManager.getInstance().showCallScreen(App.getInstance().getContext(), null);
                        AppSdk.handler.sendEmptyMessage(1009);
                    }
                } else {
                    // Any current ring stops first; addNewCall starts ring 101 again only if it
                    // accepts the call.
                    MediaUtil.getInstance().stopPlay();
                    // The conference password is passed as addNewCall's memberList argument, while
                    // addNewCall reads the real member list from the request.
                    addNewCall(context, number, name, callId, domain, autoAnswer, call, unique, inType, time,
                           confid, seatIds, request.getConfinfo(),videoStatus,memberstr,conferencePassword,request);
                }
                // The CDR id goes on the last call in the list only if that call has none yet; for
                // example an insertCdr result of 42 becomes cdrId "42" on the new or waiting
                // model.
                if (id > -1) {
                    InCallModel last = CallManager.getInstance().getCallList().getLast();
                    if (last != null && TextUtils.isEmpty(last.getCdrId())) {
                        last.setCdrId(id + "");
                    }
                }
            }

        }
    }

    /**
     * Inserts a local "noanswer" CDR for the incoming call.
     * @return cdrId, or -1 if none was inserted
     */
    private long insertCdr(String sender, String newUniqueId, String name){
        // Stays -1 unless a user is logged in and the sender number is non-empty.
        long id = -1;
        if (!TextUtils.isEmpty(ExtensionManager.getInstance().getLoginUserName()) &&
                !TextUtils.isEmpty(sender)) {
            // The record is created with a "noanswer" status and a start time in whole seconds,
            // then written with insertOrReplaceCdr before its id is read.
            CdrModel cdrModel = CallLogManager.getInstance().insertCdr(newUniqueId,
                    ExtensionManager.getInstance().getLoginUserName(),
                    sender,
                    "0",
                    "noanswer",
                    System.currentTimeMillis() / 1000 + "",
                    "local",
                    "no",
                    name);
            // A null model from insertCdr leaves the result at -1, so handle attaches no CDR id.
            if(cdrModel != null) {
                CallLogManager.getInstance().insertOrReplaceCdr(cdrModel);
                id = cdrModel.getId();
            }
        }
        return id;
    }

    private boolean isSingleActiveCall(LinkedList<InCallModel> call) {
        // Every condition must hold: call waiting enabled, exactly one call, no conference id on
        // it, already accepted, and no transfer or multiparty in progress.
        return AutoAnswerSettings.getInstance().isCallWaitingEnabled()
                && ListUtils.isNotEmpty(call) && call.size() == 1
                //如果是多方通路就不需要
                && TextUtils.isEmpty(call.getFirst().getConfId())
                && call.getFirst().isAccept()
                && !CallManager.getInstance().isTransferring()
                && !CallManager.getInstance().isMultiparty();
    }

    /**
     * Waits TIME so the telecom layer can register the call, then selects it, pauses 100 ms, and
     * answers.
     */
    private static void delayedTelecomAnswer(InCallModel model) {
        try {
            Thread.sleep(TIME);
        } catch (InterruptedException e) {
            // Interruption is rethrown as a RuntimeException, which ends this background thread
            // without answering.
            throw new RuntimeException(e);
        }
        TelecomManager2.getInstance().selectCall(model);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        TelecomManager2.getInstance().answerSelectedCall();
    }

    //auto answer
    private static void autoAnswerAfterDelay(InCallModel callModel,int callId) {
        // The delay is in seconds; with telecom ready a delay of 0 is raised to 1 so the answer
        // still waits one step.
        int delay = AutoAnswerSettings.getInstance().getAutoAnswerDelayTime();
        //telecom 自动接听 延时 1 秒
        if(TelecomManager2.getInstance().isTelecomReady() && delay == 0) delay++;
        // Example with delay 3: acceptance is checked before each of three one-second sleeps, and
        // if the call is still unaccepted it is answered after about three seconds.
        while (delay > 0) {
            // A call that the user has already accepted stops the countdown without a second
            // answer.
            if (callModel.isAccept()) {
                return;
            }
            delay--;
            try {
                Thread.sleep(TIME);
            } catch (InterruptedException e) {
                // An interrupted sleep only shortens that step; the countdown continues.
                e.printStackTrace();
            }
        }
        Logger.log("Normal Call auto answer");
        // Without telecom and with delay 0, the answer happens at once on this thread.
        if(TelecomManager2.getInstance().isTelecomReady()) {
            TelecomManager2.getInstance().selectCall(callModel);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            TelecomManager2.getInstance().answerSelectedCall();
        } else {
            CallManager callManager = CallManager.getInstance();
            callManager.autoAnswer(callModel,callId);
        }
    }

    //call waiting auto answer
    private static void autoAnswerWaitingCall(int callId) {
        int delay = AutoAnswerSettings.getInstance().getAutoAnswerDelayTime();
        // The waiting model is looked up once; if it is null, the first loop pass returns without
        // answering.
        InCallModel waitingCall = CallManager.getInstance().getCallById(callId);
        while (delay > 0) {
            // The countdown continues only while the call exists and is unaccepted; an accept or
            // missing call cancels auto-answer.
            if (waitingCall != null && !waitingCall.isAccept()) {
                delay--;
                try {
                    Thread.sleep(TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("callWaiting cancel auto answer");
                return;
            }
        }

        LinkedList<InCallModel> callList = CallManager.getInstance().getCallList();
        //准备自动接听时，检查 普通通话 是否都挂断了，并且 没有其它单通话来电
        if (ListUtils.isNotEmpty(callList) && callList.size() == 1) {
            // Acceptance is checked again because the user may have answered during the last
            // sleep.
            if(waitingCall != null && !waitingCall.isAccept()) {
                Logger.log("callWaiting to single call auto answer");
                if(TelecomManager2.getInstance().isTelecomReady()) {
                    TelecomManager2.getInstance().selectCall(waitingCall);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    TelecomManager2.getInstance().answerSelectedCall();
                } else {
                    CallManager.getInstance().autoAnswer(waitingCall,callId);
                }
            }
        }
    }

    /**
     * Used whenever a conference password is present, on the new, duplicate, barge and waiting
     * paths alike.
     */
    private void fillContactInfo(ConferenceRequest request,InCallModel inCallModel){
        // The request's device id becomes the contact type.
        inCallModel.setContactType(request.getDeviceId());
        if (!TextUtils.isEmpty(request.getUserId())){
            String userId = request.getUserId();
            // A non-empty user id is Base64-decoded and the bytes read as UTF-8 become the number
            // encryption value; an empty one leaves that field unchanged.
            byte[] decode = Base64.decode(userId, Base64.DEFAULT);
            String encodedString = new String(decode, StandardCharsets.UTF_8);
            inCallModel.setNumberEncryption(encodedString);
        }
    }
}
