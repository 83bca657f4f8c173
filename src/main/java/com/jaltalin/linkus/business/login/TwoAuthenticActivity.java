/*
 * Collects a TFA code and resubmits the login with it, acting as the LoginView for its own
 * LoginPresenter. findView binds the widgets and creates the presenter. init then reads the
 * account and the server's JSON message from the intent, parses the message into a TfaVo and
 * starts in the blocked or ready state. The countdown view doubles as the resend button, and its
 * finish listener returns the screen to the ready state. The presenter's errcodes 80004, 80006 and
 * 80007 come back here as the retry, send-failed and blocked states.
 */
package com.jaltalin.linkus.business.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.CountDownTextView;
import com.jaltalin.linkus.libs.widget.MNPasswordEditText;
import com.jaltalin.linkus.libs.widget.RoundCornerButton;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.vo.TfaVo;

import java.util.Objects;

import log.Logger;

import app.calls.BrandConfig;

/**
 * TFA verification screen.
 *
 * <p>
 * When the server requires TFA, the user lands here. For e-mail TFA the screen
 * also shows the associated email address and a resend timer; for other TFA
 * types the resend timer is hidden.
 * </p>
 *
 * <p><b>Launch:</b> {@link #start(Activity, String, AccountModel)}.</p>
 * <p><b>Result:</b> login continues via {@link AbstractLoginPresenter#login}.</p>
 */
public class TwoAuthenticActivity extends ToolBarActivity implements LoginView {

    private TextView titleView;

    private TextView subtitleView;

    private MNPasswordEditText codeInput;

    private TextView tipView;

    private CountDownTextView countDownView;

    private CheckBox trustDeviceCheck;

    private RoundCornerButton submitButton;

    /**
     * True only when tfa_type is "email"; it decides whether the resend countdown is shown in the
     * ready and retry states.
     */
    private boolean emailTfa;

    private AbstractLoginPresenter presenter;

    /**
     * Package-visible, so ResendTfaTask can read the TFA token; set in init.
     */
    TfaVo tfaVo;

    /**
     * Package-visible, so ResendTfaTask can read its addresses and login fields. The submit button
     * writes the TFA fields onto it before logging in again.
     */
    AccountModel accountModel;

    public TwoAuthenticActivity() {
        super(R.layout.activity_two_authentic);
    }

    /**
     * Countdown finish listener. showResendReady(0) restores the ready layout without starting a
     * new countdown, so a finished block re-enables the input and submit button.
     */
    private void resetResendState() {
        showResendReady(0);
    }

    private void onCodeValidityChanged(String code, boolean ok) {
        // Only invalid input resets the border to gray; valid input keeps the current color, e.g.
        // the red border set by showRetryState.
        if (!ok) codeInput.setBorderColor(getResources().getColor(R.color.gray_3));
    }

    /**
     * Shows the resend field + OK button (the normal verification state).
     *
     * @param coolDownSec Seconds until the resend button becomes available again.
     */
    final void showResendReady(long coolDownSec) {
        titleView.setText(R.string.tfa_enter_code);
        titleView.setTextColor(getResources().getColor(R.color.gray_6));
        subtitleView.setVisibility(View.VISIBLE);
        codeInput.setEnabled(true);
        submitButton.setEnabled(true);
        submitButton.setAlpha(1.0f);
        tipView.setVisibility(View.GONE);
        // Only e-mail TFA shows the countdown; with coolDownSec 0 the view is shown but no
        // countdown starts.
        if (emailTfa) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView
                    .setFinishText(getString(R.string.tfa_resend))
                    .setUseHourFormat(false)
                    .setTickFormat(getString(R.string.tfa_resend_in));
            if (coolDownSec > 0) countDownView.startCountDownSeconds(coolDownSec);
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens this activity as the next step of a login flow.
     *
     * @param activity Source activity.
     * @param errMsg JSON error message from the server carrying the TFA type.
     * @param account Account being logged in.
     */
    public static void start(Activity activity, String errMsg, AccountModel account) {
        // The account and the raw message travel as the "data" and "msg" extras; findView runs
        // init only when both are present.
        Intent intent = new Intent(activity, TwoAuthenticActivity.class);
        intent.putExtra("data", account);
        intent.putExtra("msg", errMsg);
        activity.startActivity(intent);
    }

    private void init() {
        String msg = getIntent().getStringExtra("msg");
        accountModel = IntentUtils.getExtraObject(getIntent(), "data", AccountModel.class);
        // start does not put "from", so for that launch it is -1 and the times from the TfaVo are
        // used.
        long from = getIntent().getLongExtra("from", -1);
        Logger.logDebug("errMsg==" + msg);

        // All TFA state comes from this parse: the type, email, token, block_second and
        // send_cooling_time.
        tfaVo = JSON.parseObject(msg, TfaVo.class);

        emailTfa = Objects.equals(tfaVo.getTfa_type(), "email");

        subtitleView.setTextColor(getResources().getColor(R.color.gray_6));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (emailTfa) {
            String src = getString(R.string.tfa_email_hint, tfaVo.getEmail());
            // The span runs from the first occurrence of the email to the end of the hint,
            // coloring that part gray_9.
            int color1Start = src.indexOf(tfaVo.getEmail());
            builder.append(src);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_9)), color1Start, src.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            String src = getString(R.string.tfa_email_hint_plain);
            builder.append(src);
            // Without e-mail TFA the whole plain hint is colored.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_9)), 0, src.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        subtitleView.setText(builder);

        // The countdown ignores clicks while counting, so the resend listener fires only after it
        // finishes.
        countDownView.setFinishColor(ContextCompat.getColor(activity, R.color.blue_6))
                .setTickColor(ContextCompat.getColor(activity, R.color.gray_6))
                .setClickWhileCounting(false)
                .setFinishListener(this::resetResendState);

        // A positive block_second starts blocked. Otherwise the screen starts ready, with
        // send_cooling_time seconds (e.g. 60) counting down to the resend label, and the keyboard
        // opens only in that case.
        if (tfaVo.getBlock_second() > 0) {
            showBlockedCountdown(from > -1 ? from : tfaVo.getBlock_second());
        } else {
            showResendReady(from > -1 ? from : tfaVo.getSend_cooling_time());
            showKeyboardDelayed(codeInput);
        }

        setListener();
    }

