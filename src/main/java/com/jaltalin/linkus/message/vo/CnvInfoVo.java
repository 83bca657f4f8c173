/*
 * Gathers channel strings (type, name, page name, website domain, to number and did_number) with
 * nested SourceVo, ContactInfoVo, ExtensionInfoVo, PreChatFormVo and UserVo objects behind plain
 * accessors. The class is Serializable, so writing it also writes every non-null nested object.
 */
package com.jaltalin.linkus.message.vo;

import java.io.Serializable;

public class CnvInfoVo implements Serializable {

    /**
     * Pinned, so serialized copies stay readable after compatible changes to the field list.
     */
    private static final long serialVersionUID = -1806312386820951053L;

    private String channel_type;

    private String channel_name;

    private String page_name;

    private String website_domain;

    private String to_number;

    private String did_number;

    /**
     * Nested objects are held by reference: the setters store the given instance, so later changes
     * the caller makes to it show through this object.
     */
    private SourceVo source;

    private ContactInfoVo contact_info;

    /**
     * ExtensionInfoVo implements Serializable and holds only an int and a String, so it can be
     * written along with this object.
     */
    private ExtensionInfoVo extension_info;

    private PreChatFormVo pre_chat_form;

    /**
     * The same UserVo type that CnvCacheVo and ConversationResponseVo hold.
     */
    private UserVo user_info;

    public String getChannel_name() {
        return channel_name;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public ContactInfoVo getContact_info() {
        return contact_info;
    }

    public String getDid_number() {
        return did_number;
    }

    public ExtensionInfoVo getExtension_info() {
        return extension_info;
    }

    public String getPage_name() {
        return page_name;
    }

    public PreChatFormVo getPre_chat_form() {
        return pre_chat_form;
    }

    public SourceVo getSource() {
        return source;
    }

    public String getTo_number() {
        return to_number;
    }

    public UserVo getUser_info() {
        return user_info;
    }

    public String getWebsite_domain() {
        return website_domain;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public void setContact_info(ContactInfoVo contact_info) {
        this.contact_info = contact_info;
    }

    public void setDid_number(String did_number) {
        this.did_number = did_number;
    }

    public void setExtension_info(ExtensionInfoVo extension_info) {
        this.extension_info = extension_info;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setPre_chat_form(PreChatFormVo pre_chat_form) {
        this.pre_chat_form = pre_chat_form;
    }

    public void setSource(SourceVo source) {
        this.source = source;
    }

    public void setTo_number(String to_number) {
        this.to_number = to_number;
    }

    public void setUser_info(UserVo user_info) {
        this.user_info = user_info;
    }

    public void setWebsite_domain(String website_domain) {
        this.website_domain = website_domain;
    }

}
