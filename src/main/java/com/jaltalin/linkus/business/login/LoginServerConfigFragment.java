/*
 * Shows a centered dialog where the user picks either the default "lcs" login mode or a custom
 * mode with a local and a remote server address. onCreate reads an AccountModel and a "from" flag
 * from the arguments. onCreateView fills the fields from that account and wires the checkbox and
 * the confirm button. Confirming writes the choice back into the same account object and, unless
 * the flag is set, into MmkvStore. Any dismissal then hands that account to the DismissListener,
 * so either newInstance or a host Activity implementing the interface has to provide one.
 */
package com.jaltalin.linkus.business.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.model.AccountModel;

import app.login.LoginManager;

import app.calls.BrandConfig;

public class LoginServerConfigFragment extends DialogFragment {
    /**
     * The account read from the arguments in onCreate. Confirming changes it in place, and
     * onDismiss passes this object, with those changes, to the listener.
     */
    private AccountModel account;
    /**
     * When true, choices change only the AccountModel and are never written to MmkvStore.
     */
    private boolean fromArguments;
    /**
     * The screen that opened the dialog. A dialog the system restores with a new screen gets no
     * listener, and reports to that screen, its host.
     */
    private DismissListener dismissListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment has already built the dialog by the time onCreateView runs. The window is
        // set up first because requestWindowFeature only works before any content is set.
        Dialog dialog = getDialog();
        setupDialogWindow(dialog);

        View root = inflater.inflate(R.layout.fragment_login_server_config, null);
        // Focusing this view, which is not one of the edit fields, keeps every edit field
        // unfocused when the dialog first appears.
        View viewParent = root.findViewById(R.id.iv_login_cfg);
        viewParent.setFocusable(true);
        viewParent.requestFocus();
        viewParent.setFocusableInTouchMode(true);
        viewParent.requestFocusFromTouch();

        // The four edit fields and two controls are passed on directly, and the listeners capture
        // them, so the fragment keeps no view fields.
        populateFields(dialog,
                root.findViewById(R.id.customLocalIP),
                root.findViewById(R.id.customLocalPort),
                root.findViewById(R.id.customRemoteIP),
                root.findViewById(R.id.customRemotePort),
                root.findViewById(R.id.checkLocalMode),
                root.findViewById(R.id.btn_login_cfg));