    private void setListener() {
        int defaultPort = BrandConfig.getPort();
        // Ports are resolved as in LoginPresenter.doLogin: an empty string means the brand
        // default.
        int localPort = TextUtils.isEmpty(accountModel.getLocalPort()) ? defaultPort : Integer.parseInt(accountModel.getLocalPort());
        int publicPort = TextUtils.isEmpty(accountModel.getPublicPort()) ? defaultPort : Integer.parseInt(accountModel.getPublicPort());
        countDownView.setOnClickListener(new ResendClickListener(this, localPort, publicPort));
        codeInput.setOnTextChangeListener(this::onCodeValidityChanged);

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String code = codeInput.getText().toString();
                // 校验输入
                if (TextUtils.isEmpty(code) || code.length() < 6) {
                    ToastUtils.showToastById(R.string.tfa_verify_failed);
                    showRetryState();
                    return;
                }
                boolean trusted = trustDeviceCheck.isChecked();
                // The device name is the brand, model and Android release joined by commas.
                String deviceName = android.os.Build.BRAND + "," + Build.MODEL + ",Android-" + Build.VERSION.RELEASE;
                accountModel.setTfaCode(code);
                accountModel.setTfaToken(tfaVo.getTfa_token());
                accountModel.setDeviceName(deviceName);
                accountModel.setTrustDevice(trusted ? 1 : 0);
                // Logs in again with no logout first. Only login type 1 passes the TFA fields just
                // set to the SDK.
                presenter.login(TwoAuthenticActivity.this, accountModel, false, false);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the countdown seconds saved in onSaveInstanceState; -1 means nothing was saved.
        // The "blocked" flag chooses between the blocked and ready states.
        long from = savedInstanceState.getLong("from", -1);
        if (from > -1) {
            if (savedInstanceState.getBoolean("blocked", tfaVo.getBlock_second() > 0)) {
                showBlockedCountdown(from);
            } else {
                showResendReady(from);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The remaining time is in milliseconds and is saved as seconds; one second or less saves
        // 0, e.g. 45300 ms saves 45.
        outState.putLong("from", countDownView.getRemainTime() > 1000 ? countDownView.getRemainTime() / 1000 : 0);
        // A disabled input marks the blocked state, because among these methods only
        // showBlockedCountdown disables it.
        outState.putBoolean("blocked", !codeInput.isEnabled());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showBlockedCountdown(long coolDownSec) {
        // The blocked state clears and disables the input and submit button and counts down in
        // hour format; the finish listener restores the ready state when the countdown ends.
        titleView.setText(R.string.tfa_too_many_attempts);
        titleView.setTextColor(getResources().getColor(R.color.red_6));
        subtitleView.setVisibility(View.GONE);
        codeInput.setText("");
        codeInput.setEnabled(false);
        tipView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        countDownView
                .setFinishText(getString(R.string.tfa_resend))
                .setUseHourFormat(true)
                .setTickFormat(getString(R.string.tfa_try_again_in));
        countDownView.startCountDownSeconds(coolDownSec);
        submitButton.setEnabled(false);
        submitButton.setAlpha(0.5f);
    }

    @Override
    public void showRetryState() {
        // The retry state leaves the submit button as it is, marks the input border red and shows
        // the tip.
        titleView.setText(R.string.tfa_enter_code);
        titleView.setTextColor(getResources().getColor(R.color.gray_6));
        subtitleView.setVisibility(View.VISIBLE);
        codeInput.setEnabled(true);
        codeInput.setBorderColor(getResources().getColor(R.color.red_6));
        tipView.setVisibility(View.VISIBLE);
        if (emailTfa) {
            countDownView.setVisibility(View.VISIBLE);
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccountChanged(AccountModel newAccount) {

    }

    @Override
    public void findView() {
        // The presenter is created with this activity as its view, so the result of the
        // resubmitted login comes back to this screen.
        presenter = new LoginPresenter(this);
        titleView = findViewById(R.id.sub_title);
        subtitleView = findViewById(R.id.mission_authenticator_subtitle);
        codeInput = findViewById(R.id.security_edit);
        tipView = findViewById(R.id.tip_text);
        countDownView = findViewById(R.id.resend_view);
        trustDeviceCheck = findViewById(R.id.trust_check);
        submitButton = findViewById(R.id.button_decision);
        // init runs only when both extras are present.
        if (getIntent() != null && getIntent().hasExtra("msg") && getIntent().hasExtra("data")) {
            init();
        }
    }

    @Override
    public void onTfaReset() {
    }

    @Override
    public void showSendFailed() {
        ToastUtils.showToastById(2131952769);
    }

    @Override
    public void showToastById(int id) {
        ToastUtils.showToastById(id);
    }

    @Override
    public void showToastMessage(String msg) {
        ToastUtils.showToastText(msg);
    }

    @Override
    public void showFormattedToast(int id, Object... args) {
        ToastUtils.showToastText(getString(id, args));
    }

    @Override
    public void showLongMessage(int id) {
        showLongToast(id);
    }
}
