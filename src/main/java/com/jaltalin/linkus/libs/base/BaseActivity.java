/*
 * Gives every layout-based screen one lifecycle frame. onCreate locks portrait, plays the open
 * animation, runs beforeSetView, sets the constructor's layout, colors the system bars, attaches a
 * StateView, then calls findView and sets the empty and retry layouts; finish plays the matching
 * close animation. The helpers share two pieces of state. stateView is used by all state-page
 * methods and exists only after onCreate. progressDialog is the single loading dialog that the
 * show, update and close methods create and clear.
 */
package com.jaltalin.linkus.libs.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.LoadingDialog;

import app.backpress.FragmentBackHandler;

import log.Logger;

/**
 * Base of the layout-id screens (ToolBarActivity and below): the layout given to the constructor
 * becomes the content view, then findView binds the views. The same page frame as
 * BaseBindingActivity: portrait only, state view, progress dialog, toasts, volume keys.
 */
public abstract class BaseActivity extends AppCompatActivity implements ViewInitializer {

    /**
     * Null until onCreate injects it, so the state-page methods need onCreate to have run.
     */
    public StateView stateView;
    /**
     * This activity itself, for helpers that take an Activity.
     */
    public Activity activity = this;

    /**
     * Set once by the subclass constructor and read by onCreate.
     */
    private final int layoutId;
    /**
     * The one open loading dialog, or null. showDialog fills it and closeProgressDialog clears it.
     */
    private LoadingDialog progressDialog = null;

    public BaseActivity(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close animation replaces the default exit transition.
        overridePendingTransition(R.anim.anim_activity_close_enter, R.anim.anim_activity_close_exit);
    }

