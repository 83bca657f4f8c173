/*
 * Hosts the password reset flow and picks its first screen from the "data" AccountModel in the
 * launching intent. It goes straight to the server-name fragment or the custom-address fragment
 * when the account clearly fits one. Otherwise it shows the tab fragment offering both. It also
 * hides the keyboard when the content area is touched and scrolls the form when the keyboard
 * opens.
 */
package com.jaltalin.linkus.business.resetpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.SoftKeyboardUtils;
import com.jaltalin.linkus.libs.widget.NoScrollFocusScrollView;
import com.jaltalin.linkus.model.AccountModel;
import com.yxf.clippathlayout.R;

import java.util.Objects;

import log.Logger;

import app.calls.BrandConfig;

public class ResetPassWordActivity extends ToolBarActivity {
    private NoScrollFocusScrollView scrollView;

    public ResetPassWordActivity() {
        super(R.layout.activity_sn_forgot_password, R.string.key_forget_password);
    }

    /**
     * Returns false so the touch is not consumed and still reaches child views.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(activity);
        return false;
    }

    public void initScrollBehavior() {
        View rootLayout = findViewById(R.id.content);
        rootLayout.setOnTouchListener((v,event) -> this.hideKeyboardOnTouch(v, event));
        SoftKeyboardUtils.addKeyboardListener(activity, new SoftKeyboardUtils.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden() {
            }

            @Override
            public void onKeyboardShown() {
                // Scrolls down by a full view height when the keyboard appears so lower inputs
                // move above it. The scroll view clamps this to its range.
                scrollView.smoothScrollBy(0, scrollView.getHeight());
            }
        });
    }

    @Override
    public void findView() {
        scrollView = findViewById(R.id.scrollView);
        initScrollBehavior();
        // Stays null when the intent has no "data". The tab fragment then gets no arguments.
        Bundle bundle = null;
        if (getIntent() != null && getIntent().hasExtra("data")) {
            AccountModel accountModel = IntentUtils.getSerializableExtra(getIntent(), "data", AccountModel.class);
            Logger.info("ResetPassWordActivity:"+accountModel.toString());
            bundle = new Bundle();
            bundle.putSerializable("data", accountModel);
            // The brand check comes first, so on a known brand the server-name screen wins even
            // for a "custom" account. Otherwise "lcs" needs a non-empty pbx identify.
            if (BrandConfig.isAnyKnownBrand() || (Objects.equals(accountModel.getLoginMode(), "lcs")&& !TextUtils.isEmpty(accountModel.getPbxidentify()))) {
                SNAuthPassWordFragment snAuthPassWordFragment = new SNAuthPassWordFragment();
                snAuthPassWordFragment.setArguments(bundle);
                snAuthPassWordFragment.setContainerId(R.id.content);
                switchContent(snAuthPassWordFragment);
                return;
            }
            // All four address strings must be non-empty. A stored "-1" port counts as non-empty.
            if (Objects.equals(accountModel.getLoginMode(), "custom") && !TextUtils.isEmpty(accountModel.getLocalIP()) && !TextUtils.isEmpty(accountModel.getLocalPort()) && !TextUtils.isEmpty(accountModel.getPublicIP()) && !TextUtils.isEmpty(accountModel.getPublicPort())) {
                IPAuthPassWordFragment ipAuthPassWordFragment = new IPAuthPassWordFragment();
                ipAuthPassWordFragment.setArguments(bundle);
                ipAuthPassWordFragment.setContainerId(R.id.content);
                switchContent(ipAuthPassWordFragment);
                return;
            }
        }

        // Fallback when neither rule matched or there was no account.
        ResetPassWordTabFragment resetFragment = new ResetPassWordTabFragment();
        if (bundle != null) {
            resetFragment.setArguments(bundle);
        }
        resetFragment.setContainerId(R.id.content);
        switchContent(resetFragment);
    }


}
