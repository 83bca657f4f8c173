package com.jaltalin.linkus.business.login;

import com.jaltalin.linkus.model.AccountModel;

/**
 * View contract for the login flow. Every login-related UI update goes
 * through this interface, so each possible outcome of a login is explicit.
 */
public interface LoginView {

    /**
     * Shows the given message as a toast.
     *
     * @param errMsg Text to show.
     */
    void showToastMessage(String errMsg);

    /**
     * Resolves a string resource with formatting arguments and shows the result.
     *
     * @param resId String resource id.
     * @param contentArray Formatting arguments.
     */
    void showFormattedToast(int resId, Object... contentArray);

    /**
     * Shows a toast for a string resource.
     *
     * @param resId String resource id.
     */
    void showToastById(int resId);

    /**
     * Called with the account before a login with login type 4 starts.
     */
    void onAccountChanged(AccountModel accountModel);

    /** Called after the saved login password has been cleared. */
    void onTfaReset();

    /** Shows a long toast for a string resource. */
    void showLongMessage(int resId);

    /** Shows the TFA resend countdown/verify field after a failed verification. */
    void showRetryState();

    /**
     * Shows the TFA blocked state with a countdown.
     *
     * @param blockTime Cool-down in seconds until verification is allowed again.
     */
    void showBlockedCountdown(long blockTime);

    /** Shows the "send code failed" toast. */
    void showSendFailed();
}
