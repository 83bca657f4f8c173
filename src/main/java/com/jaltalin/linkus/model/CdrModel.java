/*
 * Holds one call detail record as strings and numbers, and orders records newest first by start
 * time. CallLogModel compares its status string against the status constants declared here to pick
 * labels and detect missed calls. Apart from isInternalCall and compareTo, the class only stores
 * and returns values.
 */
package com.jaltalin.linkus.model;

import androidx.annotation.NonNull;

public class CdrModel implements Comparable<CdrModel> {

    /**
     * Exact lowercase strings; the comparisons shown use equals, so case must match.
     */
    public static final String CALL_STATUS_ANSWERED = "answer";
    public static final String CALL_STATUS_CALLOUT = "callout";
    public static final String CALL_STATUS_NO_ANSWER = "noanswer";

    /**
     * Call type string constants; nothing in this class reads them.
     */
    public static final String CALL_TYPE_LOCAL = "local";
    public static final String CALL_TYPE_SERVER = "server";

    /**
     * 表示cdr已读
     */
    public static final String CDR_READ_YES = "yes";
    /**
     * Primitive id and startTime default to 0 when unset, and every String field defaults to null.
     */
    private long id;
    private String callee;
    private String caller;
    /**
     * The only value compareTo reads.
     */
    private long startTime;
    /**
     * billableseconds and duration are kept as strings, so any arithmetic on them needs parsing
     * first.
     */
    private String billableseconds;
    /**
     * 呼叫状态
     */
    private String status;
    /**
     * Conference number
     */
    private String conference;
    private String linkedid;
    private String duration;
    /**
     * Read flag kept as a string; CDR_READ_YES is the value that marks the read case.
     */
    private String isread;
    private String type;
    private String userField;
    private String callerName;
    private String callReport;
    private String reasonpartya;
    /**
     * Call Queue number
     */
    private String fromqueue;

    public String getBillableseconds() {
        return billableseconds;
    }

    public String getCallReport() {
        return callReport;
    }

    public String getCallee() {
        return callee;
    }

    public String getCaller() {
        return caller;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getConference() {
        return conference;
    }

    public String getDuration() {
        return duration;
    }

    public String getFromqueue() {
        return fromqueue;
    }

    public long getId() {
        return id;
    }

    public String getIsread() {
        return isread;
    }

    public String getLinkedid() {
        return linkedid;
    }

    public String getReasonpartya() {
        return reasonpartya;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUserField() {
        return userField;
    }

    /**
     * Case-sensitive exact match on "Internal"; because the literal is the receiver, a null
     * userField returns false instead of throwing.
     */
    public boolean isInternalCall() {
        return "Internal".equals(userField);
    }

    public void setBillableseconds(String billableseconds) {
        this.billableseconds = billableseconds;
    }

    public void setCallReport(String callReport) {
        this.callReport = callReport;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public void setConference(String conference) {
        this.conference = conference;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFromqueue(String fromqueue) {
        this.fromqueue = fromqueue;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setLinkedid(String linkedid) {
        this.linkedid = linkedid;
    }

    public void setReasonpartya(String reasonpartya) {
        this.reasonpartya = reasonpartya;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserField(String userField) {
        this.userField = userField;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every field, so logged output includes numbers and caller names.
        return "CdrModel{" +
                "id=" + id +
                ", callee='" + callee + '\'' +
                ", caller='" + caller + '\'' +
                ", startTime=" + startTime +
                ", billableseconds='" + billableseconds + '\'' +
                ", status='" + status + '\'' +
                ", conference='" + conference + '\'' +
                ", linkedid='" + linkedid + '\'' +
                ", duration='" + duration + '\'' +
                ", isread='" + isread + '\'' +
                ", type='" + type + '\'' +
                ", userField='" + userField + '\'' +
                ", callerName='" + callerName + '\'' +
                ", callReport='" + callReport + '\'' +
                ", reasonpartya='" + reasonpartya + '\'' +
                ", fromqueue='" + fromqueue + '\'' +
                '}';
    }

    /**
     * 按照时间降序
     */
    @Override
    public int compareTo(@NonNull CdrModel o) {
        // Arguments are reversed: records starting at 500 and 300 give -1 for the 500 one, putting
        // it first; equal start times compare as 0, leaving their order to the sort algorithm.
        return Long.compare(o.getStartTime(), getStartTime());
    }

}
