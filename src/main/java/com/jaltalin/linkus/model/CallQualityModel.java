/*
 * Carries one call's media-quality statistics, keyed by callId, with each metric kept as the
 * string it was given. Values come either from the five-argument constructor or from setters on an
 * empty instance. Nothing is parsed or validated, and toString prints the whole set.
 */
package com.jaltalin.linkus.model;

public class CallQualityModel {

    /**
     * Primitive int, so it reads 0 until setCallId is called.
     */
    private int callId;
    /**
     * Every String field stays null until it is set, and its getter then returns null.
     */
    private String remoteAddr;
    /**
     * The rx and tx fields form matching pairs with the same suffixes, each stored exactly as
     * passed in, with no unit conversion.
     */
    private String rxLossRate;
    private String rxTotal;
    private String rxLoss;
    private String rxDup;
    private String rxRecord;
    private String rxJitter;
    private String rxLevel;
    private String txLossRate;
    private String txTotal;
    private String txLoss;
    private String txDup;
    private String txRecord;
    private String txJitter;
    private String txLevel;
    /**
     * Stored as a string like the other metrics, and one of the five fields the short constructor
     * fills.
     */
    private String rtt;

    /**
     * Getters and setters only read and write the fields; no setter checks its argument, so a null
     * or malformed string is kept as given.
     */
    public int getCallId() {
        return callId;
    }

    public String getRemoteAddr() {
        return remoteAddr;
    }

    public String getRtt() {
        return rtt;
    }

    public String getRxDup() {
        return rxDup;
    }

    public String getRxJitter() {
        return rxJitter;
    }

    public String getRxLevel() {
        return rxLevel;
    }

    public String getRxLoss() {
        return rxLoss;
    }

    public String getRxLossRate() {
        return rxLossRate;
    }

    public String getRxRecord() {
        return rxRecord;
    }

    public String getRxTotal() {
        return rxTotal;
    }

    public String getTxDup() {
        return txDup;
    }

    public String getTxJitter() {
        return txJitter;
    }

    public String getTxLevel() {
        return txLevel;
    }

    public String getTxLoss() {
        return txLoss;
    }

    public String getTxLossRate() {
        return txLossRate;
    }

    public String getTxRecord() {
        return txRecord;
    }

    public String getTxTotal() {
        return txTotal;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    public void setRtt(String rtt) {
        this.rtt = rtt;
    }

    public void setRxDup(String rxDup) {
        this.rxDup = rxDup;
    }

    public void setRxJitter(String rxJitter) {
        this.rxJitter = rxJitter;
    }

    public void setRxLevel(String rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void setRxLoss(String rxLoss) {
        this.rxLoss = rxLoss;
    }

    public void setRxLossRate(String rxLossRate) {
        this.rxLossRate = rxLossRate;
    }

    public void setRxRecord(String rxRecord) {
        this.rxRecord = rxRecord;
    }

    public void setRxTotal(String rxTotal) {
        this.rxTotal = rxTotal;
    }

    public void setTxDup(String txDup) {
        this.txDup = txDup;
    }

    public void setTxJitter(String txJitter) {
        this.txJitter = txJitter;
    }

    public void setTxLevel(String txLevel) {
        this.txLevel = txLevel;
    }

    public void setTxLoss(String txLoss) {
        this.txLoss = txLoss;
    }

    public void setTxLossRate(String txLossRate) {
        this.txLossRate = txLossRate;
    }

    public void setTxRecord(String txRecord) {
        this.txRecord = txRecord;
    }

    public void setTxTotal(String txTotal) {
        this.txTotal = txTotal;
    }

    /**
     * Lists every field and prints "null" for any never set, so a partly filled instance can still
     * be logged in full.
     */
    @Override
    public String toString() {
        return "CallQualityModel{" +
                "callId=" + callId +
                ", remoteAddr='" + remoteAddr + '\'' +
                ", rxLossRate='" + rxLossRate + '\'' +
                ", rxTotal='" + rxTotal + '\'' +
                ", rxLoss='" + rxLoss + '\'' +
                ", rxDup='" + rxDup + '\'' +
                ", rxRecord='" + rxRecord + '\'' +
                ", rxJitter='" + rxJitter + '\'' +
                ", rxLevel='" + rxLevel + '\'' +
                ", txLossRate='" + txLossRate + '\'' +
                ", txTotal='" + txTotal + '\'' +
                ", txLoss='" + txLoss + '\'' +
                ", txDup='" + txDup + '\'' +
                ", txRecord='" + txRecord + '\'' +
                ", txJitter='" + txJitter + '\'' +
                ", txLevel='" + txLevel + '\'' +
                ", rtt='" + rtt + '\'' +
                '}';
    }

    /**
     * Fills only these five values; callId stays 0 while remoteAddr and the remaining rx and tx
     * fields stay null.
     */
    public CallQualityModel(String rxLossRate, String rxJitter, String txLossRate, String txJitter, String rtt) {
        this.rxLossRate = rxLossRate;
        this.rxJitter = rxJitter;
        this.txLossRate = txLossRate;
        this.txJitter = txJitter;
        this.rtt = rtt;
    }

    /**
     * Leaves every field at its default so each value can be supplied through the setters.
     */
    public CallQualityModel() {
    }
}