        return root;
    }

    private void setupDialogWindow(Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside does not close the dialog, but the back key still cancels it, and that
        // still reaches onDismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = R.style.BottomDialogAnim;
        window.setAttributes(layoutParams);
        // A ColorDrawable with no color is transparent, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable());
    }

    private void populateFields(Dialog root, CleanAbleEditText customLocalIP, CleanAbleEditText customLocalPort,
                                CleanAbleEditText customRemoteIP, CleanAbleEditText customRemotePort,
                                CheckBox checkLocalMode, View customLoginDialogBtn) {
        // Only the exact string "custom" starts the dialog checked with the fields editable. A
        // null mode, "lcs" or any other value starts it unchecked with the fields disabled.
        if ("custom".equals(account.getLoginMode())) {
            checkLocalMode.setChecked(true);
            setFieldsEnabled(customLocalIP, customLocalPort, customRemoteIP, customRemotePort, true);
        } else {
            checkLocalMode.setChecked(false);
            setFieldsEnabled(customLocalIP, customLocalPort, customRemoteIP, customRemotePort, false);
        }

        customLocalIP.setText(account.getLocalIP());
        // A null or empty port becomes "-1", so the field is shown blank. For example, "5060"
        // parses to 5060, which is above -1, so it is shown unchanged, while "-1" stays blank.
        int locPort = Integer.parseInt(TextUtils.isEmpty(account.getLocalPort()) ? "-1" : account.getLocalPort());
        customLocalPort.setText(locPort > -1 ? account.getLocalPort() : "");
        customRemoteIP.setText(account.getPublicIP());
        int remPort = Integer.parseInt(TextUtils.isEmpty(account.getPublicPort()) ? "-1" : account.getPublicPort());
        customRemotePort.setText(remPort > -1 ? account.getPublicPort() : "");

        bindListeners(root, customLocalIP, customLocalPort, customRemoteIP, customRemotePort, checkLocalMode, customLoginDialogBtn);
    }

    private void bindListeners(Dialog root, CleanAbleEditText customLocalIP, CleanAbleEditText customLocalPort,
                               CleanAbleEditText customRemoteIP, CleanAbleEditText customRemotePort,
                               CheckBox checkLocalMode, View customLoginDialogBtn) {
        // Toggling the checkbox only enables or disables the fields; nothing is saved until the
        // button is pressed.
        checkLocalMode.setOnCheckedChangeListener((buttonView, isChecked) -> onModeToggled(customLocalIP, customLocalPort, customRemoteIP, customRemotePort, buttonView, isChecked));
        customLoginDialogBtn.setOnClickListener(v -> onConfirmClicked(checkLocalMode, root, customLocalIP, customLocalPort, customRemoteIP, customRemotePort, v));
    }

    private void onModeToggled(CleanAbleEditText customLocalIP, CleanAbleEditText customLocalPort,
                               CleanAbleEditText customRemoteIP, CleanAbleEditText customRemotePort,
                               CompoundButton buttonView, boolean isChecked) {
        setFieldsEnabled(customLocalIP, customLocalPort, customRemoteIP, customRemotePort, isChecked);
        if (!isChecked) {
            // Disabling the fields could leave the keyboard open over them, so it is hidden, with
            // the remote port field as the anchor view.
            KeyboardUtils.hideSoftInput(App.getInstance().getContext(), customRemotePort);
        }
    }

    private void onConfirmClicked(CheckBox checkLocalMode, Dialog root, CleanAbleEditText customLocalIP,
                                  CleanAbleEditText customLocalPort, CleanAbleEditText customRemoteIP,
                                  CleanAbleEditText customRemotePort, View v) {
        // In custom mode the dialog only closes when saveCustomConfig accepts the input. Otherwise
        // it stays open with nothing changed.
        if (checkLocalMode.isChecked()) {
            KeyboardUtils.hideActivitySoftInput(getActivity());
            saveCustomConfig(root, customLocalIP, customLocalPort, customRemoteIP, customRemotePort);
        } else {
            // The default mode changes only the mode. The stored IPs and ports, in both the
            // account and MmkvStore, are left as they were.
            if (!fromArguments) {
                MmkvStore.putString2("login_mode", "lcs");
            }
            account.setLoginMode("lcs");
            root.dismiss();
        }
    }

    private void saveCustomConfig(Dialog root, CleanAbleEditText customLocalIP,
                                  CleanAbleEditText customLocalPort, CleanAbleEditText customRemoteIP,
                                  CleanAbleEditText customRemotePort) {
        // Each port falls back to BrandConfig.getPort() when its field is blank. Validation still
        // needs one full IP and port pair, so a default can only fill the other side. For example,
        // with remote IP and port set and only a local IP typed, the local port is saved as the
        // BrandConfig port.
        int localePort = BrandConfig.getPort();
        int remotePort = BrandConfig.getPort();
        String customLocalPortText = customLocalPort.getText().toString().trim();
        String customRemotePortText = customRemotePort.getText().toString().trim();
        String customLocalIPText = customLocalIP.getText().toString().trim();
        String customRemoteIPText = customRemoteIP.getText().toString().trim();

        if (!TextUtils.isEmpty(customLocalPortText)) {
            localePort = Integer.parseInt(customLocalPortText);
        }
        if (!TextUtils.isEmpty(customRemotePortText)) {
            remotePort = Integer.parseInt(customRemotePortText);
        }

        // Validation runs on the raw trimmed text, not on the defaulted ports, so a blank port
        // does not count toward a complete address.
        if (!validateAddresses(customLocalIPText, customLocalPortText, customRemoteIPText, customRemotePortText)) {
            return;
        }

        // IPs are stored as typed, even when empty. Ports are converted back to decimal strings
        // for the account.
        account.setLocalIP(customLocalIPText);
        account.setLocalPort(localePort + "");
        account.setPublicIP(customRemoteIPText);
        account.setPublicPort(remotePort + "");
        account.setLoginMode("custom");
        if (!fromArguments) {
            MmkvStore.putString2("localeIp", customLocalIPText);
            // MmkvStore keeps the ports as ints, while AccountModel holds them as strings.
            MmkvStore.putInt2("localePort", localePort);
            MmkvStore.putString2("remoteIp", customRemoteIPText);
            MmkvStore.putInt2("remotePort", remotePort);
            MmkvStore.putString2("login_mode", "custom");
        }
        // Dismissing here is what triggers onDismiss and reports the updated account.
        root.dismiss();
    }

    // At least one complete address (IP and port) is required.
    private boolean validateAddresses(String customLocalIPText, String customLocalPortText,
                                      String customRemoteIPText, String customRemotePortText) {
        boolean isLocCfgEmpty = TextUtils.isEmpty(customLocalIPText) || TextUtils.isEmpty(customLocalPortText);
        boolean isRemCfgEmpty = TextUtils.isEmpty(customRemoteIPText) || TextUtils.isEmpty(customRemotePortText);
        // For example, a filled local IP with a blank local port plus a blank remote IP fails both
        // checks, so the toast is shown and nothing is saved.
        if (isLocCfgEmpty && isRemCfgEmpty) {
            ToastUtils.showToast(R.string.server_config_invalid);
            return false;
        }
        return true;
    }

    private void setFieldsEnabled(CleanAbleEditText customLocalIP, CleanAbleEditText customLocalPort,
                                  CleanAbleEditText customRemoteIP, CleanAbleEditText customRemotePort,
                                  boolean enable) {
        LoginManager.getInstance().setEditTextEnabled(customLocalIP, enable);
        LoginManager.getInstance().setEditTextEnabled(customLocalPort, enable);
        LoginManager.getInstance().setEditTextEnabled(customRemoteIP, enable);
        LoginManager.getInstance().setEditTextEnabled(customRemotePort, enable);
    }

    /**
     * The account and flag go into the arguments so they can be read again in onCreate. The
     * listener is held only in a field.
     */
    public static LoginServerConfigFragment newInstance(AccountModel account, boolean from, DismissListener dismiss) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", account);
        bundle.putBoolean("from", from);
        LoginServerConfigFragment fragment = new LoginServerConfigFragment();
        fragment.setArguments(bundle);
        fragment.dismissListener = dismiss;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called in onCreate, before DialogFragment builds the dialog, so the style takes
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ServerConfigDialog);
        account = IntentUtils.getSerializable(getArguments(), "data", AccountModel.class);
        // With no arguments the flag is false, so choices are written to MmkvStore.
        fromArguments = (getArguments() != null ? getArguments().getBoolean("from") : false);
        // Without a listener from newInstance, the host activity is cast to DismissListener, so
        // that host has to implement the interface.
        if (dismissListener == null) {
            dismissListener = (DismissListener) getActivity();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, whether from a confirm, the back key or a programmatic
        // dismiss.
        dismissListener.onDismissed(account);
    }

    /**
     * Implemented by whoever opens the dialog to receive the account once it closes, changed or
     * not.
     */
    public interface DismissListener{
        void onDismissed(AccountModel account);
    }
}
