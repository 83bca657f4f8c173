/*
 * Response holder pairing an error code and message with one ConversationVo in cnv and a UserVo in
 * match_info. All members are plain getters and setters without checks.
 */
package com.jaltalin.linkus.message.vo;

public class ConversationResponseVo {

    private int errcode;

    private String errmsg;

    /**
     * Null until setMatch_info runs, and nothing here ties it to the to_user inside cnv.
     */
    private UserVo match_info;

    private ConversationVo cnv;

    public ConversationVo getCnv() {
        return cnv;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public UserVo getMatch_info() {
        return match_info;
    }

    public void setCnv(ConversationVo cnv) {
        this.cnv = cnv;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setMatch_info(UserVo match_info) {
        this.match_info = match_info;
    }

}