    @Override
    public void onBackPressed() {
        // When a fragment handles the back press, this returns true and the activity stays open.
        if (!FragmentBackHandler.handleActivityBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("onConfigurationChanged activityName=%s", this.getLocalClassName());
        // Any configuration change that reaches the activity rebuilds it, so the layout is
        // inflated again for the new configuration.
        recreate();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // setRequestedOrientation can throw on some Android versions, so a failure is only
            // logged and creation goes on.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            Logger.log("setRequestedOrientation:%s", e.toString());
        }
        overridePendingTransition(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit);
        // A subclass hook that runs before the layout exists.
        beforeSetView();
        setContentView(layoutId);
        setStatusBarColor();
        // Injected after setContentView, so there is content to wrap, and before findView, so
        // subclasses can use stateView there.
        stateView = StateView.inject(this, true);
        // findView needs the content view, so it runs after setContentView.
        findView();
        // These are set after findView, so they replace any empty or retry layout set there.
        stateView.setEmptyResource(R.layout.base_empty);
        stateView.setRetryResource(R.layout.base_retry);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open dialog from outliving the destroyed window.
        closeProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Every other key, or a missing AudioManager, goes to the default handling.
        if (audioManager == null || keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }
        // The volume keys change media volume in normal mode and call volume in a call.
        int direction = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
            // The last argument, 1, is AudioManager.FLAG_SHOW_UI, so the system volume panel
            // appears.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 1);
        } else if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction, 1);
        }
        // The key is consumed in every mode, so in any mode other than these two it changes
        // nothing.
        return true;
    }

    protected void setStatusBarColor() {
        // Keeps only the night bits of uiMode.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int color;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // In night mode the status bar color is transparent, and so is the navigation bar.
            color = ContextCompat.getColor(this, R.color.transparent);
            getWindow().setNavigationBarColor(color);
        } else {
            // In day mode the status-bar icons are dark on a white status bar, with a black
            // navigation bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            color = ContextCompat.getColor(this, R.color.white);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }
        StatusBarUtil.setStatusBarColor2(activity, color, 1);
    }

    /** Shows the fragment in the container it was given with setContainerId. */
    public void switchContent(BaseFragment fragment) {
        switchContent(fragment, null);
    }

    public void switchContent(BaseFragment fragment, String tag) {
        // The fragment's own container id picks the target, so setContainerId must run first.
        // commitAllowingStateLoss lets this run even after the state is saved, and then the change
        // can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment, tag)
                .commitAllowingStateLoss();
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    public void showKeyboardDelayed(EditText editText) {
        // Runs 200 ms later on the edit text's message queue, not at once.
        editText.postDelayed(() -> KeyboardUtils.showSoftInput(this, editText), 200);
    }

    // ---- state view

    public void showDataView() {
        stateView.showContent();
    }

    public void showEmptyView() {
        stateView.showEmpty();
    }

    public void showLoadingView() {
        stateView.showLoading();
    }

    public void showNetworkError() {
        stateView.showRetry();
    }

    public void setRetryListener(StateView.OnRetryClickListener retryListener) {
        stateView.setOnRetryClickListener(retryListener);
    }

    public void setStateViewResId(int emptyIcon, int emptyMessage) {
        // A second name for setEmptyStateViewResId, with the same effect.
        setEmptyStateViewResId(emptyIcon, emptyMessage);
    }

    /** Sets the empty page's icon and text; the retry page shows the no-network text. */
    public void setEmptyStateViewResId(int emptyIcon, int emptyMessage) {
        stateView.setOnInflateListener((viewType, view) -> {
            // Only pages 0 and 1 are filled: 0 gets the given icon and text, and 1 the no-network
            // ones. Other pages keep their layouts.
            if (viewType != 0 && viewType != 1) {
                return;
            }
            TextView textView = view.findViewById(R.id.tv_message);
            ImageView imageView = view.findViewById(R.id.iv_state);
            textView.setText(viewType == 0 ? emptyMessage : R.string.nonetworktip_error);
            imageView.setImageResource(viewType == 0 ? emptyIcon : R.drawable.default_page_network);
        });
    }

    /** The retry page's children: 1 image, 2 tip text, 3 button. */
    public void setReTryStateView(int resId, int txTipId, int txTextId, int txBackId, View.OnClickListener onClickListener) {
        // showRetry shows the retry page at once and returns it, before its children are changed.
        ViewGroup viewGroup = (ViewGroup) stateView.showRetry();
        ((ImageView) viewGroup.getChildAt(1)).setImageResource(resId);
        ((TextView) viewGroup.getChildAt(2)).setText(txTipId);
        TextView button = (TextView) viewGroup.getChildAt(3);
        button.setText(txTextId);
        button.setBackgroundResource(txBackId);
        button.setOnClickListener(onClickListener);
    }

    // ---- progress dialog and toasts

    public void showProgressDialog() {
        // No message, and the dialog cannot be cancelled.
        showProgressDialog(0, false);
    }

    public void showProgressDialog(int messageId) {
        // With a message, the dialog can be cancelled.
        showProgressDialog(messageId, true);
    }

    /** One dialog at a time: while one is open, later calls keep it. */
    public void showProgressDialog(int messageId, boolean cancelable) {
        showDialog(new LoadingDialog(this, 0, messageId, cancelable));
    }

    public void showLargeProgressDialog(int messageId) {
        showDialog(new LoadingDialog(this, 1, messageId, false));
    }

    /** Replaces the progress dialog by one showing this text. */
    public void updateProgressDialog(String message) {
        // Closing first is required: showDialog keeps an existing dialog, so without this the new
        // text would never appear.
        closeProgressDialog();
        showDialog(new LoadingDialog(this, 0, message, false));
    }

    private void showDialog(LoadingDialog dialog) {
        if (progressDialog == null) {
            progressDialog = dialog;
        }
        // A dialog shown for a finishing or destroyed activity would throw a window token error,
        // so showing is skipped there. The dialog stays stored until closeProgressDialog.
        if (!isDestroyed() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that the next show call creates a new dialog.
            progressDialog = null;
        }
    }

    /** Closes the progress dialog half a second later, so it does not just flash. */
    public void closeProgressDialogDelay() {
        // Posted on the decor view. A dialog opened within that half second is closed by it as
        // well.
        getWindow().getDecorView().postDelayed(this::closeProgressDialog, 500);
    }

    public void showToast(int messageId) {
        ToastUtils.showToast(messageId);
    }

    public void showToast(int messageId, Object... args) {
        // The args fill the format placeholders of the string resource.
        ToastUtils.showToast(getString(messageId, args));
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public void showLongToast(int messageId) {
        ToastUtils.showLong(messageId);
    }
}
