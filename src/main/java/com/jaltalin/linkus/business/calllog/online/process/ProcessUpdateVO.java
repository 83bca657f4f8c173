/*
 * Mutable holder for a processing update on a call record. It carries the record id, the
 * processing extension, the result text, the time both as text and as an int timestamp, and a list
 * of further record ids. No field is checked or defaulted, so ids and the timestamp start at 0 and
 * the other fields at null until set.
 */
package com.jaltalin.linkus.business.calllog.online.process;

import java.util.List;

public class ProcessUpdateVO {
    private int cdr_id;
    private String process_ext;
    private String process_result;
    private String process_time;
    private int process_timestamp;
    /**
     * Stored and returned by reference, so a caller that changes the list after setting it also
     * changes what this object reports.
     */
    private List<Integer> sync_cdr_ids;

    public int getCdr_id() {
        return cdr_id;
    }

    public String getProcess_ext() {
        return process_ext;
    }

    public String getProcess_result() {
        return process_result;
    }

    public String getProcess_time() {
        return process_time;
    }

    public int getProcess_timestamp() {
        return process_timestamp;
    }

    /**
     * May return null when nothing was set.
     */
    public List<Integer> getSync_cdr_ids() {
        return sync_cdr_ids;
    }

    public void setCdr_id(int cdr_id) {
        this.cdr_id = cdr_id;
    }

    public void setProcess_ext(String process_ext) {
        this.process_ext = process_ext;
    }

    public void setProcess_result(String process_result) {
        this.process_result = process_result;
    }

    public void setProcess_time(String process_time) {
        this.process_time = process_time;
    }

    public void setProcess_timestamp(int process_timestamp) {
        this.process_timestamp = process_timestamp;
    }

    public void setSync_cdr_ids(List<Integer> sync_cdr_ids) {
        this.sync_cdr_ids = sync_cdr_ids;
    }
}
