/*
 * Reacts to a pushed conference notification by starting an incoming-conference flow, reopening
 * the call screen, or returning to the welcome screen. The linked id is checked against
 * LinkedIdCache, and the call type and start timestamp are read from the model. If a GSM call or
 * any app call is active, it only logs. For a new linked id it checks the microphone, reports the
 * call to TelecomManager2 when that is ready, and plays sound 101. It then posts message 1002,
 * appends a placeholder InCallModel to the shared call list and opens the call screen.
 */
package app.call.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.WelcomeActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import app.conference.PushNewConference;
import app.calls.MediaUtil;
import log.Logger;
import app.login.CallManager;
import app.login.LinkedIdCache;

public class PushConferenceHandler implements SignalHandler<PushNewConference> {


    @Override
    public void handle(PushNewConference model) {
        Logger.log("PushNewConferenceState %s", model.toString());
        Context context = model.getContext();
        String linkedId = model.getLinkedId();
        long startTimestamp = model.getStartTimestamp();
        int callType = model.getCallType();

        // The duplicate check runs before the busy test, so it is evaluated even when the
        // notification ends up only being logged.
        boolean isDuplicate = LinkedIdCache.getInstance().checkDuplicate(linkedId, 0);
        if (!(CallManager.getInstance().isGsmCallActive() || CallManager.getInstance().hasActiveCalls())) {
            if (!isDuplicate) {
                MediaUtil.getInstance().checkMicAvailable();
                if (TelecomManager2.getInstance().isTelecomReady()){
                    TelecomManager2.getInstance().inComingCall(model.getAdmin(), context.getString(R.string.conference),false);
                }
                MediaUtil.getInstance().startPlay(101);

                Message msg = new Message();
                msg.what = 1002;
                msg.obj = context;
                AppSdk.handler.sendMessage(msg);

                // The placeholder has call id -1, conf id "PushConference" and state 3. It is
                // added to the shared call list before openCallScreen, so the screen opens with
                // this entry already in the list.
                InCallModel inCall = new InCallModel(-1, model.getAdmin());
                inCall.setConfId("PushConference");
                inCall.setCallState(3);
                inCall.setLinkedId(linkedId);
                inCall.setCallType(callType);
                inCall.setStartTimestamp(startTimestamp);
                CallManager.getInstance().getCallList().add(inCall);
                CallManager.getInstance().openCallScreen(context, true);
                Logger.log("PushNewConferenceState jump2CallActivity not Duplicate");
            } else {
                // This linked id was already seen
                if (CallManager.getInstance().isNeedBusyReject(model.getNotifyType(), model.getLinkedId())) {
                    // A repeated linked id reopens the call screen only when isNeedBusyReject
                    // accepts this notify type and linked id; otherwise the welcome screen is
                    // shown.
                    CallManager.getInstance().openCallScreen(context, true);
                    Logger.log("PushNewConferenceState jump2CallActivity");
                } else {
                    Logger.log("PushNewConferenceState is Duplicate");
                    Intent intent = new Intent(context, WelcomeActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context,
                    // and CLEAR_TOP removes any activities above an existing WelcomeActivity
                    // instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        } else {
            Logger.log("PushNewConferenceState isInSystemCall or isInCall");
        }
    }
}
