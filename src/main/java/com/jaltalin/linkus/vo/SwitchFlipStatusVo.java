/*
 * Holds the outcome of moving a call: an integer error code with its message, a result string, the
 * extension, and the old and new call identifiers. Keeping both identifiers lets a caller relate
 * the call that was replaced to the one that took its place.
 */
package com.jaltalin.linkus.vo;

public class SwitchFlipStatusVo {

    /**
     * Absent keys leave err_code at 0, so the code alone doesn't show whether the key was present.
     */
    private int err_code;
    private String err_msg;
    private String ext_num;
    private String new_call_id;
    /**
     * Declared int, unlike CallVo's long bridge_timestamp, so only values up to 2147483647 fit.
     */
    private int old_answered_time;
    private String old_call_id;
    private String result;
    private String call_type;

    public String getCall_type() {
        return call_type;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getExt_num() {
        return ext_num;
    }

    public String getNew_call_id() {
        return new_call_id;
    }

    public int getOld_answered_time() {
        return old_answered_time;
    }

    public String getOld_call_id() {
        return old_call_id;
    }

    public String getResult() {
        return result;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setExt_num(String ext_num) {
        this.ext_num = ext_num;
    }

    public void setNew_call_id(String new_call_id) {
        this.new_call_id = new_call_id;
    }

    public void setOld_answered_time(int old_answered_time) {
        this.old_answered_time = old_answered_time;
    }

    public void setOld_call_id(String old_call_id) {
        this.old_call_id = old_call_id;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
