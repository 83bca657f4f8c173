/*
 * Handles an incoming call announced by push. The first time a linked id and start are seen, it
 * adds a placeholder InCallModel with call id -1, starts ringing, registers with Telecom, writes a
 * "noanswer" CDR and may start auto-answer before opening the call screen. A repeated push either
 * opens the call screen for a busy reject or brings up WelcomeActivity. callName is the value
 * stored as the entry's linked id and used for de-duplication, while linkedId is what goes to
 * Telecom and the CDR as the caller.
 */
package app.call.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.jaltalin.linkus.business.WelcomeActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.model.CdrModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import java.util.Objects;

import app.calllog.CallLogManager;
import app.calls.MediaUtil;
import app.conference.ExtraData;
import app.conference.PushCallInfo;
import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.login.CallManager;
import app.login.LinkedIdCache;

import call.settings.AutoAnswerSettings;

import log.Logger;

public class PushCallStateHandler implements SignalHandler<PushCallInfo> {
    /**
     * Polls once per second for up to the delay, returning early if the call was accepted.
     * Otherwise it auto-answers the first call. A delay of 3 means about three sleeps; a delay of
     * 0 or less answers at once. The method blocks, so it runs on its own thread.
     */
    private static void waitAndAutoAnswer(InCallModel inCallModel) {
        Logger.info("Push Call");
        int autoAnswerDelayTime = AutoAnswerSettings.getInstance().getAutoAnswerDelayTime();
        while (autoAnswerDelayTime > 0) {
            if (inCallModel.isAccept()) {
                return;
            }
            autoAnswerDelayTime--;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.info("Push Call auto answer");
        CallManager.getInstance().autoAnswerFirst();
    }

    @Override
    public void handle(PushCallInfo pushCallInfo) {
        CdrModel insertCdr;
        Context context = pushCallInfo.getContext();
        String callName = pushCallInfo.getCallName();
        final int callType = pushCallInfo.getCallType();
        String callNumber = pushCallInfo.getCallNumber();
        final String linkedId = pushCallInfo.getLinkedId();
        String trunkName = pushCallInfo.getTrunkName();
        final String confinfo = pushCallInfo.getConfinfo();
        int autoAnswer = pushCallInfo.getAutoAnswer();
        // Mode 3 (paging) stores a start of 0, which lets isFinishCall in the missed-call handler
        // match it against any timestamp.
        long startTimestamp = autoAnswer == 3 ? 0L : pushCallInfo.getStartTimestamp();
        int ringTimeout = pushCallInfo.getRingTimeout();
        String confid = pushCallInfo.getConfid();
        // Parsed before any check, so a non-numeric callName throws before state changes.
        long longValue = Long.decode(callName.split("\\.")[0]).longValue();
        boolean checkDuplicate = LinkedIdCache.getInstance().checkDuplicate(callName, startTimestamp);
        boolean isVideoCall = pushCallInfo.isVideoCall();
        Logger.info("push来电处理 isDuplicate=%b,ringTimeout时间=%d", Boolean.valueOf(checkDuplicate), Integer.valueOf(callType));
        if (!checkDuplicate) {
            // A new push is dropped silently while any cellular or app call is active.
            if (CallManager.getInstance().isGsmCallActive() || CallManager.getInstance().hasActiveCalls()) {
                return;
            }
            MediaUtil.getInstance().checkMicAvailable();
            MediaUtil.getInstance().startPlay(101);
            Message message = new Message();
            message.what = 1002;
            message.obj = context;
            AppSdk.handler.sendMessage(message);
            // Call id -1 marks an entry with no SDK call yet, which the missed-call handler
            // removes directly instead of hanging up.
            final InCallModel inCallModel = new InCallModel(-1, linkedId);
            ExtraData resolveCallName = CallManager.getInstance().resolveCallName(callNumber, linkedId, trunkName, false, isVideoCall);
            // A non-empty resolved key replaces trunkName and is stored as the company.
            if (!TextUtils.isEmpty(resolveCallName.getKey())) {
                trunkName = resolveCallName.getKey();
            }
            inCallModel.setCompany(trunkName);
            inCallModel.setCallName(resolveCallName.getName());
            inCallModel.setObject(resolveCallName.getValue());
            inCallModel.setCallState(3);
            inCallModel.setLinkedId(callName);
            inCallModel.setCallType(autoAnswer);
            inCallModel.setStartTimestamp(startTimestamp);
            // ringTimeout is kept as the video status, and a value of 1 is passed to
            // inComingCall's boolean below.
            inCallModel.setVideoStatus(ringTimeout);
            inCallModel.setPreviewStatus(confid);
            CallManager.getInstance().getCallList().add(inCallModel);
            if (TelecomManager2.getInstance().isTelecomReady()) {
                TelecomManager2.getInstance().inComingCall(linkedId, resolveCallName.getName(), ringTimeout == 1);
            }
            String loginUserName = ExtensionManager.getInstance().getLoginUserName();
            // A CDR is written only with a non-empty linkedId and login user, and its id is kept
            // on the entry as cdrId.
            if (!TextUtils.isEmpty(linkedId) && !TextUtils.isEmpty(loginUserName) && (insertCdr = CallLogManager.getInstance().insertCdr(callName, loginUserName, linkedId, "0", "noanswer", longValue + "", "server", "no", callNumber)) != null) {
                CallLogManager.getInstance().insertOrReplaceCdr(insertCdr);
                inCallModel.setCdrId(insertCdr.getId() + "");
            }
            boolean isStatusTwo = pushCallInfo.getStatus() == 2;
            // Auto-answer applies only to the sole call and only after checkCallPermissions
            // passes. Paging answers at once when enabled; otherwise the delayed thread waits for
            // a manual answer.
            if (CallManager.getInstance().getCallCount() == 1 && CallManager.getInstance().checkCallPermissions(ringTimeout)) {
                if (autoAnswer == 3) {
                    inCallModel.setInBroadcast(true);
                    if (AutoAnswerSettings.getInstance().isAutoAnswerPagingEnabled()) {
                        CallManager.getInstance().autoAnswerFirst();
                    }
                } else if (AutoAnswerSettings.getInstance().isAutoAnswerEnabled()) {
                    new Thread(() -> waitAndAutoAnswer(inCallModel)).start();
                }
            }
            CallManager.getInstance().openCallScreen(context, isStatusTwo);
            return;
        }
        // Duplicate push: if a busy reject is needed, the call screen opens with true. Otherwise,
        // without pass-through push, confinfo "oppo" ends handling and other values open
        // WelcomeActivity.
        if (!CallManager.getInstance().isNeedBusyReject(pushCallInfo.getStatus(), pushCallInfo.getCallName())) {
            if (!AppManager.isPassThroughPush()) {
                if (Objects.equals(confinfo, "oppo")) {
                    return;
                }
                Logger.info("push来电处理 isDuplicate=true,不跳转");
                Intent intent = new Intent(context, WelcomeActivity.class);
                // 335544320 is FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TOP.
                intent.addFlags(335544320);
                context.startActivity(intent);
                return;
            }
            return;
        }
        CallManager.getInstance().openCallScreen(context, true);
        Logger.info("push来电处理 isDuplicate=true,跳转");
    }
}
