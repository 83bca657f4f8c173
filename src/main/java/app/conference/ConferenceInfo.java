/*
 * Carries the details of one conference call as thirteen values set once by the constructor,
 * readable through getters and printable as one line through toString. The fields are not final,
 * yet no method here reassigns them, so each object keeps the values it was built with.
 * ringTimeout is stored and printed by toString but has no getter, so code outside the class
 * cannot read it directly.
 */
package app.conference;

import android.content.Context;

public class ConferenceInfo {

    private Context context;
    private int callId;
    private String callNumber;
    private String callName;
    private String linkedId;
    private String trunkName;
    private int autoAnswer;
    private long startTimestamp;
    private int ringTimeout;
    private int callType;
    private String confid;
    private String confinfo;

    /**
     * Stored verbatim as a string; nothing in this class parses or checks its contents.
     */
    private String memberstr;

    /**
     * Argument order differs from the field declaration order, so positional callers must follow
     * this signature, where callNumber comes before callName and autoAnswer sits between trunkName
     * and startTimestamp.
     */
    public ConferenceInfo(Context context, int callId, String callNumber, String callName, String linkedId, String trunkName, int autoAnswer, long startTimestamp, int ringTimeout, int callType, String confid, String confinfo, String memberstr) {
        this.context = context;
        this.callId = callId;
        this.callNumber = callNumber;
        this.callName = callName;
        this.linkedId = linkedId;
        this.trunkName = trunkName;
        this.autoAnswer = autoAnswer;
        this.startTimestamp = startTimestamp;
        this.ringTimeout = ringTimeout;
        this.callType = callType;
        this.confid = confid;
        this.confinfo = confinfo;
        this.memberstr = memberstr;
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

    public int getCallType() {
        return callType;
    }

    public String getConfid() {
        return confid;
    }

    public String getConfinfo() {
        return confinfo;
    }

    public Context getContext() {
        return context;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public String getMemberstr() {
        return memberstr;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getTrunkName() {
        return trunkName;
    }

    /**
     * The label reads ConferenceInfoModel rather than the class name, so log searches must use
     * that text; string fields are wrapped in single quotes and null ones print as null, while
     * context prints through its own toString.
     */
    @Override
    public String toString() {
        return "ConferenceInfoModel{" +
                "context=" + context +
                ", callId=" + callId +
                ", callNumber='" + callNumber + '\'' +
                ", callName='" + callName + '\'' +
                ", linkedId='" + linkedId + '\'' +
                ", trunkName='" + trunkName + '\'' +
                ", autoAnswer=" + autoAnswer +
                ", startTimestamp=" + startTimestamp +
                ", ringTimeout=" + ringTimeout +
                ", callType=" + callType +
                ", confid='" + confid + '\'' +
                ", confinfo='" + confinfo + '\'' +
                ", memberstr='" + memberstr + '\'' +
                '}';
    }
}
