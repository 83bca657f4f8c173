/*
 * Carries the state of one call: a SIP code, call state, call id, direction, number and an
 * optional extra string. It can be built from raw values or from an InCallModel. The five-value
 * constructor delegates to the six-value one with a null extra.
 */
package app.event;

import com.jaltalin.linkus.model.InCallModel;

public class InCallHolder {

    private int sipCode;

    private int callState;

    private int callId;

    private boolean outgoing;

    private String number;

    private String extra;

    public InCallHolder(int sipCode, int callState, int callId, boolean outgoing, String number) {
        this(sipCode, callState, callId, outgoing, number, null);
    }

    public int getCallId() {
        return callId;
    }

    public String getNumber() {
        return number;
    }

    public int getCallState() {
        return callState;
    }

    public int getSipCode() {
        return sipCode;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public InCallHolder(int sipCode, int callState, int callId, boolean outgoing, String number, String extra) {
        this.sipCode = sipCode;
        this.callState = callState;
        this.callId = callId;
        this.outgoing = outgoing;
        this.number = number;
        this.extra = extra;
    }

    public InCallHolder(InCallModel inCallModel) {
        // The SIP code is derived here rather than copied: a model call state of 3 yields 180, and
        // any other state yields 200. The extra field stays null on this path.
        if (inCallModel.getCallState() == 3) {
            this.sipCode = 180;
        } else {
            this.sipCode = 200;
        }
        this.callState = inCallModel.getCallState();
        this.callId = inCallModel.getCallId();
        this.outgoing = inCallModel.isCallOut();
        this.number = inCallModel.getCallNumber();
    }
}
