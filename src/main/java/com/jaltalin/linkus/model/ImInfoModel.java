/*
 * Holds one user's IM account settings: id, token, app key, type, status, expiry and file size.
 * All are kept as raw strings with plain getters and setters, and nothing is parsed or validated
 * here.
 */
package com.jaltalin.linkus.model;

public class ImInfoModel {

    /**
     * IM帐号
     */
    private String imId;

    /**
     * IM密码
     */
    private String imToken;

    /**
     * im_appkey
     */
    private String imAppkey;

    /**
     * IM类型
     */
    private String imType;

    /**
     * IM状态
     */
    private String imStatus;

    /**
     * 过期时间
     */
    private String imRevokeTime;

    /**
     * Stored as text; any numeric use needs parsing by the caller, and the value may be null.
     */
    private String imfilesize;

    public String getImAppkey() {
        return imAppkey;
    }

    public String getImId() {
        return imId;
    }

    public String getImRevokeTime() {
        return imRevokeTime;
    }

    public String getImStatus() {
        return imStatus;
    }

    public String getImToken() {
        return imToken;
    }

    public String getImType() {
        return imType;
    }

    public String getImfilesize() {
        return imfilesize;
    }

    public void setImAppkey(String imAppkey) {
        this.imAppkey = imAppkey;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    /**
     * Stored as given; no date parsing or expiry check happens in this class.
     */
    public void setImRevokeTime(String imRevokeTime) {
        this.imRevokeTime = imRevokeTime;
    }

    public void setImStatus(String imStatus) {
        this.imStatus = imStatus;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public void setImfilesize(String imfilesize) {
        this.imfilesize = imfilesize;
    }

    /**
     * Prints all seven fields in declaration order, including the token value; unset fields print
     * as null.
     */
    @Override
    public String toString() {
        return "ImInfoModel{" +
                "imId='" + imId + '\'' +
                ", imToken='" + imToken + '\'' +
                ", imAppkey='" + imAppkey + '\'' +
                ", imType='" + imType + '\'' +
                ", imStatus='" + imStatus + '\'' +
                ", imRevokeTime='" + imRevokeTime + '\'' +
                ", imfilesize='" + imfilesize + '\'' +
                '}';
    }
}
