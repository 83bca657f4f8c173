/*
 * Bundles the details of one conference request into an immutable object: all eighteen fields are
 * final, filled by the single constructor, and read back through plain getters with no setters.
 * The long positional constructor is the only way in, so callers must match its argument order
 * exactly, since several neighbouring parameters share a type and a swap would still compile.
 */
package app.conference;

import android.content.Context;

public class ConferenceRequest {

    private final Context context;
    private final String callNumber;
    private final String callName;
    private final String confPassword;
    private final String linkedId;
    private final String trunkName;
    /**
     * Typed as Object, so callers must cast getExtraData's result to whatever type they stored;
     * nothing here checks it.
     */
    private final Object extraData;
    private final String confinfo;
    private final String confid;
    /**
     * memberList and memberstr are separate strings; both are stored verbatim and this class never
     * parses either.
     */
    private final String memberList;
    private final String memberstr;
    private final String userId;
    private final String deviceId;
    private final long startTimestamp;
    private final int ringTimeout;
    private final int autoAnswer;
    private final int callId;
    private final boolean videoCall;

    /**
     * For example, callNumber and callName are adjacent String parameters, as are confPassword,
     * deviceId and userId, so swapping them gives no compile error. No argument is checked, so
     * null values are stored and returned as given.
     */
    public ConferenceRequest(Context context, int callId, String callNumber, String callName, String linkedId, String trunkName, int autoAnswer, long startTimestamp, int ringTimeout, String confid, Object extraData, String confinfo, boolean videoCall, String memberstr, String confPassword, String deviceId, String userId, String memberList) {
        this.context = context;
        this.callId = callId;
        this.callNumber = callNumber;
        this.callName = callName;
        this.linkedId = linkedId;
        this.trunkName = trunkName;
        this.autoAnswer = autoAnswer;
        this.startTimestamp = startTimestamp;
        this.ringTimeout = ringTimeout;
        this.confid = confid;
        this.extraData = extraData;
        this.confinfo = confinfo;
        this.videoCall = videoCall;
        this.memberstr = memberstr;
        this.confPassword = confPassword;
        this.deviceId = deviceId;
        this.userId = userId;
        this.memberList = memberList;
    }

    public int getAutoAnswer() {
        return autoAnswer;
    }

    public int getCallId() {
        return callId;
    }

    public String getCallName() {
        return callName;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public int getRingTimeout() {
        return ringTimeout;
    }


    public String getConfid() {
        return confid;
    }

    public String getMemberList() {
        return memberList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Context getContext() {
        return context;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public String getUserId() {
        return userId;
    }

    public Object getExtraData() {
        return extraData;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public String getConfinfo() {
        return confinfo;
    }


    public long getStartTimestamp() {
        return startTimestamp;
    }


    public String getTrunkName() {
        return trunkName;
    }

    public String getMemberstr() {
        return memberstr;
    }

    public boolean isVideoCall() {
        return videoCall;
    }
}
