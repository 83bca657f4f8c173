/*
 * First reset step for server-name login. The user enters a user name, an email login name and a
 * pbx identify or server address. Watchers on the three fields enable the confirm button once all
 * are non-empty. On click the email format is checked and presenter.forgetPassword is called with
 * type "lcs". Fields are prefilled from an optional "data" AccountModel. The "from" argument swaps
 * the help icon for a spacer inside the tab wrapper.
 */
package com.jaltalin.linkus.business.resetpwd;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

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

import app.calls.BrandConfig;
import app.calls.SimpleTextWatcher;

public class SNAuthPassWordFragment extends BaseTabFragment implements ForgetPasswordView {
    private CleanAbleEditText userNameInput;
    private CleanAbleEditText loginNameInput;
    private CleanAbleEditText pbxIdentifyInput;
    private RoundCornerButton confirmButton;
    private Space spaceView;
    private ImageView helpIcon;
    private BaseForgetPasswordPresenter presenter;

    public SNAuthPassWordFragment() {
        super(R.layout.fragment_auth_sn_password);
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
        userNameInput = root.findViewById(R.id.auth_sn_pwd_username);
        loginNameInput = root.findViewById(R.id.auth_sn_pwd_login_name);
        pbxIdentifyInput = root.findViewById(R.id.auth_sn_pwd_pbx_identify);
        // The same field takes a server address on known brands and a server name otherwise.
        pbxIdentifyInput.setHint(BrandConfig.isAnyKnownBrand() ? R.string.key_server_address :R.string.key_servername);
        confirmButton = root.findViewById(R.id.auth_sn_pwd_confirm_button);
        spaceView = root.findViewById(R.id.auth_sn_pwd_space);
        helpIcon = root.findViewById(R.id.custom_forget_password_help);

        presenter = new ForgetPasswordPresenter(this);

        initData();
        setupListeners();
    }

    public void setupListeners() {

        // Only the email field's format is checked on click. A valid form can still be rejected
        // here with a parameter alert, e.g. a login name "abc" enables the button but fails.
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String userName = userNameInput.getText().toString().trim();
                String forgetPasswordUsername = loginNameInput.getText().toString().trim();

                if (!EmailValidator.isValidEmail(forgetPasswordUsername)) {
                    DialogUtils.showAlert(
                            getContext(), R.string.key_tipsinfo,
                            R.string.key_parameter_invalid, R.string.key_ok,
                            (dialog,which)->{
                            }, true);
                    return;
                }
                String pbxIdentify = pbxIdentifyInput.getText().toString().trim();
                // Local and public addresses go as empty strings with -1 ports, so the server is
                // given only by pbxIdentify. The last flag is false, as for a first request.
                presenter.forgetPassword(getContext(), "", -1, "", -1,
                        pbxIdentify, "lcs", userName, forgetPasswordUsername, false);
            }

        });
        userNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(isFormValid());
            }
        });
        pbxIdentifyInput.addTextChangedListener(new SimpleTextWatcher() {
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
    }
    /**
     * Runs before setupListeners, so prefilling triggers no watcher and the button state is not
     * recomputed. A valid email login name fills the email field; otherwise it fills the user
     * name. getArguments() must be non-null.
     */
    public void initData(){
        if (getArguments().containsKey("data")) {
            AccountModel model = IntentUtils.getSerializable(getArguments(), "data", AccountModel.class);
            if (EmailValidator.isValidEmail(model.getLoginName())){
                loginNameInput.setText(model.getLoginName());
            }else {
                userNameInput.setText(model.getLoginName());
            }
            pbxIdentifyInput.setText(model.getPbxidentify());
        }
        boolean from = getArguments().getBoolean("from");
        // With "from" true (inside the tabs) the spacer shows and the help icon hides. When
        // standalone, or when "from" is absent, the reverse holds.
        spaceView.setVisibility(from ? View.VISIBLE :View.GONE);
        helpIcon.setVisibility(!from ? View.VISIBLE :View.GONE);
    }
    /**
     * Empty: this step does not track a resend countdown.
     */
    @Override
    public void onCodeSent() {

    }
    @Override
    public void showFragment(BaseFragment fragment) {
        ((BaseActivity) activity).switchContent(fragment);
    }
    /**
     * All three fields must be non-empty. Whitespace counts as content, and the text is trimmed
     * only on click.
     */
    private boolean isFormValid() {
        return
                !TextUtils.isEmpty(loginNameInput.getText()) &&
                        !TextUtils.isEmpty(pbxIdentifyInput.getText()) &&
                        !TextUtils.isEmpty(userNameInput.getText());
    }


}
