/*
 * Second step of the password reset: it shows the masked email the code went to, runs a resend
 * countdown and checks the code the user types. A ServerInfoModel read from the "data" argument
 * holds every server and user field, and both the resend request and the verification read from
 * it. A resend goes through the presenter, and onCodeSent restarts the countdown. Verification
 * calls AppSdk.verityResetCode on a BackgroundTask. On success the fragment copies login flags and
 * the code into the model and hands the model to SavePassWordFragment. findView builds the
 * presenter before initData and setupListeners run.
 */
package com.jaltalin.linkus.business.resetpwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.libs.widget.CountDownTextView;
import com.jaltalin.linkus.libs.widget.RoundCornerButton;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.ServerInfoModel;
import com.jaltalin.linkus.R;

import contract.ForgetPasswordView;

import app.calls.SimpleTextWatcher;

public class AuthPassWordFragment extends BaseFragment implements ForgetPasswordView {
    private TextView maskedEmailText;
    private CleanAbleEditText codeInput;
    private CountDownTextView resendCountdown;
    private RoundCornerButton nextButton;
    /**
     * Built in findView with this fragment as its view, so the presenter's loading and code-sent
     * callbacks land in the methods below.
     */
    private BaseForgetPasswordPresenter presenter;
    /**
     * Set in initData from the "data" argument, and left null when that key is absent. After a
     * successful verification it is updated in place and passed on.
     */
    private ServerInfoModel serverInfo;

    public AuthPassWordFragment() {
        super(R.layout.fragment_auth_password);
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
        setActionBarTitle(R.string.key_forgetpw_title);
        // This success toast appears every time the view is built, before any resend has happened.
        ToastUtils.show(R.string.key_sent_toast_suc);
        maskedEmailText = root.findViewById(R.id.auth_password_masked_email);
        codeInput = root.findViewById(R.id.auth_password_code_input);
        resendCountdown = root.findViewById(R.id.auth_password_resend_countdown);
        nextButton = root.findViewById(R.id.auth_password_next_button);

        presenter = new ForgetPasswordPresenter(this);

        initData();
        setupListeners();
    }

