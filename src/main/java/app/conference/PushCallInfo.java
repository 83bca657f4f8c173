/*
 * Holds one call's details: twelve values are fixed at construction and exposed through getters,
 * while status alone can change afterwards through setStatus. Because status is the only mutable
 * field, any change in a call's progress is recorded on this same object in place.
 */
package app.conference;

import android.content.Context;

public class PushCallInfo {

    private final Context context;
    private final String callNumber;
    private final String callName;
    private final String linkedId;
    private final String trunkName;
    private final int autoAnswer;
    private final long startTimestamp;
    private final int ringTimeout;
    private final int callType;
    private final String confid;
    private final String confinfo;
    private final boolean videoCall;
    /**
     * Starts at 0 because the constructor leaves it unset; setStatus is the only way to change it.
     */
    private int status;

    /**
     * Parameter order differs from the sibling classes: linkedId comes before callNumber and
     * callName, and startTimestamp and callType follow directly, so call sites copied from those
     * classes must be reordered.
     */
    public PushCallInfo(Context context, String linkedId, String callNumber, String callName, long startTimestamp, int callType, int autoAnswer, String trunkName, int ringTimeout, String confid, String confinfo, boolean videoCall) {
        this.context = context;
        this.linkedId = linkedId;
        this.callNumber = callNumber;
        this.callName = callName;
        this.startTimestamp = startTimestamp;
        this.callType = callType;
        this.autoAnswer = autoAnswer;
        this.trunkName = trunkName;
        this.ringTimeout = ringTimeout;
        this.confid = confid;
        this.confinfo = confinfo;
        this.videoCall = videoCall;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public int getAutoAnswer() {
        return autoAnswer;
    }

    public String getTrunkName() {
        return trunkName;
    }

    public Context getContext() {
        return context;
    }

    public String getConfid() {
        return confid;
    }

    public String getCallName() {
        return callName;
    }

    public int getStatus() {
        return status;
    }

    public String getConfinfo() {
        return confinfo;
    }

    public int getCallType() {
        return callType;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public int getRingTimeout() {
        return ringTimeout;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    /**
     * Any int is accepted; no range or transition between values is checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
