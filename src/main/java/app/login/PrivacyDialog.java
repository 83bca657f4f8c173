/*
 * Shows a modal privacy notice whose message carries a tappable link to a policy page picked by
 * region and theme, and stores the user's agreement in MmkvStore. One shared instance keeps at
 * most one dialog: show2 dismisses any previous one before building a new one. The agree and
 * decline buttons both close the dialog and report to the optional listener, with agree saving the
 * flag first.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;

import app.calls.BrandConfig;

public class PrivacyDialog {
    private static volatile PrivacyDialog instance = null;

    private AlertDialog dialog;
    /**
     * Returning true for the back key consumes it. Together with setCanceledOnTouchOutside(false),
     * this means the dialog closes only through its two buttons.
     */
    private final DialogInterface.OnKeyListener keyListener = (dialogInterface, i, keyEvent) -> isBackKeyPress(dialogInterface, i, keyEvent);

    public static PrivacyDialog getInstance() {
        if (instance == null) {
            synchronized (PrivacyDialog.class) {
                if (instance == null) {
                    instance = new PrivacyDialog();
                }
            }
        }
        return instance;
    }

    private static boolean isBackKeyPress(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    public void saveAgreement() {
        MmkvStore.putBoolean2("hw_gdpr", Boolean.TRUE);
    }

    /**
     * Returns one of four fixed addresses: the China-region page or the global page, each in a
     * dark-mode variant when the context is in dark mode.
     */
    public String getPrivacyPolicyUrl(Context context) {
        if (BrandConfig.isChinaRegion()) {
            if (ThemeUtils.isDarkMode(context)) {
                return "https://cn.policy.example/privacy-policy/?mode=dark&system=android";
            }
            return "https://cn.policy.example/privacy-policy/";
        }

        if (ThemeUtils.isDarkMode(context)) {
            return "https://www.policy.example/privacy-policy/?mode=dark&system=android";
        }
        return "https://www.policy.example/privacy-policy/";
    }

    public boolean isAgreementRequired() {
        return false;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show2(Activity activity, PrivacyDialogListener listener) {
        // Skips a finishing or destroyed activity, whose window can no longer host a dialog.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(activity).create();
        // AlertDialog installs its own layout when first shown, so the window content is replaced
        // only after show(). A null window leaves that bare dialog on screen.
        dialog.show();
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.privacy_dialog);
        window.setLayout(ScreenUtils.dp2px(activity, 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        String rawString = activity.getString(R.string.system_dialog_tips_tp3zk);
        String textUrl = activity.getString(R.string.system_dialog_tips_j6oou);
        // The link position is taken before the replace, so the first '#' must open the '####'
        // placeholder. With "Read #### here" and a six-letter link text, start is 5 and both spans
        // cover 5 to 11, which is the inserted text.
        int start = rawString.indexOf("#");

        rawString = rawString.replace("####", textUrl);
        SpannableStringBuilder style = new SpannableStringBuilder(rawString);

        style.setSpan(
                new URLSpan(getPrivacyPolicyUrl(activity.getApplicationContext())),
                start,
                start + textUrl.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );

        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getInstance().getContext(), R.color.text_blue_1067E9)), start, start + textUrl.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        TextView textView = window.findViewById(R.id.tv_message);
        textView.setText(style);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Both buttons dismiss and null the dialog before calling the listener, so isShowing is
        // false inside the listener's callbacks.
        window.findViewById(R.id.tv_cancel).setOnClickListener(v -> onDeclineClicked(listener, v));
        window.findViewById(R.id.tv_ok).setOnClickListener(v -> onAgreeClicked(listener, v));
    }

    private void onDeclineClicked(PrivacyDialogListener listener, View view) {
        dialog.dismiss();
        dialog=null;
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onAgreeClicked(PrivacyDialogListener listener, View view) {
        saveAgreement();
        dialog.dismiss();
        dialog=null;
        if (listener != null) {
            listener.onAgree();
        }
    }

    public interface PrivacyDialogListener {
        void onAgree();

        void onCancel();
    }

}
