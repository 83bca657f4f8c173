/*
 * Wraps one MsgsVo with the flags isFirst, isSelf and showTime, a send_time and a photo path.
 * Wrappers are ordered by send_time and then by the wrapped message's id.
 */
package com.jaltalin.linkus.message.vo;

import java.io.Serializable;

public class MsgWrapVo implements Serializable, Comparable<MsgWrapVo> {

    private static final long serialVersionUID = -105580479863382605L;

    private boolean isFirst;

    private boolean isSelf;

    private boolean showTime;

    private MsgsVo msgsVo;

    /**
     * Sort key for compareTo. It is the wrapper's own copy, not read from msgsVo, so it has to be
     * set separately for ordering to work.
     */
    private long send_time;

    private String photoPath;

    public MsgsVo getMsgsVo() {
        return msgsVo;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public long getSend_time() {
        return send_time;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setMsgsVo(MsgsVo msgsVo) {
        this.msgsVo = msgsVo;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    @Override
    public int compareTo(MsgWrapVo o) {
        if (Long.valueOf(this.send_time).equals(o.getSend_time())) {
            // Reached only when send_time values tie, and both wrappers then need a non-null
            // msgsVo or this throws NullPointerException. Equal times with ids 10 and 4 return a
            // positive value, so id 4 sorts first.
            return Integer.compare(this.getMsgsVo().getMsg_id(), o.getMsgsVo().getMsg_id());
        } else {
            return Long.compare(this.send_time, o.send_time);
        }
    }

}
