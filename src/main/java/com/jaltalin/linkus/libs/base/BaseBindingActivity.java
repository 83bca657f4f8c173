/*
 * Base activity that builds a subclass-supplied view binding and installs it as content, locks
 * portrait orientation, and applies open and close animations. It also colors the status and
 * navigation bars by night mode and sets up a StateView for content, empty, loading and retry
 * screens. onCreate fixes the order: beforeCreate, binding creation, beforeSetView,
 * setContentView, StateView injection, then findView, so findView can rely on the root view and
 * stateView existing. A single LoadingDialog is created lazily by the showProgressDialog overloads
 * and shared with closeProgressDialog, which dismisses and drops it.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.LoadingDialog;

import app.backpress.FragmentBackHandler;

import log.Logger;

public abstract class BaseBindingActivity<T extends ViewBinding> extends AppCompatActivity implements ViewInitializer {

    /**
     * Null until onCreate injects it, so showDataView, showEmptyView, showLoadingView and the
     * state setters must only run after onCreate.
     */
    public StateView stateView;
    public Activity activity = this;

    /**
     * Created on the first showProgressDialog call and reused until closeProgressDialog sets it
     * back to null.
     */
    private LoadingDialog progressDialog = null;

    /**
     * Holds the runtime subclass's simple name, not that of this base class.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Assigned from createBinding in onCreate; getBinding returns null before then.
     */
    private T binding;

    public T getBinding() {
        return binding;
    }

    /**
     * Called on every onCreate after super.onCreate; the returned binding's root becomes the
     * content view.
     */
    public abstract T createBinding();

    /**
     * Runs before super.onCreate, so the activity has no restored state or content view yet.
     */
    public void beforeCreate() {

    }

    public void closeProgressDialog() {
        // On a destroyed or finishing activity the dialog is dismissed and cleared before the
        // early return, including when onDestroy calls this.
        if (isDestroyed() || isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            return;
        }
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_activity_close_enter, R.anim.anim_activity_close_exit);
    }

    @Override
    public void onBackPressed() {
        // The default back behavior runs only when the handler returns false.
        if (!FragmentBackHandler.handleActivityBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("onConfigurationChanged activityName=%s", this.getLocalClassName());
        // Recreating rebuilds the activity, so onCreate runs again and a new binding and StateView
        // are created.
        recreate();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        binding = createBinding();
        //禁止旋转屏幕
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            Logger.log("setRequestedOrientation:%s", e.toString());
        }
        overridePendingTransition(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit);

        beforeSetView();
        setContentView(getBinding().getRoot());
        setStatusBarColor();
        // 初始化了stateView
        stateView = StateView.inject(this, true);
        // 来自父接口ViewInitializer的方法，绑定控件，必须先有setContentView才能调用
        findView();
        // These are set after findView, so code in findView sees the StateView before its empty
        // and retry layouts are assigned.
        stateView.setEmptyResource(R.layout.base_empty);
        stateView.setRetryResource(R.layout.base_retry);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so isDestroyed() is already true; closeProgressDialog still
        // dismisses a showing dialog.
        closeProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looked up on every key press; if the service is unavailable all keys fall through to the
        // default handling.
        AudioManager mAudioManager = (AudioManager) activity.getSystemService(this.AUDIO_SERVICE);
        if (mAudioManager == null) {
            return super.onKeyDown(keyCode, event);
        }
        // 音量键按当前音频模式调整媒体音量或通话音量
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                // Audio modes other than normal and in-communication adjust no stream here, yet
                // the key is still consumed by the return below.
                if (mAudioManager.getMode() == AudioManager.MODE_NORMAL) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 1);
                } else if (mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, 1);
                }
                /* 返回值为true时，按键事件将被过滤消耗掉，不会再被系统处理了；为false时，按键事件将不会被过滤，而是会被系统继续处理*/
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (mAudioManager.getMode() == AudioManager.MODE_NORMAL) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
                } else if (mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, 1);
                }
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Registers an inflate listener rather than changing views directly, so the values are applied
     * when StateView inflates a layout. Type 0 receives the given icon and message, type 1 a fixed
     * network tip and image. Both layouts must contain tv_message and iv_state.
     */
    public void setEmptyStateViewResId(int emptyIcon, int emptyMessage) {
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int viewType, View view) {
                if (viewType == 0) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    TextView mTextView = viewGroup.findViewById(R.id.tv_message);
                    ImageView mImageView = viewGroup.findViewById(R.id.iv_state);
                    mTextView.setText(emptyMessage);
                    mImageView.setImageResource(emptyIcon);
                } else if (viewType == 1) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    TextView mTextView = viewGroup.findViewById(R.id.tv_message);
                    ImageView mImageView = viewGroup.findViewById(R.id.iv_state);
                    mTextView.setText(R.string.nonetworktip_error);
                    mImageView.setImageResource(R.drawable.default_page_network);
                }
            }
        });
    }

    public void setReTryStateView(int resId, int txTipId, int txTextId, int txBackId, View.OnClickListener onClickListener) {
        // showRetry both displays the retry layout and returns its root. The casts below assume
        // that root is a ViewGroup whose children at index 1, 2 and 3 are an ImageView, a TextView
        // and a TextView used as a button; child 0 is left untouched.
        ViewGroup viewGroup = (ViewGroup) stateView.showRetry();
        ImageView mImageView = (ImageView) viewGroup.getChildAt(1);
        TextView mTextView = (TextView) viewGroup.getChildAt(2);
        TextView mbutton = (TextView) viewGroup.getChildAt(3);

        mImageView.setImageResource(resId);
        mTextView.setText(txTipId);
        mbutton.setText(txTextId);
        mbutton.setBackgroundResource(txBackId);
        mbutton.setOnClickListener(onClickListener);
    }

    protected void setStatusBarColor() {
        // Masking uiMode leaves only the night bits; for example, with night mode on the result
        // equals UI_MODE_NIGHT_YES and the transparent branch below runs.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // Dark status bar icons are requested only for an explicit day mode; an undefined
            // night state skips this yet still takes the white and black colors in the else
            // branch.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        int color;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            color = ContextCompat.getColor(this, R.color.transparent);
            getWindow().setNavigationBarColor(color);
        } else {
            // 状态栏为白色
            color = ContextCompat.getColor(this, R.color.white);
            // 调整navigation bar为黑色
            int navigationBarColor = ContextCompat.getColor(this, R.color.black);
            getWindow().setNavigationBarColor(navigationBarColor);
        }
        //更改状态栏颜色
        StatusBarUtil.setStatusBarColor2(activity, color, 1);
    }

    public void showDataView() {
        stateView.showContent();
    }

    public void showEmptyView() {
        stateView.showEmpty();
    }

    public void showLoadingView() {
        stateView.showLoading();
    }

    public void showProgressDialog(int messageId) {
        showProgressDialog(getString(messageId));
    }

    /**
     * The dialog is built before the lifecycle check, so a call on a finishing activity still
     * leaves an unshown dialog that closeProgressDialog later clears.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity, message, true);
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }
        progressDialog.show();
    }

    public void showProgressDialog() {
        // This overload builds the dialog with an empty message and false as the third argument;
        // if a dialog already exists from another overload, that one is shown instead.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity, "", false);
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }
        progressDialog.show();
    }

    public void showToast(int messageId) {
        // activity starts as this, so the check only matters if the public field is reassigned.
        if (activity != null) {
            ToastUtils.showResource(messageId);
        }
    }

    protected void showToast(String message) {
        if (activity != null) {
            ToastUtils.showMessage(message);
        }
    }


}
