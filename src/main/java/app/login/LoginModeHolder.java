/*
 * Turns a login result into a bit mask of other places the user is logged in, held in a lazily
 * created singleton; getLoginMode returns the last mask stored by updateLoginMode.
 */
package app.login;

import com.jaltalin.linkus.model.LoginResultModel;

import java.util.Objects;

import log.Logger;

public class LoginModeHolder {
    private static volatile LoginModeHolder instance = null;
    private int loginMode; // bit flags: 2 Windows PC, 4 Mac PC, 8 web

    public static LoginModeHolder getInstance() {
        if (instance == null) {
            synchronized (LoginModeHolder.class) {
                if (instance == null) {
                    instance = new LoginModeHolder();
                }
            }
        }
        return instance;
    }

    public int getLoginMode() {
        Logger.info("getLoginMode=%d", loginMode);
        return loginMode;
    }

    public void updateLoginMode(LoginResultModel loginResultModel) {
        if(loginResultModel == null) return;
        // Reset on every update so earlier flags don't carry over; a null result keeps the old
        // mask. pcLogin matches at most one of its two values, so "mac_pc" with web "yes" gives 4
        // | 8 = 12.
        loginMode = 0;
        if (Objects.equals(loginResultModel.getPcLogin(), "window_pc")) {
            loginMode |= 2;
        }
        if (Objects.equals(loginResultModel.getPcLogin(), "mac_pc")) {
            loginMode |= 4;
        }
        if (Objects.equals(loginResultModel.getWebLogin(), "yes")) {
            loginMode |= 8;
        }
    }

}
