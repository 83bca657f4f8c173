/*
 * Turns the in-call panel's actions into CallManager, VideoCallManager and SDK commands on the
 * current call. It also tells the InCallView what to show for each call type. The view sits in
 * InCallPresenterBase and is set through setValue in the constructor. It is checked with getValue
 * or hasValue before every update, and release drops it. The keypad, conference, transfer and
 * add-call screens are pushed above the call in in_call_container, on the back stack, with the
 * current call as their argument.
 */
package com.jaltalin.linkus.business.call;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.selectNumber.InCallTransferFragment;
import com.jaltalin.linkus.business.call.selectNumber.MultipartyCallFragment;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.model.InCallModel;

import app.incall.CallMediaType;
import app.incall.CallState;
import app.incall.InCallPresenterBase;
import app.incall.InCallView;
import app.login.CallManager;
import app.login.VideoCallManager;

import java.util.LinkedList;

/**
 * Drives InCallFragment: picks its layout from the state of the call list and turns the panel's
 * actions into SDK commands on the current call (the first of the list).
 */
public class InCallPresenter extends InCallPresenterBase {
    /**
     * Used for fragment transactions and handed to CallManager when calls end.
     */
    private final FragmentActivity activity;

    public InCallPresenter(InCallView view, FragmentActivity activity) {
        this.activity = activity;
        setValue(view);
    }

    private InCallModel current() {
        return CallManager.getInstance().getCurrentCall();
    }

    /** Dials the call the list holds with id -1. A refused dial ends it. */
    public void placeOutgoingCall() {
        InCallModel call = current();
        // Any media status above the Voice ordinal counts as video, so it dials with video flag 1.
        int video = call.getVideoStatus() > CallMediaType.Voice.ordinal() ? 1 : 0;
        int callId = AppSdk3.makeNewCall("", call.getCallNumber(), 0, call.getTrunk(), video, call.getSpecialcall());
        // A negative id means the SDK refused the dial. The call still listed under id -1 is then
        // hung up, which ends it.
        if (callId < 0) {
            CallManager.getInstance().hangUpCallById(-1, activity);
            return;
        }
        // From here on the call is known by the SDK's id, not -1.
        call.setCallId(callId);
        refreshView();
    }

    public void refreshView() {
        InCallView view = getValue();
        if (view == null) {
            return;
        }
        LinkedList<InCallModel> calls = CallManager.getInstance().getCallList();
        InCallModel call = calls.peekFirst();
        // Each call type is mapped to one view method. The list's first entry, possibly null for
        // an empty list, goes to the single-call methods, and the whole list goes to the others.
        switch (CallManager.getInstance().getCallType()) {
            case Ring:
                view.showFlipCall(call);
                break;
            case Calling:
                view.showIncomingCall(call);
                break;
            case SingleCall:
                view.removeCall(call);
                break;
            case CallWaitingRing:
                view.clearCalls(calls);
                break;
            case CallWaiting:
                view.refreshCallList(calls);
                break;
            case CallTransfer:
                view.updateCallList(calls);
                break;
            case ThreeCall:
                view.showWaitingCalls(calls);
                break;
            case MultiPartyRing:
                view.showConferenceCalls(calls);
                break;
            case MultiPartyCall:
                view.addCallsToList(calls);
                break;
            case CallFlip:
                view.showTransferCall(call);
                break;
            // Any other state means no call is left to show, so every call is ended.
            default:
                CallManager.getInstance().finishCalls(activity);
                break;
        }
    }

    private void showActive() {
        if (hasValue()) {
            getValue().showActiveCall(current());
        }
    }

    public void toggleMute() {
        InCallModel call = current();
        if (call != null) {
            CallManager.getInstance().toggleMute(call);
            showActive();
        }
    }

    public void toggleHold() {
        InCallModel call = current();
        if (call == null) {
            return;
        }
        // Example: a held call is unheld, and any other call is held. The panel then redraws from
        // the changed call.
        if (call.isHold()) {
            CallManager.getInstance().unholdCall(call);
        } else {
            CallManager.getInstance().holdCall(call);
        }
        showActive();
    }

