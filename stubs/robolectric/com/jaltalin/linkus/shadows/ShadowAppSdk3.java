package com.jaltalin.linkus.shadows;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.manager.callState.model.SipStatusModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native SIP stack behind jni.AppSdk3: registration with the PBX of pbx.json
 * (the SIP password of the logged-in account), calls that go through calling and ringing and are
 * answered when the number is listed under "answering", answer and hang-up. Each change comes
 * back as the doRegisterStateChange / doCallStateChange callback on the main thread. A call placed
 * or answered leaves its record on the PBX when it ends (PbxCalls), which raises doPCdr. A call's
 * quality figures are those pbx.json lists under "callQuality" for its number.
 */
@Implements(className = "com.jaltalin.linkus.jni.AppSdk3", isInAndroidSdk = false)
public class ShadowAppSdk3 {
    static final int CALLING = 1, RINGING = 3, CONNECTED = 5, DISCONNECTED = 6;

    /** Called by the app as (server, port, user, password, register name, transport, srtp, type, real ip). */
    @Implementation
    protected static int registerPjsuaSip(String server, int port, String userName, String password, String registerName,
                                          int transport, int srtp, int type, String realIp) {
        JSONObject account = Pbx.account(userName);
        boolean ok = Pbx.isThisPbx(server, null) && account != null && account.getString("sipPassword").equals(password);
        Pbx.raiseLater("AppSdk3", "doRegisterStateChange", Pbx.context(), 0, ok ? 0 : -2, ok ? 200 : 403);
        return 0;
    }

    @Implementation
    protected static int makeNewCall(String acct, String calledNum, int callType, String callerNum, int video, String extraInfo) {
        int callId;
        synchronized (Pbx.class) {
            callId = Pbx.nextCallId++;
            Pbx.calls.put(callId, calledNum);
        }
        PbxCalls.begin(callId, PbxCalls.OUTGOING);
        state(callId, calledNum, CALLING, 100);
        state(callId, calledNum, RINGING, 180);
        if (Pbx.list("answering").contains(calledNum)) {
            state(callId, calledNum, CONNECTED, 200);
        }
        return callId;
    }

    @Implementation
    protected static int answerCall(int callId, int lineType) {
        String number = Pbx.calls.get(callId);
        if (number == null) return -1;
        PbxCalls.begin(callId, PbxCalls.ANSWERED);
        state(callId, number, CONNECTED, 200);
        return 0;
    }

    @Implementation
    protected static int hangUpCall(int callId) {
        String number = Pbx.calls.remove(callId);
        if (number == null) return -1;
        state(callId, number, DISCONNECTED, 200);
        PbxCalls.end(callId, number);
        return 0;
    }

    @Implementation
    protected static void hangUpAll() {
        for (Integer callId : Pbx.calls.keySet().toArray(new Integer[0])) {
            hangUpCall(callId);
        }
    }

    @Implementation
    protected static int answerBusy(int callId) {
        return hangUpCall(callId);
    }

    // Calls: what the PBX knows of a call's state (PbxCalls)

    @Implementation
    protected static int mute(int callId) {
        PbxCalls.muted.add(callId);
        return 0;
    }

    @Implementation
    protected static int unMute(int callId) {
        PbxCalls.muted.remove(callId);
        return 0;
    }

    @Implementation
    protected static int holdCall(int callId) {
        PbxCalls.held.add(callId);
        return 0;
    }

    @Implementation
    protected static int unHoldCall(int callId, int lineType) {
        PbxCalls.held.remove(callId);
        return 0;
    }

    /** A key pressed on the in-call keypad: its tone goes to the other party. */
    @Implementation
    protected static int record(int callId, String key) {
        PbxCalls.tones.merge(callId, key, String::concat);
        return 0;
    }

    /** Attended transfer: the held call goes to the other party and both legs leave this client. */
    @Implementation
    protected static int transfer(int fromId, int toId, int lineType) {
        PbxCalls.transferred.put(fromId, Pbx.calls.get(toId));
        hangUpCall(toId);
        hangUpCall(fromId);
        return 0;
    }

    /** The quality figures of a call held here ("callQuality" of pbx.json by its number), as JSON; "" when none are given. */
    @Implementation
    protected static String reportCallQuality(int callId) {
        JSONObject all = Pbx.data().getJSONObject("callQuality");
        JSONObject figures = all == null || Pbx.calls.get(callId) == null ? null : all.getJSONObject(Pbx.calls.get(callId));
        return figures == null ? "" : figures.toJSONString();
    }

    static void state(int callId, String number, int status, int statusCode) {
        SipStatusModel model = new SipStatusModel();
        model.setObject(Pbx.context());
        model.setCallId(callId);
        model.setCallNumber(number);
        model.setStatus(status);
        model.setStatusCode(statusCode);
        Pbx.raiseLater("AppSdk3", "doCallStateChange", model);
    }
}
