/*
 * Bundles the strings did_number, channel, name, type and to with a UserVo, a ConversationVo and a
 * numeric cnvId into one Serializable object, and every member is a plain getter or setter.
 */
package com.jaltalin.linkus.message.vo;

import java.io.Serializable;

public class CnvCacheVo implements Serializable {

    /**
     * Fixed, so a stream written by one build of this class still reads back after compatible
     * field changes.
     */
    private static final long serialVersionUID = -8247874859560618536L;

    private String did_number;

    private String channel;

    private String name;

    private String type;

    private String to;

    private UserVo userVo;

    private ConversationVo conversationVo;

    /**
     * Starts at -1 rather than Java's default 0, so until setCnvId is called the id reads -1.
     */
    private long cnvId = -1;


    public String getChannel() {
        return channel;
    }

    public long getCnvId() {
        return cnvId;
    }

    public ConversationVo getConversationVo() {
        return conversationVo;
    }

    public String getDid_number() {
        return did_number;
    }

    public String getName() {
        return name;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCnvId(long cnvId) {
        this.cnvId = cnvId;
    }

    public void setConversationVo(ConversationVo conversationVo) {
        this.conversationVo = conversationVo;
    }

    public void setDid_number(String did_number) {
        this.did_number = did_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

}
