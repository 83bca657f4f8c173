/*
 * Pairs a message id and body with one FileVo. The constructor is the only place the fields are
 * set, since there are no setters.
 */
package com.jaltalin.linkus.message.vo;

public class HybridVo {

    private String msg_body;

    private int msg_id;

    private FileVo fileVo;

    public HybridVo(int msg_id, String msg_body, FileVo fileVo) {
        this.msg_id = msg_id;
        this.msg_body = msg_body;
        this.fileVo = fileVo;
    }

    public FileVo getFileVo() {
        return fileVo;
    }

    public String getMsg_body() {
        return msg_body;
    }

    public int getMsg_id() {
        return msg_id;
    }

}
