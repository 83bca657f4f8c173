/*
 * Response holder pairing an error code and message with a list of ConversationVo. Because
 * ConversationVo is Comparable, the list can be sorted by last message time without a separate
 * comparator.
 */
package com.jaltalin.linkus.message.vo;

import java.util.List;

public class ConversationsResponseVo {

    private int errcode;

    private String errmsg;

    private List<ConversationVo> cnvs;

    public List<ConversationVo> getCnvs() {
        return cnvs;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setCnvs(List<ConversationVo> cnvs) {
        this.cnvs = cnvs;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

}
