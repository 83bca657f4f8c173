/*
 * Holds the state of one call in progress as a mutable, serializable value object: its
 * identifiers, caller identity, timing values, toggle flags, conference and video details, and a
 * free slot for any attached object. Apart from the constructors and a few derived checks, every
 * method reads or writes one field directly, with no validation and no synchronization, so callers
 * decide the meaning and order of updates. Three checks are computed rather than stored: isRing
 * and isAccept read the numeric callState, and isRealAnswer compares callStatus with the ANSWER
 * constant.
 */
package com.jaltalin.linkus.model;

import java.io.Serializable;

/**
 * Serializable means every non-transient instance field is written out, including the untyped
 * object field, so anything stored there must itself be serializable or null.
 */
public class InCallModel implements Serializable {

    /**
     * A fixed serialVersionUID lets a serialized instance be read back after compatible field
     * changes; changing this value makes previously serialized instances fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = -6284708048556064753L;
    /**
     * Set from the constructor argument, or to -1 by the three-argument constructor, which takes
     * no id; it can be replaced later through setCallId.
     */
    private int callId;
    private String linkedId;
    private String confId;
    private String callName;
    private String callNumber;
    private String trunk;

    /**
     * Both timing fields start at 0 and hold whatever long the caller stores; the class performs
     * no clock reads or unit conversion.
     */
    private long startTime = 0;
    private long incomeTime = 0;

    private boolean isMute = false;
    private boolean isHold = false;
    private boolean isRecord = false;
    private boolean isRecordAble = false;

    /**
     * Kept separately from isRecordAble, and no method here combines the two; callers must consult
     * both to decide whether recording is allowed.
     */
    private boolean alwaysDisableRecord = false;
    private boolean isTransfer = false;
    private boolean isMultiparty = false;
    private boolean isCallOut = false;
    /**
     * Starts at 0, so a fresh call reports isRing true. isRing is true for any value below 4, and
     * isAccept only for exactly 5. A value of 4, or anything above 5, makes both return false.
     */
    private int callState = 0;
    private boolean inBroadcast = false;
    private String cdrId;
    private int callType;
    /**
     * Final, so it is fixed once by whichever constructor runs. The first constructor copies
     * confAdmin into it, and the others copy callNumber. Later setters never change it.
     */
    private final String originNumber;

    private long startTimestamp;

    private String newCallerId;
    private String newCallerName;
    private String confAdmin;
    private String callStatus;
    private String sipCallId;
    private String company;
    /**
     * A plain flag changed only through setAnswer; it is independent of callStatus, so isAnswer
     * and isRealAnswer can disagree.
     */
    private boolean isAnswer;

    private String unique;
    private String deviceUri;
    private String webConferenceId;
    private String webChannelId;
    private int winId;
    private int videoStatus;
    private long holdStartTime;
    // callStatus value of a call that has really been answered
    static String ANSWER = "answer";

    /**
     * Defaults to -1 rather than 0, so the default can be told apart from any non-negative scale
     * that has been stored.
     */
    private float scaleXY = -1;
    private boolean isShowRemoteSmall = false;
    private int holdStatus;
    /**
     * Starts as an empty string rather than null. It stays non-null unless setPreviewStatus is
     * passed null.
     */
    private String previewStatus = "";
    private String contactType;
    private String contactSuffix;

    /**
     * Can hold a value of any type. Because it takes part in serialization, storing a
     * non-serializable object makes writing this model throw NotSerializableException.
     */
    private Object object;

    private String privateSessionId;
    private String callNoteId;
    private boolean triggerCallNotePopup;
    private boolean callNoteDisplay;

    /**
     * Starts as an empty string, like previewStatus, so it is non-null until a setter stores null.
     */
    private String specialcall = "";
    private String numberEncryption;

    private String groupId;

    private boolean autoAnswer=false;
    private boolean isCampaign;

    /**
     * Unlike the other constructors, this one sets originNumber from confAdmin, not callNumber.
     * For example, new InCallModel(3, "c1", "Ann", "200", "t1", "100") gives getOriginNumber()
     * "100" while getCallNumber() is "200". If confAdmin is null, originNumber stays null for
     * good.
     */
    public InCallModel(int callId, String confId, String callName, String callNumber, String trunk, String confAdmin) {
        this.callId = callId;
        this.confId = confId;
        this.callName = callName;
        this.callNumber = callNumber;
        this.trunk = trunk;
        this.confAdmin = confAdmin;
        this.originNumber = confAdmin;
    }

    /**
     * Fills in the id, name, number and trunk. Conference fields stay null and getConfAdmin
     * returns an empty string.
     */
    public InCallModel(int callId, String callName, String callNumber, String trunk) {
        this.callId = callId;
        this.callName = callName;
        this.callNumber = callNumber;
        this.trunk = trunk;
        this.originNumber = callNumber;
    }

