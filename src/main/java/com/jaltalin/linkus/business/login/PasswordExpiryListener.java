package com.jaltalin.linkus.business.login;

/**
 * Callback that receives password-expiry information.
 */
public interface PasswordExpiryListener {

    /**
     * Gets the expiry details of the password.
     */
    void onPasswordExpiring(PwdExpiresVo pwdExpiresVo);
}
