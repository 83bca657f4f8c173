/*
 * Final step of a password reset: the user types a new password twice, and the fragment sends it
 * to AppSdk.resetPasswordBlock. The request also carries the server details and reset code from
 * the ServerInfoModel argument. findView reads that argument and then wires the listeners. The
 * submit button's enabled state follows both fields being non-empty, and a mismatch stops at a
 * dialog before any request. A return of 0 hands an AccountModel back to the hosting activity as
 * RESULT_OK and finishes it. Other returns show a dialog chosen by the code.
 */
package com.jaltalin.linkus.business.resetpwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.ObjectsCompat;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.libs.widget.RoundCornerButton;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.ServerInfoModel;

import java.util.Objects;

import app.calls.SimpleTextWatcher;

public class SavePassWordFragment extends BaseFragment {

    private CleanAbleEditText passwordEdit;
    private CleanAbleEditText confirmPasswordEdit;
    private RoundCornerButton submitButton;
    /**
     * Set in findView only when the arguments hold "data"; every field the reset request and the
     * returned AccountModel need is read from it.
     */
    private ServerInfoModel serverInfo;

    public SavePassWordFragment() {
        super(R.layout.fragment_save_pwd);
    }

    @Override
    public void findView(View parent) {
        setActionBarTitle(R.string.pbx_reg_forget_password);
        passwordEdit = parent.findViewById(R.id.pwd);
        confirmPasswordEdit = parent.findViewById(R.id.confirm_pwd);
        submitButton = parent.findViewById(R.id.reset);

        Bundle arguments = getArguments();
        if (arguments.containsKey("data")) {
            serverInfo = IntentUtils.getSerializable(arguments, "data", ServerInfoModel.class);
        }

        // Called last, after all three view fields are assigned, because the listeners read them.
        initListeners();
    }

    public void initListeners() {
        // Both watchers apply the same rule, so the button tracks both fields whichever one
        // changes. Values are trimmed, so "   " counts as empty: "   " plus "abc" leaves the
        // button disabled.
        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable edit) {
                String pwd = passwordEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                submitButton.setEnabled(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPassword));
            }
        });
        confirmPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable edit) {
                String pwd = passwordEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                submitButton.setEnabled(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPassword));
            }
        });
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Trimmed before comparing and sending, so "abc " and "abc" match and "abc" is
                // what reaches the server; final so the task can capture it.
                final String pwd = passwordEdit.getText().toString().trim();
                String repeatPwd = confirmPasswordEdit.getText().toString().trim();
                // On a mismatch only the ext_confirm_password dialog appears and no request is
                // made.
                if (!Objects.equals(repeatPwd, pwd)) {
                    DialogUtils.showDialog(getContext(), R.string.xpb_dialog_title_tip, R.string.ext_confirm_password, R.string.confirm, (dialog, which) -> {
                    }, true);
                } else {
                    new BackgroundTask<Void, Void, Integer>() {
                        @Override
                        protected void onCancelled() {
                            closeProgressDialog();
                        }

                        @Override
                        protected void onPreExecute() {
                            showProgressDialog(R.string.logining);
                        }

                        @Override
                        protected Integer doInBackground(Void... input) {
                            // Combines the user name, addresses, PBX identify, type and reset code
                            // from the earlier steps with the new trimmed password.
                            return AppSdk.resetPasswordBlock(serverInfo.getLocalIp(), serverInfo.getLocalPort(),
                                    serverInfo.getRemoteIp(), serverInfo.getRemotePort(), serverInfo.getPbxidentify(), serverInfo.getType(),
                                    serverInfo.getUserName(), pwd, serverInfo.getResetCode());
                        }

                        @Override
                        protected void onPostExecute(Integer rtn) {
                            closeProgressDialog();
                            // rtn is unboxed here; 0 means the reset succeeded.
                            if (rtn == 0) {
                                showToast(R.string.password_reset_success);
                                Intent intent = new Intent();
                                AccountModel accountModel = new AccountModel();
                                // Extension logins use the user name as login name, others use the
                                // email; ports are turned into strings with + "".
                                if (serverInfo.isExtLogin()) {
                                    accountModel.setLoginName(serverInfo.getUserName());
                                } else {
                                    accountModel.setLoginName(serverInfo.getEmail());
                                }
                                accountModel.setLoginMode(serverInfo.getType());
                                accountModel.setPbxidentify(serverInfo.getPbxidentify());
                                accountModel.setPublicIP(serverInfo.getRemoteIp());
                                accountModel.setPublicPort(serverInfo.getRemotePort() + "");
                                accountModel.setLocalIP(serverInfo.getLocalIp());
                                accountModel.setLocalPort(serverInfo.getLocalPort() + "");
                                // The account goes back under "data" with RESULT_OK and the host
                                // activity finishes, ending the reset flow.
                                intent.putExtra("data", accountModel);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            } else if (rtn == 1) {
                                // Code 1 picks its text by server type: "p_cloud" and "p_series"
                                // each have their own message. Any other type, including null,
                                // shows no dialog.
                                if (ObjectsCompat.equals("p_cloud", serverInfo.getServerType())) {
                                    DialogUtils.showDialog(getContext(), R.string.xpb_dialog_title_tip, R.string.reset_failed, R.string.confirm, (dialog, which) -> {
                                    }, true);
                                } else if (ObjectsCompat.equals("p_series", serverInfo.getServerType())) {
                                    DialogUtils.showDialog(getContext(), R.string.xpb_dialog_title_tip, R.string.failed_to_reset_pbx_password_password_se, R.string.confirm, (dialog, which) -> {
                                    }, true);
                                }
                            } else if (rtn == 2) {
                                // Code 2 means too many attempts, code 3 a generic reset failure,
                                // and any other code an internal error.
                                DialogUtils.showDialog(getContext(), R.string.xpb_dialog_title_tip, R.string.failed_to_reset_pbx_password_too_many_attemps, R.string.confirm, (dialog, which) -> {
                                }, true);
                            } else if (rtn == 3) {
                                DialogUtils.showDialog(getContext(), R.string.xpb_dialog_title_tip, R.string.failed_to_reset_pbx_password, R.string.confirm, (dialog, which) -> {
                                }, true);
                            } else {
                                DialogUtils.showDialog(getContext(), R.string.xpb_dialog_title_tip, R.string.internal_error, R.string.confirm, (dialog, which) -> {
                                }, true);
                            }
                        }
                    }.executeParallel();
                }
            }
        });

    }

}
