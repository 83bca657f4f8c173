/*
 * Carries a response made of an integer error code, an error message and a list of QueueVo
 * entries. Each field is read and written through plain getters and setters with no checks.
 */
package com.jaltalin.linkus.message.transfer.vo;

import java.util.List;

public class TransferQueueResponseVo {

    private int errcode;

    private String errmsg;

    private List<QueueVo> queue_opts;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<QueueVo> getQueue_opts() {
        return queue_opts;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setQueue_opts(List<QueueVo> queue_opts) {
        this.queue_opts = queue_opts;
    }

}
