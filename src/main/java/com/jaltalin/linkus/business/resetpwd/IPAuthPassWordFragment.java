/*
 * First reset step for the "custom" login mode. The user enters a user name, an email login name
 * and a local and/or public IP and port. Six text watchers keep the confirm button enabled only
 * while isFormValid holds. On click the email format is checked and presenter.forgetPassword
 * receives the addresses with type "custom" and no pbx identify. initData prefills fields from an
 * optional "data" AccountModel before the watchers exist. The "from" argument decides whether the
 * help icon shows.
 */
package com.jaltalin.linkus.business.resetpwd;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.libs.widget.RoundCornerButton;
import com.jaltalin.linkus.model.AccountModel;
import com.yxf.clippathlayout.R;

import contract.ForgetPasswordView;

import app.calls.SimpleTextWatcher;

/**
 * onCodeSent does nothing here. showFragment lets the presenter replace the host activity's
 * content.
 */
public class IPAuthPassWordFragment extends BaseTabFragment implements ForgetPasswordView {
    private CleanAbleEditText usernameInput;
    private CleanAbleEditText loginNameInput;
    private CleanAbleEditText publicIpInput;
    private CleanAbleEditText publicPortInput;
    private CleanAbleEditText localIpInput;
    private CleanAbleEditText localPortInput;
    private RoundCornerButton confirmButton;
    private ImageView helpIcon;
    private BaseForgetPasswordPresenter presenter;

    public IPAuthPassWordFragment() {
        super(R.layout.fragment_auth_ip_password);
    }

    @Override
    public void hideLoading() {
        closeProgressDialog();
    }
    @Override
    public void showLoading() {
        showProgressDialog(-1);
    }

    @Override
    public void findView(View root) {
        usernameInput = root.findViewById(R.id.auth_ip_pwd_username);
        loginNameInput = root.findViewById(R.id.auth_ip_pwd_login_name);
        publicIpInput = root.findViewById(R.id.auth_ip_pwd_public_ip);
        publicPortInput = root.findViewById(R.id.auth_ip_pwd_public_port);
        localIpInput = root.findViewById(R.id.auth_ip_pwd_local_ip);
        localPortInput = root.findViewById(R.id.auth_ip_pwd_local_port);
        confirmButton = root.findViewById(R.id.auth_ip_pwd_confirm_button);
        helpIcon = root.findViewById(R.id.custom_forget_password_help);

        presenter = new ForgetPasswordPresenter(this);

        initData();
        setupListeners();
    }

    /**
     * Runs before setupListeners, so prefilled text triggers no watcher and the button keeps its
     * initial enabled state until a field is edited. getArguments() must be non-null.
     */
    public void initData(){
        if (getArguments().containsKey("data")) {
            AccountModel model = IntentUtils.getSerializable(getArguments(), "data", AccountModel.class);
            // A login name that is a valid email fills the email field. Anything else fills the
            // user name field.
            if (EmailValidator.isValidEmail(model.getLoginName())){
                loginNameInput.setText(model.getLoginName());
            }else {
                usernameInput.setText(model.getLoginName());
            }
            localIpInput.setText(model.getLocalIP());
            // A stored port of "-1" means unset and leaves the field blank.
            if (!"-1".equals(model.getLocalPort())) {
                localPortInput.setText(model.getLocalPort());
            }
            publicIpInput.setText(model.getPublicIP());
            if (!"-1".equals(model.getPublicPort())) {
                publicPortInput.setText(model.getPublicPort());
            }
        }
        // getBoolean yields false when "from" is absent, so the help icon shows.
        // ResetPassWordTabFragment sets it to true, which hides the icon inside the tabs.
        boolean from = getArguments().getBoolean("from");
        helpIcon.setVisibility(from ? View.GONE :View.VISIBLE);

    }

    public void setupListeners() {

        // 忘记密码
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String userName = usernameInput.getText().toString().trim();
                String forgetPasswordUsername = loginNameInput.getText().toString().trim();
                String custom_forget_password_local_ip = localIpInput.getText().toString().trim();
                String custom_forget_password_public_ip = publicIpInput.getText().toString().trim();

                String tmpLocalPort = localPortInput.getText().toString().trim();
                // 非空且只包含数字
                int local_port = TextUtils.isEmpty(tmpLocalPort) || !TextUtils.isDigitsOnly(tmpLocalPort)
                        ? -1 : Integer.parseInt(tmpLocalPort);

                String tmpPublicPort = publicPortInput.getText().toString().trim();
                int public_port = TextUtils.isEmpty(tmpPublicPort) || !TextUtils.isDigitsOnly(tmpPublicPort)
                        ? -1 : Integer.parseInt(tmpPublicPort);

                // Only the email is format-checked. The IPs and user name are sent as typed,
                // trimmed.
                if (!EmailValidator.isValidEmail(forgetPasswordUsername)) {
                    DialogUtils.showAlert(
                            getContext(), R.string.key_tipsinfo,
                            R.string.key_parameter_invalid, R.string.key_ok,
                            (dialog,which)->{
                            }, true);
                    return;
                }

                // Arguments in order: local ip, local port, public ip, public port, empty pbx
                // identify, type "custom", user name, email and the resend flag false.
                presenter.forgetPassword(getContext(), custom_forget_password_local_ip, local_port,
                        custom_forget_password_public_ip, public_port, "", "custom",
                        userName, forgetPasswordUsername, false);
            }

        });

        // Every field re-runs the full form check, because the address rule spans four fields.
        usernameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(isFormValid());
            }
        });
        loginNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(isFormValid());
            }
        });
        publicIpInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(isFormValid());
            }
        });
        publicPortInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(isFormValid());
            }
        });
        localIpInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(isFormValid());
            }
        });
        localPortInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(isFormValid());
            }
        });
    }
    @Override
    public void onCodeSent() {

    }
    @Override
    public void showFragment(BaseFragment fragment) {
        ((BaseActivity) activity).switchContent(fragment);
    }
    private boolean isFormValid() {
        return
                !TextUtils.isEmpty(loginNameInput.getText()) &&
                        !TextUtils.isEmpty(usernameInput.getText()) &&
                        (
                                (!TextUtils.isEmpty(localIpInput.getText()) && !TextUtils.isEmpty(localPortInput.getText())) ||
                                        (!TextUtils.isEmpty(publicIpInput.getText()) && !TextUtils.isEmpty(publicPortInput.getText()))
                        );
    }


}
