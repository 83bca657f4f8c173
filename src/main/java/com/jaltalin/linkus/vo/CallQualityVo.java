/*
 * Carries the metrics for one call as plain strings, matched to underscore-named keys through its
 * getters and setters. It implements Serializable, so instances can pass through Java object
 * serialization. Every field is a String, so durations, counts and jitter values are kept as text,
 * and any comparison or arithmetic needs parsing by the caller.
 */
package com.jaltalin.linkus.vo;

import java.io.Serializable;

public class CallQualityVo implements Serializable {

    /**
     * call_id and cdr_id are kept separately, so code that correlates a report with other records
     * must say which of the two identifiers it matches on.
     */
    private String call_id;
    private String cdr_id;
    private String codec;
    private String device_brand;
    private String device_model;
    private String duration;
    private String ice_result;
    private String network_type;
    /**
     * The rx_ fields and the tx_ fields below form parallel sets of four (base value, lost,
     * average jitter, maximum jitter); keep the two sets in step when adding or renaming one.
     */
    private String rx;
    private String rx_avg_jitter;
    private String rx_lost;
    private String rx_max_jitter;
    private String timestamp;
    private String tx;
    private String tx_avg_jitter;
    private String tx_lost;
    private String tx_max_jitter;

    /**
     * Getters return null for any key that was never set, including numeric-looking fields,
     * because nothing here supplies defaults.
     */
    public String getCall_id() {
        return call_id;
    }

    public String getCdr_id() {
        return cdr_id;
    }

    public String getCodec() {
        return codec;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDuration() {
        return duration;
    }

    public String getIce_result() {
        return ice_result;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getRx() {
        return rx;
    }

    public String getRx_avg_jitter() {
        return rx_avg_jitter;
    }

    public String getRx_lost() {
        return rx_lost;
    }

    public String getRx_max_jitter() {
        return rx_max_jitter;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTx() {
        return tx;
    }

    public String getTx_avg_jitter() {
        return tx_avg_jitter;
    }

    public String getTx_lost() {
        return tx_lost;
    }

    public String getTx_max_jitter() {
        return tx_max_jitter;
    }

    /**
     * Setters store values exactly as given, with no trimming, parsing or checks, so empty strings
     * and null pass straight through.
     */
    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public void setCdr_id(String cdr_id) {
        this.cdr_id = cdr_id;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIce_result(String ice_result) {
        this.ice_result = ice_result;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setRx(String rx) {
        this.rx = rx;
    }

    public void setRx_avg_jitter(String rx_avg_jitter) {
        this.rx_avg_jitter = rx_avg_jitter;
    }

    public void setRx_lost(String rx_lost) {
        this.rx_lost = rx_lost;
    }

    public void setRx_max_jitter(String rx_max_jitter) {
        this.rx_max_jitter = rx_max_jitter;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public void setTx_avg_jitter(String tx_avg_jitter) {
        this.tx_avg_jitter = tx_avg_jitter;
    }

    public void setTx_lost(String tx_lost) {
        this.tx_lost = tx_lost;
    }

    public void setTx_max_jitter(String tx_max_jitter) {
        this.tx_max_jitter = tx_max_jitter;
    }
}
