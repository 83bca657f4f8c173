/*
 * Bottom-anchored, full-width dialog that reports an NFC read: it opens showing a recommendation
 * hint, switches to a reading spinner when setData delivers a result, and one second later shows
 * success or failure. After another second it either dismisses itself on a null result, or opens
 * the read page for valid data and the write page otherwise, then dismisses. Write progress text
 * is supported through showProgress and updateProgress. Views are bound in onCreateView, so the
 * view-updating methods must only run after it.
 */
package com.jaltalin.linkus.business.nfc;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import app.calls.BrandConfig;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ThemeUtils;

import app.nfc.NfcReadResult;

import log.Logger;

public class NFCBottomFragment extends DialogFragment {

    private ImageView icon;
    private TextView messageText;
    private ProgressBar progressBar;
    private View iconContainer;

    private NfcReadResult nfcData;
    /**
     * True only after showProgress(true); while it is false, updateProgress leaves the message
     * alone.
     */
    private boolean writing;

    /**
     * Created with the fragment, so delayed callbacks run on the looper of the thread that
     * constructed it.
     */
    private Handler handler = new Handler();

    public static NFCBottomFragment newInstance() {
        Bundle args = new Bundle();
        NFCBottomFragment fragment = new NFCBottomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showSuccessView() {
        // The container is hidden and the single icon is shown with a check mark; the spinner is
        // removed from layout.
        iconContainer.setVisibility(View.INVISIBLE);
        icon.setImageResource(R.drawable.ic_check);
        icon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageText.setText(R.string.read_successfully);
    }

    private void showFailureView() {
        iconContainer.setVisibility(View.INVISIBLE);
        icon.setImageResource(R.drawable.ic_cross);
        progressBar.setVisibility(View.GONE);
        messageText.setText(R.string.read_failed);
    }

    /**
     * Shows the reading spinner, waits one second off the main thread, then on completion picks
     * the outcome view from nfcData; the follow-up action runs one second later through the
     * handler.
     */
    private void switchView() {
        Logger.debug("switchView -------------------");
        showProgress(false);
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // NFCActivity passes null when authentication or the read failed, so only the
                // failure view and a dismissal follow.
                if (nfcData == null) {
                    showFailureView();
                    handler.postDelayed(() -> dismissFragment(), 1000);
                } else {
                    // valid decides the next page: true shows the success view and then opens the
                    // read page, while false skips the success view and opens the write page with
                    // the same data.
                    boolean valid = nfcData.isValid();
                    if (valid)
                        showSuccessView();
                    handler.postDelayed(() -> openPageAndDismiss(valid), 1000);
                }
            }

            private void dismissFragment() {
                // Checked because this delayed call may run after the host activity has been
                // destroyed; dismissAllowingStateLoss also permits dismissal after the activity's
                // state has been saved.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    dismissAllowingStateLoss();
                }
            }

            private void openPageAndDismiss(boolean success) {
                if (success) {
                    // Pages are started from the application context, so they need
                    // FLAG_ACTIVITY_NEW_TASK, which the read page's start method adds.
                    NFCReadPageActivity.start(App.getInstance().getContext(), nfcData);
                } else {
                    NFCWritePageActivity.start(App.getInstance().getContext(), nfcData);
                }

                if (getActivity() != null && !getActivity().isDestroyed()) {
                    dismissAllowingStateLoss();
                }
            }
        }.executeParallel();
    }

    public void setData(NfcReadResult nfcData, boolean isPreRead) {
        Logger.debug("bottom setData init = %b, nfcData = %s", isPreRead, JSON.toJSONString(nfcData));
        // Pre-read calls only make sure the dialog is shown; the stored data and the current view
        // stay unchanged.
        if (isPreRead) {
            return;
        }

        this.nfcData = nfcData;
        switchView();
    }

    public void updateProgress(int progress) {
        if (writing) {
            // Example: progress 40 gives the writing label, a space and then 40%.
            messageText.setText(String.format("%s %s", getString(R.string.writing_data), progress + "%"));
        }
    }

    /**
     * Hides the icon and shows the spinner; the flag also decides whether later updateProgress
     * calls change the text.
     */
    public void showProgress(boolean isWriting) {
        icon.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        writing = isWriting;
        if (isWriting) {
            messageText.setText(R.string.writing_data);
        } else {
            messageText.setText(R.string.reading_data);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog默认的padding
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is configured before inflating so it spans the screen width, sits at the
        // bottom with its animation and has its default padding removed.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置dialog的宽高为屏宽
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置显示位置
        layoutParams.gravity = Gravity.BOTTOM;
        //设置动画
        layoutParams.windowAnimations = R.style.BottomDialogAnim;
        window.setAttributes(layoutParams);
        // A ColorDrawable made with no color is transparent, which replaces the default dialog
        // background.
        window.setBackgroundDrawable(new ColorDrawable());

        View rootView = inflater.inflate(R.layout.dialog_nfc_tips, container, false);
        iconContainer = rootView.findViewById(R.id.iconContainer);
        icon = rootView.findViewById(R.id.icon);
        messageText = rootView.findViewById(R.id.messageText);

        String prefix = "";
        if (BrandConfig.isGenericBrand()) {
            prefix = "Acmetel";
        } else {
            prefix = getString(R.string.app_name);
        }

        // Same hint rule as the NFC screen: a brand prefix, replaced by the app name under a
        // custom theme.
        String hint = getString(R.string.nfc_table_recommend, prefix);
        if (ThemeUtils.isCustomTheme()) {
            hint = getString(R.string.nfc_table_recommend, getString(R.string.app_name));
        }
        messageText.setText(hint);

        // progressBar is bound last, so methods that touch it need onCreateView to have finished.
        progressBar = rootView.findViewById(R.id.progress);

        Logger.debug("onCreateView -------------------");
        return rootView;
    }
}
