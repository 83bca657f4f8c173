/*
 * Carries one agent's membership in a queue: the queue's number, name, id and status, the login
 * and pause flags, and the pause reason code, name and duration. All fields are filled through
 * setters, and toString prints every field except type. In a multi-type list it reports view type
 * 1 when the queue status is exactly "pause" and 0 otherwise. Entries sort by queue number
 * compared as strings.
 */
package com.jaltalin.linkus.business.agent.vo;

import androidx.annotation.NonNull;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AgentVo implements Serializable, MultiItemEntity, Comparable<AgentVo> {
    private String queue_number;//班组号码
    private String queue_name;//班组名字
    private int agent_id;
    private String agent_type;
    private int is_login; //是否登录
    private int is_pause;//是否是暂停的状态
    /**
     * A free string separate from the int returned by getItemType, and not printed by toString.
     */
    private String type;
    private String pause_reason_code; //  进入该状态的原因
    private long pause_reason_time; //  进入该状态的时长
    private int queue_id;
    private String queue_status;//班组状态
    private String pause_reason_name;//暂停原因

    public int getAgent_id() {
        return agent_id;
    }

    public String getAgent_type() {
        return agent_type;
    }

    public int getIs_login() {
        return is_login;
    }

    public int getIs_pause() {
        return is_pause;
    }

    @Override
    public int getItemType() {
        // The literal goes first so that a null queue_status gives type 0 instead of throwing a
        // NullPointerException; any other status, such as "idle", also gives 0.
        if("pause".equals(getQueue_status())){
            return 1;
        }

        return 0;
    }

    public String getPause_reason_code() {
        return pause_reason_code;
    }

    public String getPause_reason_name() {
        return pause_reason_name;
    }

    public long getPause_reason_time() {
        return pause_reason_time;
    }

    public int getQueue_id() {
        return queue_id;
    }

    public String getQueue_name() {
        return queue_name;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public String getQueue_status() {
        return queue_status;
    }

    public String getType() {
        return type;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public void setAgent_type(String agent_type) {
        this.agent_type = agent_type;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public void setIs_pause(int is_pause) {
        this.is_pause = is_pause;
    }

    public void setPause_reason_code(String pause_reason_code) {
        this.pause_reason_code = pause_reason_code;
    }

    public void setPause_reason_name(String pause_reason_name) {
        this.pause_reason_name = pause_reason_name;
    }

    public void setPause_reason_time(long pause_reason_time) {
        this.pause_reason_time = pause_reason_time;
    }

    public void setQueue_id(int queue_id) {
        this.queue_id = queue_id;
    }

    public void setQueue_name(String queue_name) {
        this.queue_name = queue_name;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public void setQueue_status(String queue_status) {
        this.queue_status = queue_status;
    }

    public void setType(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        return "AgentVo{"
                + "queue_number='" + queue_number + '\''
                + ", queue_name='" + queue_name + '\''
                + ", agent_id=" + agent_id
                + ", agent_type='" + agent_type + '\''
                + ", is_login=" + is_login
                + ", is_pause=" + is_pause
                + ", pause_reason_code='" + pause_reason_code + '\''
                + ", pause_reason_time=" + pause_reason_time
                + ", queue_id=" + queue_id
                + ", queue_status='" + queue_status + '\''
                + ", pause_reason_name='" + pause_reason_name + '\''
                + '}';
    }

    @Override
    public int compareTo(AgentVo o) {
        // Both queue numbers must be non-null, since String.compareTo throws on either side being
        // null. The order is lexical, not numeric: "10" sorts before "9".
        return getQueue_number().compareTo(o.getQueue_number());
    }
}
