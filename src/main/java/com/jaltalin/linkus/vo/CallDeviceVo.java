/*
 * Holds one device entry read from JSON by fastjson: descriptive device strings, four integer CTI
 * values and a nested CallVo. VoParseUtils.parseCallDeviceVo builds instances from a JSON string,
 * and keys are matched to the underscore-named setters, so renaming a field or accessor changes
 * which key it binds to.
 */
package com.jaltalin.linkus.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class CallDeviceVo<T> {

    private String device_full_name;

    private String device_ip;

    private String device_name;

    private String device_type;

    private String device_uri;

    /**
     * Absent keys leave these four ints at 0, so a missing value can't be told apart from an
     * explicit 0.
     */
    private int dyncrm_cti;

    private int linkus_cti;

    private int teams_cti;

    private int web_cti;

    /**
     * Binds the JSON key "call" to this field; without the annotation fastjson would look for
     * "callVo", and the nested call would stay null.
     */
    @JSONField(name = "call")
    private CallVo callVo;

    public CallVo getCallVo() {
        return callVo;
    }

    public String getDevice_full_name() {
        return device_full_name;
    }

    public String getDevice_ip() {
        return device_ip;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDevice_uri() {
        return device_uri;
    }

    public int getDyncrm_cti() {
        return dyncrm_cti;
    }

    public int getLinkus_cti() {
        return linkus_cti;
    }

    public int getTeams_cti() {
        return teams_cti;
    }

    public int getWeb_cti() {
        return web_cti;
    }

    public void setCallVo(CallVo callVo) {
        this.callVo = callVo;
    }

    public void setDevice_full_name(String device_full_name) {
        this.device_full_name = device_full_name;
    }

    public void setDevice_ip(String device_ip) {
        this.device_ip = device_ip;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_uri(String device_uri) {
        this.device_uri = device_uri;
    }

    public void setDyncrm_cti(int dyncrm_cti) {
        this.dyncrm_cti = dyncrm_cti;
    }

    public void setLinkus_cti(int linkus_cti) {
        this.linkus_cti = linkus_cti;
    }

    public void setTeams_cti(int teams_cti) {
        this.teams_cti = teams_cti;
    }

    public void setWeb_cti(int web_cti) {
        this.web_cti = web_cti;
    }
}
