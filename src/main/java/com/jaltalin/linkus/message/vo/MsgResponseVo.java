/*
 * Response holder pairing an error code and message with a list of MsgsVo. MsgWrapVo holds single
 * MsgsVo items and gives them an order.
 */
package com.jaltalin.linkus.message.vo;

import java.util.List;

public class MsgResponseVo {

    private int errcode;

    private String errmsg;

    private List<MsgsVo> msgs;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<MsgsVo> getMsgs() {
        return msgs;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setMsgs(List<MsgsVo> msgs) {
        this.msgs = msgs;
    }

}
