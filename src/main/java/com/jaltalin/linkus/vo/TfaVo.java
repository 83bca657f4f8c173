/*
 * Holds a login-verification response: an error code and message, an integer need_tfa flag, a
 * token and type string, an email, and two integer second counts. Its accessors are named errcode
 * and errmsg without underscores, unlike SwitchFlipStatusVo's err_code and err_msg, so the two
 * types bind different JSON keys.
 */
package com.jaltalin.linkus.vo;

public class TfaVo {

    /**
     * block_second and send_cooling_time are plain ints with no unit conversion here; absent keys
     * read as 0.
     */
    private int block_second;
    private String email;
    private int errcode;
    private String errmsg;
    private int need_tfa;
    private int send_cooling_time;
    private String tfa_token;
    private String tfa_type;

    public int getBlock_second() {
        return block_second;
    }

    public String getEmail() {
        return email;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getNeed_tfa() {
        return need_tfa;
    }

    public int getSend_cooling_time() {
        return send_cooling_time;
    }

    public String getTfa_token() {
        return tfa_token;
    }

    public String getTfa_type() {
        return tfa_type;
    }

    public void setBlock_second(int block_second) {
        this.block_second = block_second;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setNeed_tfa(int need_tfa) {
        this.need_tfa = need_tfa;
    }

    public void setSend_cooling_time(int send_cooling_time) {
        this.send_cooling_time = send_cooling_time;
    }

    public void setTfa_token(String tfa_token) {
        this.tfa_token = tfa_token;
    }

    public void setTfa_type(String tfa_type) {
        this.tfa_type = tfa_type;
    }
}