    /**
     * Used when no call id exists yet; -1 marks the id as unassigned until setCallId replaces it.
     */
    public InCallModel(String callName, String callNumber, String trunk) {
        this.callId = -1;
        this.callName = callName;
        this.callNumber = callNumber;
        this.trunk = trunk;
        this.originNumber = callNumber;
    }

    /**
     * Only the id and number are filled in. callName and trunk stay null until their setters run,
     * and their getters return null.
     */
    public InCallModel(int callId, String callNumber) {
        this.callId = callId;
        this.callNumber = callNumber;
        this.originNumber = callNumber;
    }

    public int getCallId() {
        return callId;
    }

    public String getCallName() {
        return callName;
    }

    public String getCallNoteId() {
        return callNoteId;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public int getCallState() {
        return callState;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public int getCallType() { return callType;}

    public String getCdrId() {
        return cdrId;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Turns a null confAdmin into an empty string, so callers can compare or display the result
     * without a null check. The stored field can still be null.
     */
    public String getConfAdmin() {
        return confAdmin == null ? "" : confAdmin;
    }

    public String getConfId() {
        return confId;
    }

    public String getContactSuffix() {
        return contactSuffix;
    }

    public String getContactType() {
        return contactType;
    }

    public String getDeviceUri() {
        return deviceUri;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getHoldStartTime() {
        return holdStartTime;
    }

    public int getHoldStatus() {
        return holdStatus;
    }

    public long getIncomeTime() {
        return incomeTime;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public String getNewCallerId() {
        return newCallerId;
    }

    /**
     * Like getConfAdmin, this turns a null into an empty string. getNewCallerId has no such guard
     * and can return null.
     */
    public String getNewCallerName() {
        return newCallerName == null ? "" : newCallerName;
    }

    public String getNumberEncryption() {
        return numberEncryption;
    }

    public Object getObject() { return object; }

    /**
     * Returns the number captured at construction even after setCallNumber has changed the current
     * number, so the two getters can differ.
     */
    public String getOriginNumber() {
        return originNumber;
    }

    public String getPreviewStatus() {
        return previewStatus;
    }

    public String getPrivateSessionId() {
        return privateSessionId;
    }

    public float getScaleXY() {
        return scaleXY;
    }

    public String getSipCallId() {
        return sipCallId;
    }

    public String getSpecialcall() {
        return specialcall;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getTrunk() {
        return trunk;
    }

    public String getUnique() {
        return unique;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public String getWebChannelId() {
        return webChannelId;
    }

    public String getWebConferenceId() {
        return webConferenceId;
    }

    public int getWinId() {
        return winId;
    }

    /**
     * True only when callState is exactly 5; it reads the same field as isRing, so setCallState is
     * the only way to change either result.
     */
    public boolean isAccept() {
        return callState == 5;
    }

    public boolean isAlwaysDisableRecord() {
        return alwaysDisableRecord;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public boolean isAutoAnswer() {
        return autoAnswer;
    }

    public boolean isCallNoteDisplay() { return callNoteDisplay;}

    public boolean isCallOut() {
        return isCallOut;
    }

    public boolean isCampaign() {
        return isCampaign;
    }

    public boolean isHold() {
        return isHold;
    }

    public boolean isInBroadcast() {
        return inBroadcast;
    }

    public boolean isMultiparty() {
        return isMultiparty;
    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * Calls equals on the constant, so a null callStatus gives false instead of throwing. The
     * comparison is case-sensitive, so "Answer" does not match.
     */
    public boolean isRealAnswer() {
        return ANSWER.equals(callStatus);
    }

    public boolean isRecord() {
        return isRecord;
    }

    public boolean isRecordAble() {
        return isRecordAble;
    }

    /**
     * Uses a strict bound: states 0 to 3, and any negative value, count as ringing, while 4 and
     * above do not.
     */
    public boolean isRing() {
        return callState < 4;
    }

    public boolean isShowRemoteSmall() {
        return isShowRemoteSmall;
    }

    public boolean isTransfer() {
        return isTransfer;
    }

    public boolean isTriggerCallNotePopup() {return triggerCallNotePopup;}

    public void setAlwaysDisableRecord(boolean alwaysDisableRecord) {
        this.alwaysDisableRecord = alwaysDisableRecord;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setAutoAnswer(boolean autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setCallNoteDisplay(boolean callNoteDisplay) {
        this.callNoteDisplay = callNoteDisplay;
    }

    public void setCallNoteId(String callNoteId) {
        this.callNoteId = callNoteId;
    }

    /**
     * Changes only the current number. originNumber is final and keeps its constructor value.
     */
    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setCallOut(boolean callOut) {
        isCallOut = callOut;
    }

    /**
     * Any int is accepted without range checks. The stored value alone drives isRing and isAccept.
     */
    public void setCallState(int callState) {
        this.callState = callState;
    }

    /**
     * Feeds isRealAnswer, which is true only after this is given exactly the ANSWER string; it
     * does not update the separate isAnswer flag.
     */
    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCampaign(boolean campaign) {
        isCampaign = campaign;
    }

    public void setCdrId(String cdrId) {
        this.cdrId = cdrId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Does not touch originNumber, even for an instance built by the constructor that copied
     * confAdmin into it.
     */
    public void setConfAdmin(String confAdmin) {
        this.confAdmin = confAdmin;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setContactSuffix(String contactSuffix) {
        this.contactSuffix = contactSuffix;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setDeviceUri(String deviceUri) {
        this.deviceUri = deviceUri;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHold(boolean hold) {
        isHold = hold;
    }

    public void setHoldStartTime(long holdStartTime) {
        this.holdStartTime = holdStartTime;
    }

    public void setHoldStatus(int holdStatus) {
        this.holdStatus = holdStatus;
    }

    public void setInBroadcast(boolean inBroadcast) {
        this.inBroadcast = inBroadcast;
    }

    public void setIncomeTime(long incomeTime) {
        this.incomeTime = incomeTime;
    }

    public void setLinkedId(String linkedId) {
        this.linkedId = linkedId;
    }

    public void setMultiparty(boolean multiparty) {
        isMultiparty = multiparty;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setNewCallerId(String newCallerId) {
        this.newCallerId = newCallerId;
    }

    public void setNewCallerName(String newCallerName) {
        this.newCallerName = newCallerName;
    }

    public void setNumberEncryption(String numberEncryption) {
        this.numberEncryption = numberEncryption;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setPreviewStatus(String previewStatus) {
        this.previewStatus = previewStatus;
    }

    public void setPrivateSessionId(String privateSessionId) {
        this.privateSessionId = privateSessionId;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public void setRecordAble(boolean recordAble) {
        isRecordAble = recordAble;
    }

    public void setScaleXY(float scaleXY) {
        this.scaleXY = scaleXY;
    }

    public void setShowRemoteSmall(boolean showRemoteSmall) {
        isShowRemoteSmall = showRemoteSmall;
    }

    public void setSipCallId(String sipCallId) {
        this.sipCallId = sipCallId;
    }

    public void setSpecialcall(String specialcall) {
        this.specialcall = specialcall;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setTransfer(boolean transfer) {
        isTransfer = transfer;
    }

    public void setTriggerCallNotePopup(boolean triggerCallNotePopup) {
        this.triggerCallNotePopup = triggerCallNotePopup;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setWebChannelId(String webChannelId) {
        this.webChannelId = webChannelId;
    }

    public void setWebConferenceId(String webConferenceId) {
        this.webConferenceId = webConferenceId;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }

    @Override
    public String toString() {
        // Leaves out several fields, among them originNumber, object, contactType,
        // privateSessionId, callNoteId, specialcall, numberEncryption, groupId, autoAnswer and
        // isCampaign. Null strings print as null inside the quotes.
        return "InCallModel{" +
                "callId=" + callId +
                ", linkedId='" + linkedId + '\'' +
                ", confId='" + confId + '\'' +
                ", callName='" + callName + '\'' +
                ", callNumber='" + callNumber + '\'' +
                ", trunk='" + trunk + '\'' +
                ", startTime=" + startTime +
                ", incomeTime=" + incomeTime +
                ", isMute=" + isMute +
                ", isHold=" + isHold +
                ", isRecord=" + isRecord +
                ", isRecordAble=" + isRecordAble +
                ", alwaysDisableRecord=" + alwaysDisableRecord +
                ", isTransfer=" + isTransfer +
                ", isMultiparty=" + isMultiparty +
                ", isCallOut=" + isCallOut +
                ", callState=" + callState +
                ", inBroadcast=" + inBroadcast +
                ", cdrId='" + cdrId + '\'' +
                ", callType=" + callType +
                ", startTimestamp=" + startTimestamp +
                ", newCallerId='" + newCallerId + '\'' +
                ", newCallerName='" + newCallerName + '\'' +
                ", confAdmin='" + confAdmin + '\'' +
                ", callStatus='" + callStatus + '\'' +
                ", sipCallId='" + sipCallId + '\'' +
                ", company='" + company + '\'' +
                ", isAnswer=" + isAnswer +
                ", unique='" + unique + '\'' +
                ", deviceUri='" + deviceUri + '\'' +
                ", webConferenceId='" + webConferenceId + '\'' +
                ", webChannelId='" + webChannelId + '\'' +
                ", winId=" + winId +
                ", videoStatus=" + videoStatus +
                ", holdStartTime=" + holdStartTime +
                ", scaleXY=" + scaleXY +
                ", isShowRemoteSmall=" + isShowRemoteSmall +
                ", holdStatus=" + holdStatus +
                ", previewStatus='" + previewStatus + '\'' +
                ", contactSuffix='" + contactSuffix + '\'' +
                '}';
    }
}
