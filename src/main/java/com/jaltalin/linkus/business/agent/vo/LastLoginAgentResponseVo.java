/*
 * Holds a response carrying an error code, a sub-message and the list of queues last logged in,
 * stored and returned without any checking.
 */
package com.jaltalin.linkus.business.agent.vo;

import java.io.Serializable;
import java.util.List;

public class LastLoginAgentResponseVo implements Serializable {
    private int errcode;
    private String submsg;

    /**
     * Null until setQueue_login_last is called.
     */
    private List<LastLoginQueueVo> queue_login_last;

    public int getErrcode() {
        return errcode;
    }

    public List<LastLoginQueueVo> getQueue_login_last() {
        return queue_login_last;
    }

    public String getSubmsg() {
        return submsg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setQueue_login_last(List<LastLoginQueueVo> queue_login_last) {
        this.queue_login_last = queue_login_last;
    }

    public void setSubmsg(String submsg) {
        this.submsg = submsg;
    }
}
