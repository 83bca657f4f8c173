/*
 * Shows a bottom sheet with an account's login details and reports the user's choice. onCreate
 * fills the login name and shows each optional row only when its value is non-empty; the IPv6 line
 * can appear only inside the LAN IP row, which needs a local IP. Both buttons dismiss the sheet
 * first, and the callback runs once the dismissal finishes.
 */
package com.jaltalin.linkus.business.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.widget.RoundCornerButton;
import com.jaltalin.linkus.model.AccountModel;

import app.calls.BrandConfig;

public class LoginInfoView extends BottomPopupView {

    /**
     * Kept so that getMaxHeight can measure the screen.
     */
    private Context context;
    private AccountModel account;
    private Callback callback;
    public interface Callback {
        void onConfirm();
        void onCancel();
    }

    /**
     * account must be non-null, because onCreate reads its fields without checking.
     */
    public LoginInfoView(@NonNull Context context, AccountModel account, Callback callback) {
        super(context);
        this.account = account;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvLoginName = findViewById(R.id.tv_login_name);
        LinearLayout llLocalIpItem = findViewById(R.id.ll_lan_ip_item);
        LinearLayout llPublicIpItem = findViewById(R.id.ll_public_ip_item);
        TextView tvLocalIp = findViewById(R.id.tv_local_ip);
        TextView tvLocalIp6 = findViewById(R.id.tv_local_ip6);
        TextView tvPublicIp = findViewById(R.id.tv_public_ip);
        LinearLayout llPbxIdItem = findViewById(R.id.ll_pbxid_item);
        TextView tvPbxId = findViewById(R.id.tv_pbxid);
        RoundCornerButton btnOk = findViewById(R.id.btn_login_ok);
        RoundCornerButton btnCancel = findViewById(R.id.btn_login_cancel);

        tvLoginName.setText(account.getLoginName());

        if (!TextUtils.isEmpty(account.getLocalIP())) {
            llLocalIpItem.setVisibility(View.VISIBLE);
            tvLocalIp.setText(account.getLocalIP());

            if(!TextUtils.isEmpty(account.getIpV6())){
                tvLocalIp6.setVisibility(View.VISIBLE);
                tvLocalIp6.setText(account.getIpV6());
            }
        }

        if (!TextUtils.isEmpty(account.getPublicIP())) {
            llPublicIpItem.setVisibility(View.VISIBLE);
            tvPublicIp.setText(account.getPublicIP());
        }
        // For known brands the pbx identity row stays hidden even when a value exists.
        if (!TextUtils.isEmpty(account.getPbxidentify()) && !BrandConfig.isAnyKnownBrand()) {
            llPbxIdItem.setVisibility(View.VISIBLE);
            tvPbxId.setText(account.getPbxidentify());
        }

        btnOk.setOnClickListener(this::onConfirmClicked);
        btnCancel.setOnClickListener(this::onCancelClicked);
    }

    private void onConfirmClicked(View view) {
        // Both buttons pass their callback through dismissWith. The callback may be null, and the
        // notify methods check for that.
        dismissWith(this::notifyConfirm);
    }

    private void notifyConfirm(){
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }

    private void onCancelClicked(View view) {
        dismissWith(this::notifyCancel);
    }

    private void notifyCancel(){
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_login_info;
    }

    @Override
    protected int getMaxHeight() {
        // Limits the sheet to 70% of the screen height: a 2000 px tall screen gives 1400 px.
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7F);
    }
}
