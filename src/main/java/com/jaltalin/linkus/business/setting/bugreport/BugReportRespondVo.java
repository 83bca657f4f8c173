/*
 * Plain data holder for a bug-report server reply, with a status code, success flag, timestamp,
 * URL and a nested OssTokenResponseVo. Every field is set and read only through its getter and
 * setter.
 */
package com.jaltalin.linkus.business.setting.bugreport;

public class BugReportRespondVo {

    private int code;
    private OssTokenResponseVo ossTokenResponseVo;
    private boolean success;
    private long timestamp;
    private String url;

    public int getCode() {
        return this.code;
    }

    /**
     * The getter and setter pair for the nested reply is named "Response", not after the field, so
     * a bean mapper that goes by accessor names would see a property called "response".
     */
    public OssTokenResponseVo getResponse() {
        return this.ossTokenResponseVo;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResponse(OssTokenResponseVo ossTokenResponseVo) {
        this.ossTokenResponseVo = ossTokenResponseVo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
