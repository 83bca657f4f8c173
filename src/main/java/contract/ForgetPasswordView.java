/*
 * The callbacks a step fragment receives: the loading state around its work, the code-sent notice,
 * and the fragment to show next.
 */
package contract;

import com.jaltalin.linkus.libs.base.BaseFragment;

/**
 * View contract of the forgot-password steps, implemented by the SN, IP and auth-code fragments.
 */
public interface ForgetPasswordView {

    void showLoading();

    void hideLoading();

    /** The reset code was sent (again) to the user's email. */
    void onCodeSent();

    /** Moves on to the next step of the flow. */
    void showFragment(BaseFragment fragment);
}
