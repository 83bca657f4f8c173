/*
 * Sends a forgot-password request through AppSdk on a BackgroundTask and turns the integer result
 * code into a view action. A loading indicator is shown before the call. It is hidden again after
 * the call finishes or is cancelled. Code 0 either reports that a code was sent or opens
 * AuthPassWordFragment with the server details. Codes 1 to 4 and any other code each show a tip
 * dialog. The view passed to the constructor is the only target of these callbacks.
 */
package com.jaltalin.linkus.business.resetpwd;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.ServerInfoModel;

import contract.ForgetPasswordView;

public class ForgetPasswordPresenter extends BaseForgetPasswordPresenter {

    /**
     * Held in its own field and used by every task callback; the constructor does not pass it to
     * the super class.
     */
    private final ForgetPasswordView view;

    public ForgetPasswordPresenter(ForgetPasswordView view) {
        super();
        this.view = view;
    }

    @Override
    public void forgetPassword(Context context, final String wlanIP, final int wlanPort, final String wanIP, final int wanPort, final String pbxidentify,
                        final String type, final String username, final String email, boolean isVerified) {

        // Loading is shown in onPreExecute and hidden in both onPostExecute and onCancelled, so
        // the indicator is cleared on either ending.
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... voids) {
                // The arguments are final so the anonymous task can capture them; they are reused
                // unchanged in onPostExecute to build the ServerInfoModel.
                return AppSdk.forgetPassword(wlanIP, wlanPort, wanIP, wanPort, pbxidentify, type, username, email);
            }

            @Override
            protected void onCancelled() {
                view.hideLoading();
            }

            @Override
            protected void onPreExecute() {
                view.showLoading();
            }

            @Override
            protected void onPostExecute(ResultModel resultModel) {
                view.hideLoading();
                int code = resultModel.getCode();
                if (code == 0) {
                    // isVerified chooses the success path: true tells the view the code was sent,
                    // and false moves on to AuthPassWordFragment carrying every request input.
                    if (isVerified) {
                        view.onCodeSent();
                    } else {
                        ServerInfoModel serverInfoModel = new ServerInfoModel(wlanIP, wlanPort, wanIP, wanPort, pbxidentify, type, username, email);
                        AuthPassWordFragment fragment = new AuthPassWordFragment();
                        Bundle fargMentBundle = new Bundle();
                        // Stored under the key "data", the same key SavePassWordFragment in this
                        // package reads its ServerInfoModel from.
                        fargMentBundle.putSerializable("data", serverInfoModel);
                        fragment.setArguments(fargMentBundle);
                        fragment.setContainerId(R.id.content);
                        view.showFragment(fragment);
                    }
                } else if (code == 1) {
                    DialogUtils.showDialog(context, R.string.xpb_dialog_title_tip, R.string.login_account_input_invalid, R.string.confirm, (dialog, which) -> {

                    }, true);
                } else if (code == 2) {
                    // Code 2 carries a JSON payload whose block_second gives the lockout length;
                    // fastjson getIntValue yields 0 when the key is absent. Mapping: 0 gives the
                    // invalid-input text, 600 the 10-minute text, 1800 the 30-minute text, and any
                    // other value, such as 3600, the long-lockout text.
                    int blocksecond = JSON.parseObject(resultModel.getObject().toString()).getIntValue("block_second");
                    if (blocksecond == 0) {
                        DialogUtils.showDialog(context, R.string.xpb_dialog_title_tip, R.string.login_account_input_invalid, R.string.confirm, (dialog, which) -> {

                        }, true);
                    } else if (blocksecond == 10 * 60) {
                        DialogUtils.showDialog(context, R.string.xpb_dialog_title_tip, R.string.too_many_reset_password_attempt_10, R.string.confirm, (dialog, which) -> {

                        }, true);
                    } else if (blocksecond == 30 * 60) {
                        DialogUtils.showDialog(context, R.string.xpb_dialog_title_tip, R.string.too_many_reset_password_attempt_30, R.string.confirm, (dialog, which) -> {

                        }, true);
                    } else {
                        DialogUtils.showDialog(context, R.string.xpb_dialog_title_tip, R.string.too_many_reset_password_attempt_long, R.string.confirm, (dialog, which) -> {

                        }, true);
                    }

                } else if (code == 3) {
                    DialogUtils.showDialog(context, R.string.xpb_dialog_title_tip, R.string.different_email_to_config, R.string.confirm, (dialog, which) -> {

                    }, true);

                } else if (code == 4) {
                    DialogUtils.showDialog(context, R.string.xpb_dialog_title_tip, R.string.reset_password_function_not_supported, R.string.confirm, (dialog, which) -> {

                    }, true);

                } else {
                    // Any unlisted code shows internal_error when isVerified is true and
                    // fail_send_email otherwise.
                    DialogUtils.showDialog(context, R.string.xpb_dialog_title_tip, isVerified ? R.string.internal_error : R.string.fail_send_email, R.string.confirm, (dialog, which) -> {

                    }, true);
                }
            }
        }.executeParallel();

    }
}
