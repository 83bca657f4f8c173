/*
 * Mutable holder of a channel string, an int cnvId and a did_number. It matches part of
 * CnvCacheVo's shape but keeps cnvId as an int, not a long.
 */
package com.jaltalin.linkus.message.vo;

public class MessageSessionVo {
    private String channel;
    private int cnvId;
    private String did_number;

    public String getChannel() {
        return channel;
    }

    public int getCnvId() {
        return cnvId;
    }

    public String getDid_number() {
        return did_number;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCnvId(int cnvId) {
        this.cnvId = cnvId;
    }

    public void setDid_number(String did_number) {
        this.did_number = did_number;
    }
}
