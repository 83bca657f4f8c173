/*
 * Mutable bean for a match reply that pairs an error code and message with the matched name,
 * company, type and session id. No accessor checks or links fields, so an unset errcode reads 0
 * and each unset string reads null.
 */
package com.jaltalin.linkus.business.matchnumber.vo;

public class RespondMatchVo {

    private String private_session_id;
    /**
     * Kept as a raw int; nothing here marks any value as success or failure.
     */
    private int errcode;
    private String errmsg;
    private String name;
    private String company;
    private String type;

    public String getCompany() {
        return company;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getName() {
        return name;
    }

    public String getPrivate_session_id() {
        return private_session_id;
    }

    public String getType() {
        return type;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivate_session_id(String private_session_id) {
        this.private_session_id = private_session_id;
    }

    public void setType(String type) {
        this.type = type;
    }


}