    public void toggleSpeaker() {
        // Route 1 when the speaker is not in use, else 0. setAudioRoute reads the route back
        // before redrawing.
        setAudioRoute(CallManager.getInstance().isSpeakerRoute() ? 0 : 1);
    }

    public void setAudioRoute(int route) {
        CallManager.getInstance().setAudioRoute(route);
        CallManager.getInstance().refreshAudioRoute();
        showActive();
    }

    public void switchCamera() {
        VideoCallManager.getInstance().switchCamera();
    }

    public void togglePreview() {
        InCallModel call = current();
        if (call != null) {
            VideoCallManager.getInstance().openDoorPreview(call.getCallId());
        }
    }

    public void toggleVideo() {
        InCallModel call = current();
        if (call != null) {
            // Exactly the Video ordinal switches video off (0). Any other status asks for it on
            // (1).
            AppSdk3.switchVideo(call.getCallId(), call.getVideoStatus() == CallMediaType.Video.ordinal() ? 0 : 1);
        }
    }

    /** One-touch recording of the current call; the PBX reports the new state back. */
    public void toggleRecord() {
        InCallModel call = current();
        if (call != null) {
            // Asks to stop when the call is recording and to start otherwise. The call's record
            // flag is not changed here.
            AppSdk.getOneKeyRecordingBlock(call.isRecord() ? 0 : 1, String.valueOf(call.getCallId()), call.getSipCallId(), call.getCdrId());
        }
    }

    public void toggleKeypad() {
        // "from" 0 marks a screen opened over the running call.
        showOverCall(new InCallSignatureFragment(), 0);
    }

    /** Adds a member to a conference made of the calls. */
    public void toggleConference() {
        showOverCall(new MultipartyCallFragment(), 0);
    }

    /** Opens the transfer pad; with the transfer target on the line, completes the transfer. */
    public void showTransfer(InCallFragment fragment) {
        if (CallManager.getInstance().getCallType() == CallState.CallTransfer) {
            transferCall();
        } else {
            showOverCall(new InCallTransferFragment(), 0);
        }
    }

    /** A new call beside the current one, which is held. */
    public void addCall() {
        // The same transfer pad as showTransfer, but with "from" -1, which marks adding a call.
        showOverCall(new InCallTransferFragment(), -1);
    }

    private void showOverCall(Fragment fragment, int from) {
        InCallModel call = current();
        if (call == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The current call is passed as a Serializable, so the opened screen works from its own
        // object, not the one in CallManager's list.
        bundle.putSerializable("data", call);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        // Added over the call screen, not in place of it, and put on the back stack, so the back
        // key returns to the call.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.in_call_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Attended transfer: the held call is handed to the one just answered, and both leave. */
    public void transferCall() {
        LinkedList<InCallModel> calls = CallManager.getInstance().getCallList();
        // A transfer needs both the held call and the target call, so with fewer than two calls
        // nothing is sent.
        if (calls.size() < 2) {
            return;
        }
        // Example: list [answered target, held call] passes the held call's id first and the
        // answered target's id second.
        AppSdk3.transfer(calls.get(1).getCallId(), calls.getFirst().getCallId(), 0);
        CallManager.getInstance().setTransferring(false);
    }

    public void hangUp() {
        InCallModel call = current();
        if (call == null) {
            CallManager.getInstance().finishCalls(activity);
        } else if (call.isCallOut() || call.isAccept()) {
            CallManager.getInstance().hangUpCallById(call.getCallId(), activity);
        } else {
            CallManager.getInstance().rejectCall(call.getCallId(), activity);
        }
    }

    /** Ends the conference: every call hangs up. */
    public void endCall() {
        CallManager.getInstance().hangUpAll(activity);
    }

    public void release() {
        // Drops the view held by InCallPresenterBase, so later refreshes find no view and return
        // early.
        clear();
    }
}
