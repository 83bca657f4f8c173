/*
 * Abstract presenter typed to ForgetPasswordView, with one package-private method that starts a
 * password-reset request for the given server addresses, account and email.
 */
package com.jaltalin.linkus.business.resetpwd;

import android.content.Context;

import com.jaltalin.linkus.libs.base.ValueHolder;

import contract.ForgetPasswordView;

public abstract class BaseForgetPasswordPresenter extends ValueHolder<ForgetPasswordView> {

    abstract void forgetPassword(Context context, String wlanIP, int wlanPort, String wanIP, int wanPort, String pbxidentify, String type, String username, String email, boolean isVerified);
}
