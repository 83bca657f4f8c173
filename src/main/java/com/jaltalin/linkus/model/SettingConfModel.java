/*
 * Serializable bag of call settings: call waiting, DND, ring timeout, a mobile number and a
 * ringing priority. It also holds three forwarding cases (always, busy, no answer), each with
 * target, extension, number and prefix strings. Most getters return fields as stored, but some map
 * null to an empty string, so callers must null-check the rest. The no-answer number and target
 * each have two getter and setter pairs that differ only in letter case but share one field.
 */
package com.jaltalin.linkus.model;

import java.io.Serializable;

public class SettingConfModel implements Serializable {
    /**
     * Explicit serialization version; a serialized copy must match this value to deserialize.
     */
    private static final long serialVersionUID = 6095252575010002638L;
    private String callWaiting;
    private String dnd;
    /**
     * Primitive int, so an instance that is never set reads 0, never null.
     */
    private int ringTimeOut;
    private String mobile;
    private String alwaysForward;
    private String atransferTo;
    private String atransferext;
    private String atransferNum;
    private String atransferprefix;
    private String busyForward;
    private String btrandferTo;
    private String btrandferext;
    private String btransferNum;
    private String btransferprefix;
    private String noAnswerForward;
    private String nTransferTo;
    private String ntransferext;
    private String ntransferprefix;
    private String nTransferNum;
    private String ringingPriorty;

    /**
     * Returns the stored value and may return null.
     */
    public String getAlwaysForward() {
        return alwaysForward;
    }

    public String getAtransferNum() {
        // Maps null to an empty string, so callers can concatenate or compare without a null
        // check; the prefix, mobile and getnTransferNum getters do the same.
        return atransferNum == null ? "" : atransferNum;
    }

    public String getAtransferTo() {
        // Unlike getAtransferNum, this returns null when unset.
        return atransferTo;
    }

    public String getAtransferext() {
        return atransferext;
    }

    public String getAtransferprefix() {
        return atransferprefix == null ? "" : atransferprefix;
    }

    public String getBtrandferTo() {
        return btrandferTo;
    }

    public String getBtrandferext() {
        return btrandferext;
    }

    public String getBtransferNum() {
        return btransferNum == null ? "" : btransferNum;
    }

    public String getBtransferprefix() {
        return btransferprefix == null ? "" : btransferprefix;
    }

    public String getBusyForward() {
        return busyForward;
    }

    public String getCallWaiting() {
        return callWaiting;
    }

    public String getDnd() {
        return dnd;
    }

    /**
     * Example: with mobile never set, this returns an empty string instead of null.
     */
    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    /**
     * Returns the raw field, possibly null; getnTransferNum below reads the same field but maps
     * null to an empty string.
     */
    public String getNTransferNum() {
        return nTransferNum;
    }

    /**
     * Reads the same field as getnTransferTo; both return null when unset.
     */
    public String getNTransferTo() {
        return nTransferTo;
    }

    public String getNoAnswerForward() {
        return noAnswerForward;
    }

    public String getNtransferext() {
        return ntransferext;
    }

    public String getNtransferprefix() {
        return ntransferprefix == null ? "" : ntransferprefix;
    }

    public int getRingTimeOut() {
        return ringTimeOut;
    }

    public String getRingingPriorty() {
        return ringingPriorty;
    }

    /**
     * Same field as getNTransferNum; with nTransferNum unset, this returns an empty string while
     * getNTransferNum returns null.
     */
    public String getnTransferNum() {
        return nTransferNum == null ? "" : nTransferNum;
    }

    public String getnTransferTo() {
        return nTransferTo;
    }

    public void setAlwaysForward(String alwaysForward) {
        this.alwaysForward = alwaysForward;
    }

    public void setAtransferNum(String atransferNum) {
        this.atransferNum = atransferNum;
    }

    public void setAtransferTo(String atransferTo) {
        this.atransferTo = atransferTo;
    }

    public void setAtransferext(String atransferext) {
        this.atransferext = atransferext;
    }

    public void setAtransferprefix(String atransferprefix) {
        this.atransferprefix = atransferprefix;
    }

    public void setBtrandferTo(String btrandferTo) {
        this.btrandferTo = btrandferTo;
    }

    public void setBtrandferext(String btrandferext) {
        this.btrandferext = btrandferext;
    }

    public void setBtransferNum(String btransferNum) {
        this.btransferNum = btransferNum;
    }

    public void setBtransferprefix(String btransferprefix) {
        this.btransferprefix = btransferprefix;
    }

    public void setBusyForward(String busyForward) {
        this.busyForward = busyForward;
    }

    public void setCallWaiting(String callWaiting) {
        this.callWaiting = callWaiting;
    }

    public void setDnd(String dnd) {
        this.dnd = dnd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Writes the same field as setnTransferNum, so whichever setter runs last wins.
     */
    public void setNTransferNum(String nTransferNum) {
        this.nTransferNum = nTransferNum;
    }

    /**
     * Writes the same field as setnTransferTo.
     */
    public void setNTransferTo(String nTransferTo) {
        this.nTransferTo = nTransferTo;
    }

    public void setNoAnswerForward(String noAnswerForward) {
        this.noAnswerForward = noAnswerForward;
    }

    public void setNtransferext(String ntransferext) {
        this.ntransferext = ntransferext;
    }

    public void setNtransferprefix(String ntransferprefix) {
        this.ntransferprefix = ntransferprefix;
    }

    public void setRingTimeOut(int ringTimeOut) {
        this.ringTimeOut = ringTimeOut;
    }

    public void setRingingPriorty(String ringingPriorty) {
        this.ringingPriorty = ringingPriorty;
    }

    public void setnTransferNum(String nTransferNum) {
        this.nTransferNum = nTransferNum;
    }

    public void setnTransferTo(String nTransferTo) {
        this.nTransferTo = nTransferTo;
    }

    /**
     * Reads the raw fields rather than the getters, so unset strings print as the text null, not
     * as empty strings.
     */
    @Override
    public String toString() {
        return "SettingConfModel{" +
                ", callWaiting='" + callWaiting + '\'' +
                ", dnd='" + dnd + '\'' +
                ", ringTimeOut=" + ringTimeOut +
                ", mobile='" + mobile + '\'' +
                ", alwaysForward='" + alwaysForward + '\'' +
                ", atransferTo='" + atransferTo + '\'' +
                ", atransferext='" + atransferext + '\'' +
                ", atransferNum='" + atransferNum + '\'' +
                ", atransferprefix='" + atransferprefix + '\'' +
                ", busyForward='" + busyForward + '\'' +
                ", btrandferTo='" + btrandferTo + '\'' +
                ", btrandferext='" + btrandferext + '\'' +
                ", btransferNum='" + btransferNum + '\'' +
                ", btransferprefix='" + btransferprefix + '\'' +
                ", noAnswerForward='" + noAnswerForward + '\'' +
                ", nTransferTo='" + nTransferTo + '\'' +
                ", ntransferext='" + ntransferext + '\'' +
                ", ntransferprefix='" + ntransferprefix + '\'' +
                ", nTransferNum='" + nTransferNum + '\'' +
                ", ringingPriorty='" + ringingPriorty + '\'' +
                '}';
    }
}
