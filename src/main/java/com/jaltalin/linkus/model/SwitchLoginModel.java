/*
 * Pairs a login result with a flag marking a logout switch. Until set, these are null and false.
 */
package com.jaltalin.linkus.model;

public class SwitchLoginModel {
    private LoginResultModel loginResultModel;
    private boolean isLogout;

    public LoginResultModel getLoginResultModel() {
        return loginResultModel;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLoginResultModel(LoginResultModel loginResultModel) {
        this.loginResultModel = loginResultModel;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }
}
