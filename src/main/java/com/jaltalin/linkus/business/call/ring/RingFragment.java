/*
 * Drives the screen of a ringing incoming call. findView fills in the current call's contact,
 * wires the answer and decline buttons, and then registers for events through the base class. Both
 * actions read the current call from CallManager at the moment of the tap instead of keeping it,
 * so they do nothing once the call is gone. Any InCallHolder event replaces this screen with the
 * in-call one, and sticky video events adjust the pending call before it is answered.
 */
package com.jaltalin.linkus.business.call.ring;

import android.view.View;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.InCallContractItem;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.call.InCallRelatedFragment;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import app.event.InCallHolder;
import app.event.RatioHolder;
import app.event.VideoEvent;
import app.incall.CallMediaType;
import app.login.CallManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A call ringing in: who calls, answer and decline. Once the call is up the in-call screen takes
 * its place; once it is gone the call screen closes.
 */
public class RingFragment extends InCallRelatedFragment {

    public RingFragment() {
        super(R.layout.fragment_ring);
    }

    @Override
    public void findView(View view) {
        // With no current call the contact view is left unfilled, but the buttons are still wired.
        InCallModel call = CallManager.getInstance().getCurrentCall();
        if (call != null) {
            InCallContractItem contact = view.findViewById(R.id.incall_center_contact);
            contact.setContact(call, true);
        }
        view.findViewById(R.id.iv_ring_accept).setOnClickListener(v -> answer());
        view.findViewById(R.id.iv_ring_decline).setOnClickListener(v -> decline());
        super.findView(view);
    }

    private void answer() {
        InCallModel call = CallManager.getInstance().getCurrentCall();
        if (call == null) {
            return;
        }
        // A video status above Voice's ordinal counts as video (type 1), and a status equal to it
        // gives voice (type 0). handleVideoEvent can lower the status to Voice's ordinal before
        // the tap, which turns this into a voice answer.
        int callType = call.getVideoStatus() > CallMediaType.Voice.ordinal() ? 1 : 0;
        // When the telecom layer is ready, the answer goes through it by origin number with a
        // video flag. Otherwise it goes straight to CallManager by call id with type 0 or 1.
        if (TelecomManager2.getInstance().isTelecomReady()) {
            TelecomManager2.getInstance().answerCall(call.getOriginNumber(), callType == 1);
        } else {
            CallManager.getInstance().answerCall(call.getCallId(), callType);
        }
    }

    private void decline() {
        InCallModel call = CallManager.getInstance().getCurrentCall();
        if (call != null) {
            // This is also reached from handleCallKitAction, so a disconnect from the system
            // screen rejects the call exactly as the decline button does.
            CallManager.getInstance().rejectCall(call.getCallId(), activity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCallStatus(InCallHolder holder) {
        // This only acts while the fragment is attached. Any InCallHolder switches screens,
        // whatever it carries.
        if (isAdded()) {
            ((CallContainerActivity) activity).showCallFragment();
        }
    }

    /** The caller took the video off before the answer: the call is answered as a voice call. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleVideoEvent(VideoEvent event) {
        InCallModel call = CallManager.getInstance().getCurrentCall();
        // Both conditions must hold: the event must name this very call and carry status 0. An
        // event for another call id, or with any other status, changes nothing.
        if (call != null && call.getCallId() == event.getCallId() && event.getStatus() == 0) {
            call.setVideoStatus(CallMediaType.Voice.ordinal());
        }
    }

    /** The video's aspect ratio, kept on the call for its video once answered. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleVideoSizeEvent(RatioHolder ratio) {
        InCallModel call = CallManager.getInstance().getCurrentCall();
        if (call != null) {
            // The event carries no call id, so the ratio goes onto whichever call is current.
            call.setScaleXY(ratio.getRatio());
        }
    }

    /** The system's call screen ended the ringing call: it is declined here too. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCallKitAction(String callKitActionType) {
        // Because the subscription is sticky, a disconnect posted before this screen registered is
        // still delivered at registration and declines the call.
        if ("ON_DISCONNECT_OR_ON_ABORT".equals(callKitActionType)) {
            decline();
        }
    }
}
