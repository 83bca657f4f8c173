/*
 * Reads the waiting call as the last entry of CallManager's call list and the current call from
 * getCurrentCall. Each button acts on that pair through CallManager and then runs the close
 * callback. Closing the screen is left to whoever set that callback. If no callback is set, close
 * does nothing and the screen stays.
 */
package com.jaltalin.linkus.business.call;

import android.view.View;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.InCallModel;

import app.event.InCallHolder;
import app.incall.CallState;
import app.login.CallManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A second call rings during a call (it waits last in the call list): hold the current call and
 * answer, hang it up and answer, or reject the waiting one. The owner closes this screen.
 */
public class CallWaitingFragment extends InCallRelatedFragment {
    /**
     * Set by the owner and run by every path that ends this screen. It may be null, and then
     * closing does nothing.
     */
    private Runnable onCloseCallback;

    public CallWaitingFragment() {
        super(R.layout.fragment_call_waiting);
    }

    public void setOnCloseCallback(Runnable onCloseCallback) {
        this.onCloseCallback = onCloseCallback;
    }

    @Override
    public void findView(View view) {
        // The contact row stays empty when the list has no calls.
        InCallModel waiting = CallManager.getInstance().getCallList().peekLast();
        if (waiting != null) {
            InCallContractItem contact = view.findViewById(R.id.incall_contact);
            contact.setContact(waiting, true);
        }
        view.findViewById(R.id.iv_answer_hold).setOnClickListener(v -> answer(false));
        view.findViewById(R.id.iv_hangup_answer).setOnClickListener(v -> answer(true));
        view.findViewById(R.id.iv_reject).setOnClickListener(v -> reject());
        // Called after the listeners are set, leaving the rest of the setup to
        // InCallRelatedFragment.
        super.findView(view);
    }

    private void answer(boolean hangUpCurrent) {
        InCallModel current = CallManager.getInstance().getCurrentCall();
        InCallModel waiting = CallManager.getInstance().getCallList().peekLast();
        // When the last call is also the current one, no second call is waiting, so nothing is
        // answered.
        if (waiting == null || waiting == current) {
            close();
            return;
        }
        if (hangUpCurrent) {
            // hangUpCurrent is true for the hang-up-and-answer button. Otherwise the current call
            // stays and only the waiting one is answered.
            CallManager.getInstance().hangUpCallById(current.getCallId(), activity);
        }
        // The waiting call is answered by id in both answer modes.
        CallManager.getInstance().answerNewCall(waiting.getCallId(), 0);
        close();
    }

    private void reject() {
        InCallModel waiting = CallManager.getInstance().getCallList().peekLast();
        if (waiting != null) {
            // The waiting call is refused with a busy signal. The current call is left untouched.
            CallManager.getInstance().rejectCallBusy(waiting.getCallId(), activity);
        }
        close();
    }

    private void close() {
        if (onCloseCallback != null) {
            onCloseCallback.run();
        }
    }

    /** The waiting call stopped ringing on its own (the caller gave up). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCallStatus(InCallHolder holder) {
        // Each call-status event checks whether the state is still CallWaitingRing. Leaving that
        // state, for example when the caller hangs up, closes the screen, but only while it is
        // resumed.
        if (CallManager.getInstance().getCallType() != CallState.CallWaitingRing && isResumed()) {
            close();
        }
    }
}
