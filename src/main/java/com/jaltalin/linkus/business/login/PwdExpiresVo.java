/*
 * Value object that carries a single force_pwd_reminder_type int, which stays 0 until it is set.
 */
package com.jaltalin.linkus.business.login;

public class PwdExpiresVo {
    private int force_pwd_reminder_type;

    public int getForce_pwd_reminder_type() {
        return force_pwd_reminder_type;
    }

    public void setForce_pwd_reminder_type(int force_pwd_reminder_type) {
        this.force_pwd_reminder_type = force_pwd_reminder_type;
    }
}