    /**
     * The countdown starts at 60 seconds as soon as listeners are wired, and clicks are ignored
     * while it counts, so a resend is only possible after it finishes. The tick text wraps the
     * seconds between the resend label plus "(" and "s)", e.g. the label followed by "(42s)".
     */
    public void setupListeners() {
        // 再次验证邮件获取
        resendCountdown.setFinishText(getString(R.string.key_resend))
                .setFinishColor(ContextCompat.getColor(activity, R.color.orange))
                .setTickFormatAround(getString(R.string.key_resend) + "(", "s)")
                .setTickColor(ContextCompat.getColor(activity, R.color.grey))
                .setClickWhileCounting(false)
                .setUseHourFormat(false)
                .setFinishListener(AuthPassWordFragment::onCountdownFinished)
                .setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The resend passes true as its last flag, while both first-step fragments
                        // pass false. All server fields come from serverInfo.
                        presenter.forgetPassword(getContext(), serverInfo.getLocalIp(), serverInfo.getLocalPort(),
                                serverInfo.getRemoteIp(), serverInfo.getRemotePort(),
                                serverInfo.getPbxidentify(), serverInfo.getType(),
                                serverInfo.getUserName(), serverInfo.getEmail(), true);
                    }
                });
        resendCountdown.startCountDownSeconds(60);
        // 输入验证码
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as input here, but the click handler trims it, so a code of
                // only spaces is sent as an empty string.
                boolean hasCode = !TextUtils.isEmpty(codeInput.getText());
                nextButton.setEnabled(hasCode);
            }
        });
        // 输入完成
        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The code is read on the main thread and captured, so the worker thread never
                // touches the view.
                String code = codeInput.getText().toString().trim();
                //验证验证码
                new BackgroundTask<Void, Void, ResultModel>() {
                    @Override
                    protected ResultModel doInBackground(Void... voids) {
                        String userName = serverInfo.getUserName();
                        String hostName = serverInfo.getRemoteIp();
                        String localIp = serverInfo.getLocalIp();
                        int port = serverInfo.getRemotePort();
                        // This runs in doInBackground, off the main thread, and blocks until the
                        // SDK returns a ResultModel.
                        return AppSdk.verityResetCode(localIp, serverInfo.getLocalPort(), hostName, port,
                                serverInfo.getPbxidentify(), serverInfo.getType(), userName, code);
                    }

                    @Override
                    protected void onPostExecute(ResultModel model) {
                        // onPreExecute opens this dialog, and here and in onCancelled close it.
                        closeProgressDialog();

                        // Result codes: 0 means verified, 1 a wrong code, 2 too many failed tries,
                        // and any other value a parameter error. The three alert buttons only
                        // dismiss.
                        if (model.getCode() == 0) {
                            showToast(R.string.key_verity_code_success);
                            // The payload is parsed as a JSON object. Its fields are copied only
                            // when errcode is present and 0. Navigation to the next step happens
                            // for any code 0, so resetCode may stay unset.
                            JSONObject obj = JSON.parseObject(model.getObject().toString());
                            Integer errcode = obj.getInteger("errcode");
                            if (errcode != null && errcode == 0) {
                                // getIntValue yields 0 for a missing key, so a missing flag
                                // becomes false.
                                serverInfo.setExtLogin(obj.getIntValue("enable_extension_login") == 1);
                                serverInfo.setEmailLogin(obj.getIntValue("enable_email_login") == 1);
                                serverInfo.setServerType(obj.getString("servertype"));
                                serverInfo.setResetCode(code);
                            }
                            SavePassWordFragment savePassWordFragment = new SavePassWordFragment();
                            Bundle bundle = new Bundle();
                            // Same "data" key this fragment reads, so the next step receives the
                            // updated model.
                            bundle.putSerializable("data", serverInfo);
                            savePassWordFragment.setArguments(bundle);
                            savePassWordFragment.setContainerId(R.id.content);
                            ((BaseActivity) activity).switchContent(savePassWordFragment);
                        } else if (model.getCode() == 1) {
                            DialogUtils.showAlert(
                                    getContext(), R.string.key_tipsinfo,
                                    R.string.key_verity_emailcode_error, R.string.key_ok,
                                    (dialog, which) -> {
                                    }, true);
                        } else if (model.getCode() == 2) {
                            DialogUtils.showAlert(
                                    getContext(), R.string.key_tipsinfo,
                                    R.string.key_maxerrorcount, R.string.key_ok,
                                    (dialog, which) -> {
                                    }, true);
                        } else {
                            DialogUtils.showAlert(
                                    getContext(), R.string.key_tipsinfo,
                                    R.string.key_parameter_error, R.string.key_ok,
                                    (dialog, which) -> {
                                    }, true);
                        }
                    }

                    @Override
                    protected void onCancelled() {
                        closeProgressDialog();
                    }

                    @Override
                    protected void onPreExecute() {
                        showProgressDialog(-1);
                    }
                }.executeParallel();
            }
        });

    }

    /**
     * Empty finish callback. The countdown's finish text and colour already show the resend state.
     */
    private static void onCountdownFinished() {

    }

    /**
     * Returns early without "data", which leaves serverInfo null and the hint text unset.
     */
    public void initData() {
        Bundle bundle = getArguments();
        if (!bundle.containsKey("data")) {
            return;
        }
        serverInfo = IntentUtils.getSerializable(bundle, "data", ServerInfoModel.class);
        String email = serverInfo.getEmail();
        // 按照 @ 分割邮箱
        String[] split = email.split("@");
        // 用户名 长度
        int usernameLength = split[0].length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < usernameLength; i++) {
            sb.append("*");
        }
        // 用 * 替换用户名
        String newMail = email.replace(split[0], sb);
        String mailHintTxt = getString(R.string.key_verify_code_send_to, newMail);
        // 设置新样式
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(getContext(), R.color.textOrange));
        // The masked email is located inside the formatted hint so only that substring is
        // coloured, from index to index plus its length.
        int index = mailHintTxt.indexOf(newMail);
        SpannableStringBuilder styledText = new SpannableStringBuilder(mailHintTxt);
        styledText.setSpan(colorSpan, index, newMail.length() + index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        maskedEmailText.setText(styledText);

    }

    @Override
    public void onCodeSent() {
        ToastUtils.show(R.string.key_sent_toast_suc);
        // Each successful resend restarts the full 60-second lock on the resend button.
        resendCountdown.startCountDownSeconds(60);
    }
    @Override
    public void showFragment(BaseFragment fragment) {
        ((BaseActivity) activity).switchContent(fragment);
    }
}
