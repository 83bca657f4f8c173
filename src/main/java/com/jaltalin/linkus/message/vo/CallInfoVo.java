/*
 * Holds three strings, name, online_status and peer_name, behind plain getters and setters;
 * nothing is validated, so each field stays null until its setter is called.
 */
package com.jaltalin.linkus.message.vo;

public class CallInfoVo {
    private String name;
    private String online_status;
    private String peer_name;

    public String getName() {
        return name;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }
}
