/*
 * Response holder pairing an error code and message with a list of FileVo, the same type
 * ConversationVo parses from its files string.
 */
package com.jaltalin.linkus.message.vo;

import java.util.List;

public class FilesResponseVo {

    private int errcode;

    private String errmsg;

    private List<FileVo> files;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<FileVo> getFiles() {
        return files;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setFiles(List<FileVo> files) {
        this.files = files;
    }

}
