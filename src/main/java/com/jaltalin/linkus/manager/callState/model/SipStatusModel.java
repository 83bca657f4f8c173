/*
 * Carries the state of one call as simple fields, with an optional CallReportModel attached. Every
 * field has a plain getter and setter, and toString prints them all, nesting the report's own
 * toString.
 */
package com.jaltalin.linkus.manager.callState.model;

public class SipStatusModel {
    /**
     * Untyped, so readers must cast it; toString relies on the held object's own toString.
     */
    private Object object;
    /**
     * Numeric callId and string sipCallId are separate identifiers, and nothing keeps them in
     * step.
     */
    private int callId;
    private int statusCode;
    private int status;
    /**
     * An int flag that defaults to 0 when unset; the class gives no meaning to its values.
     */
    private int dontShowMisscall;
    private String callNumber;
    private String newCallerId;
    private String newCallerName;
    private String callStatus;
    private String sipCallId;
    /**
     * Stored as an int, not a boolean, and 0 if never set.
     */
    private int isVideo;// 是不是视频

    /**
     * May stay null; toString then prints callReportModel=null instead of the nested report.
     */
    private CallReportModel callReportModel;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getNewCallerId() {
        return newCallerId;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDontShowMisscall() {
        return dontShowMisscall;
    }

    public void setDontShowMisscall(int dontShowMisscall) {
        this.dontShowMisscall = dontShowMisscall;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setNewCallerId(String newCallerId) {
        this.newCallerId = newCallerId;
    }

    public String getNewCallerName() {
        return newCallerName;
    }

    public void setNewCallerName(String newCallerName) {
        this.newCallerName = newCallerName;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getSipCallId() {
        return sipCallId;
    }

    public void setSipCallId(String sipCallId) {
        this.sipCallId = sipCallId;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public CallReportModel getCallReportModel() {
        return callReportModel;
    }

    public void setCallReportModel(CallReportModel callReportModel) {
        this.callReportModel = callReportModel;
    }

    /**
     * Int fields print bare while string fields are quoted, so an unset callNumber shows as
     * callNumber='null' and an unset callId as callId=0.
     */
    @Override
    public String toString() {
        return "SipStatusModel{" +
                "object=" + object +
                ", callId=" + callId +
                ", statusCode=" + statusCode +
                ", status=" + status +
                ", dontShowMisscall=" + dontShowMisscall +
                ", callNumber='" + callNumber + '\'' +
                ", newCallerId='" + newCallerId + '\'' +
                ", newCallerName='" + newCallerName + '\'' +
                ", callStatus='" + callStatus + '\'' +
                ", sipCallId='" + sipCallId + '\'' +
                ", isVideo=" + isVideo +
                ", callReportModel=" + callReportModel +
                '}';
    }
}
