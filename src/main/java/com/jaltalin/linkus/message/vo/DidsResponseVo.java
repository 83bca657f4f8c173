/*
 * Response holder with an error code and message, the last country code, the last selected DID as
 * an int, and a list of DidVo. Its members are plain accessors plus a toString of all five fields.
 */
package com.jaltalin.linkus.message.vo;

import java.util.List;

public class DidsResponseVo {

    private int errcode;

    private String errmsg;

    private String last_country_code;

    private int last_selected_did;

    private List<DidVo> dids;

    public List<DidVo> getDids() {
        return dids;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getLast_country_code() {
        return last_country_code;
    }

    public int getLast_selected_did() {
        return last_selected_did;
    }

    public void setDids(List<DidVo> dids) {
        this.dids = dids;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setLast_country_code(String last_country_code) {
        this.last_country_code = last_country_code;
    }

    public void setLast_selected_did(int last_selected_did) {
        this.last_selected_did = last_selected_did;
    }

    @Override
    public String toString() {
        // dids is appended through the list's own toString, which for standard Java lists calls
        // DidVo.toString on each element, so the output grows with the list size.
        return "DidsResponseVo{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", last_country_code='" + last_country_code + '\'' +
                ", last_selected_did=" + last_selected_did +
                ", dids=" + dids +
                '}';
    }
}
