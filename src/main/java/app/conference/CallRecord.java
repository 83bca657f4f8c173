/*
 * Holds one call's identity and setup details as values captured at construction, plus a single
 * mutable connected flag that callers flip through setConnected; every other member just returns a
 * stored field.
 */
package app.conference;

import android.content.Context;

public class CallRecord {

    private final Context context;
    private final String callName;
    private final String callNumber;
    private final String trunkName;
    private final String linkedId;
    private final boolean videoCall;
    private final int callId;
    private final long startTimestamp;
    /**
     * Assigned only by the constructor; no method in this class changes it after that.
     */
    private int ringTimeout;
    /**
     * Starts false because the constructor never sets it; only setConnected changes it later.
     */
    private boolean connected;

    public CallRecord(Context context, int callId, long startTimestamp, String callName, String callNumber, String trunkName, int ringTimeout, String linkedId, boolean videoCall) {
        this.context = context;
        this.callId = callId;
        this.startTimestamp = startTimestamp;
        this.callName = callName;
        this.callNumber = callNumber;
        this.trunkName = trunkName;
        this.ringTimeout = ringTimeout;
        this.linkedId = linkedId;
        this.videoCall = videoCall;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public Context getContext() {
        return context;
    }

    public String getTrunkName() {
        return trunkName;
    }

    public String getCallName() {
        return callName;
    }

    public int getRingTimeout() {
        return ringTimeout;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public int getCallId() {
        return callId;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The new value is seen by later isConnected calls; nothing here synchronizes access across
     * threads.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
