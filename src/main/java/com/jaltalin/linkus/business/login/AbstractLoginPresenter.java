package com.jaltalin.linkus.business.login;

import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.ValueHolder;
import com.jaltalin.linkus.model.AccountModel;

/**
 * Presenter contract for the login flow.
 *
 * <p>Implemented by {@link LoginPresenter}</p>
 */
public abstract class AbstractLoginPresenter extends ValueHolder<LoginView> {

    /**
     * Performs the full login + account-switch handshake on a background thread.
     *
     * @param activity Owner activity (used for progress dialogs).
     * @param accountModel Account being logged in.
     * @param clearTempPassword Set {@code true} to log out of the current session before logging in.
     * @param isNormalLogout Passed on to the logout of the current session.
     */
    abstract void login(final BaseActivity activity,
                        final AccountModel accountModel,
                        final boolean clearTempPassword,
                        final boolean isNormalLogout);

    /**
     * Cancels a login task still running; does nothing if none was started.
     */
    abstract void cancelLogin();
}
