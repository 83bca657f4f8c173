/*
 * Holds the details of a new-conference notice: six values set by the constructor and read through
 * getters, plus a start time that stays at its initial value.
 */
package app.conference;

import android.content.Context;

public class PushNewConference {

    private Context context;
    private String linkedId;
    private String admin;
    /**
     * No constructor or method assigns this, so getStartTimestamp returns 0 for every instance.
     */
    private long startTimestamp = 0;
    private int ringTimeout;
    private int callType;
    private int notifyType;

    public PushNewConference(Context context, String linkedId, String admin, int ringTimeout, int callType, int notifyType) {
        this.context = context;
        this.linkedId = linkedId;
        this.admin = admin;
        this.ringTimeout = ringTimeout;
        this.callType = callType;
        this.notifyType = notifyType;
    }

    public String getAdmin() {
        return admin;
    }

    public int getCallType() {
        return callType;
    }

    public Context getContext() {
        return context;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * Labelled PushNewConferenceModel rather than the class name; ringTimeout has no getter, so
     * this text is the only place its value shows outside the object.
     */
    @Override
    public String toString() {
        return "PushNewConferenceModel{" +
                "context=" + context +
                ", linkedId='" + linkedId + '\'' +
                ", admin='" + admin + '\'' +
                ", startTimestamp=" + startTimestamp +
                ", ringTimeout=" + ringTimeout +
                ", callType=" + callType +
                ", notifyType=" + notifyType +
                '}';
    }
}
