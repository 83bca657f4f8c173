/*
 * Base fragment whose subclasses supply a ViewBinding. onCreateView builds the binding, wraps its
 * root in a StateView for empty, loading and retry screens, and hands the root to findView. The
 * lifecycle callbacks log each stage and refill the cached activity if it is still null. The
 * isCacheFragment flag decides whether the binding is dropped in onDestroyView or kept until
 * onDestroy. Toolbar helpers forward to the host's ToolbarHelper when the host is a
 * ToolBarActivity, and posted tasks go through one Handler shared by every instance.
 */
package com.jaltalin.linkus.libs.base;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.LoadingDialog;

import log.Logger;

public abstract class BaseBindingFragment<T extends ViewBinding> extends Fragment implements ViewFinder {
    /**
     * Static, so one Handler serves all instances; the no-argument constructor binds it to the
     * looper of the thread that initializes this class. Tasks posted through it can outlive the
     * fragment that posted them, which is why postRunnable and postDelayed check isAdded before
     * running.
     */
    private static final Handler handler = new Handler();
    protected FragmentActivity activity = null;
    protected LayoutInflater inflater = null;
    public StateView stateView;
    public AudioManager audioManager;
    private LoadingDialog progressDialog = null;
    protected String TAG = this.getClass().getSimpleName();
    /**
     * When true, the binding survives onDestroyView and is released only in onDestroy; a subclass
     * must set it before its view is destroyed for it to take effect.
     */
    protected boolean isCacheFragment = false;
    /**
     * Set through setContainerId and read through the package-private getContainerId.
     */
    private int containerId;
    private T mBinding;

    /**
     * Called from onCreateView to create the binding. It must return a non-null binding, because
     * getRoot is called on the result at once. The inflater field is already set when it runs, so
     * implementations can inflate with it.
     */
    public abstract T onCreateViewBinding();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.log("fragment lifecycle:%s onAttach",this.getClass().getSimpleName());
        // Cached here so later callbacks and helpers can use the activity; the null checks in
        // onCreate, onCreateView, onViewCreated, onStart and onResume refill it if it was still
        // null.
        activity = getActivity();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
        Logger.log("fragment lifecycle:%s onCreate",this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before onCreateViewBinding runs, so the subclass can inflate its binding with
        // this.inflater.
        this.inflater = inflater;
        if (activity == null) {
            activity = getActivity();
        }
        // activity must be non-null by this point, or this call throws.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mBinding = onCreateViewBinding();
        View view = mBinding.getRoot();
        // Every show, setRetryListener and setStateViewResId method below works through stateView,
        // so they must only be called after onCreateView has assigned it.
        stateView = StateView.inject(view);
        // Lets the subclass look up its views from the root before the root is returned to the
        // framework.
        findView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("fragment lifecycle:%s onDestroy",this.getClass().getSimpleName());
        //If it is a cached page, only release mBinding at the end of the lifecycle.
        if (isCacheFragment) {
            mBinding = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("fragment lifecycle:%s onDestroyView",this.getClass().getSimpleName());
        // If it is a non-cached page, release mBinding here.
        if (!isCacheFragment) {
            mBinding = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log("fragment lifecycle:%s onDetach",this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("fragment lifecycle:%s onPause",this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity == null) {
            activity = getActivity();
        }
        Logger.log("fragment lifecycle:%s onResume",this.getClass().getSimpleName());
    }


    @Override
    public void onStart() {
        super.onStart();
        if (activity == null) {
            activity = getActivity();
        }
        Logger.log("fragment lifecycle:%s onStart",this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("fragment lifecycle:%s onStop",this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
        Logger.log("fragment lifecycle:%s onViewCreated",this.getClass().getSimpleName());
    }


    /**
     * Exposes the shared handler directly; tasks posted through it do not get the isAdded guard
     * that postRunnable and postDelayed add.
     */
    protected final Handler getHandler() {
        return handler;
    }

    protected final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isAdded is checked when the task runs, not when it is posted, so a task queued
                // before the fragment was removed is dropped instead of touching a detached
                // fragment.
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        });
    }

    protected final void postDelayed(final Runnable runnable, long delay) {
        // Same guard as postRunnable; the delay goes straight to the shared handler, in
        // milliseconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skip the task once the fragment is no longer added
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        }, delay);
    }

    public void closeProgressDialog() {
        // Clearing the field after dismiss lets the next showProgressDialog create a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showProgressDialog(int title) {
        // Only one dialog is kept. While one exists, further calls do nothing, even with a
        // different title, until closeProgressDialog runs.
        if (progressDialog == null) {
            // A title of -1 builds the dialog with false as its third argument, and any other
            // value with true; for example, showProgressDialog(-1) passes -1 and false.
            if (title != -1) {
                progressDialog = new LoadingDialog(activity, title, true);
            }else {
                progressDialog = new LoadingDialog(activity, title, false);
            }
            progressDialog.show();
        }
    }

    protected ToolbarHelper getToolBarHelper() {
        // Returns null when the fragment is detached or the host is not a ToolBarActivity; the
        // setters below that check for null then do nothing.
        if (getActivity() != null && getActivity() instanceof ToolBarActivity) {
            return ((ToolBarActivity) getActivity()).getToolBarHelper();
        }
        return null;
    }

    protected void setActionBarTitle(int res) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.showCenterTitle(res);
        }
    }

    protected void setActionBarTitle(String titleStr) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.showTitle(titleStr);
        }
    }

    protected void setBack(int drawableRes, View.OnClickListener onClickListener) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.setLeftButton(drawableRes, onClickListener);
        }
    }

    protected void setRightIv(int drawableRes, View.OnClickListener onClickListener) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.setRightButton(drawableRes, onClickListener);
        }
    }

    public void setNormalRightTv(int nameId, View.OnClickListener onClickListener) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.setRightText(nameId, onClickListener);
        }
    }

    protected void setDoubleLeftIv(int iv1, int iv2, View.OnClickListener iv1Listener, View.OnClickListener iv2Listener) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.setLeftButtons(iv1, iv2, iv1Listener, iv2Listener);
        }
    }

    public void setTvLeft(int nameId, View.OnClickListener onClickListener) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.setLeftText(nameId, onClickListener);
        }
    }

    protected void setActionBarShow(boolean isCustomActionBar) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setCustomMode(isCustomActionBar);
        }
    }

    public void setMainActionBarTitle(int nameId) {
        getToolBarHelper().showMainTitle(nameId);
    }

    public void setMainActionBarTitleWithIv(int nameId) {
        getToolBarHelper().showMainTitleWithMuteIcon(nameId);
    }

    public void setSearchBar(int hintId, TextView.OnEditorActionListener onEditorActionListener, TextWatcher textWatcher) {
        if (getToolBarHelper() != null) {
            // The fourth argument is the search bar's back click: it hides the keyboard first,
            // then runs the activity's back handling.
            getToolBarHelper().showSearchBar(hintId, onEditorActionListener, textWatcher, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(activity);
                    activity.onBackPressed();
                }
            });
        }
    }

    public void setSearchVal(String search) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setSearchText(search);
        }
    }

    public void showNetworkError() {
        // Shows the same retry layout as showRetryView but discards the returned view.
        stateView.showRetry();
    }

    public void setRightTvEnable(boolean b) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setRightTextEnabled(b);
        }
    }

    public void setDividerLineVisibility(boolean dividerLineVisibility) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setDividerVisible(dividerLineVisibility);
        }
    }

    protected void showBack(boolean isShowback) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.setNormalLeftButtonVisible(isShowback);
        }
    }

    protected void showNormalRightIv(boolean isShowRightIv) {
        ToolbarHelper toolBarHelper = getToolBarHelper();
        if (toolBarHelper != null) {
            toolBarHelper.setNormalRightButtonVisible(isShowRightIv);
        }
    }

    protected void closeKeyboard() {
        if (getToolBarHelper() != null) {
            getToolBarHelper().hideSearchKeyboardIfVisible();
        }
    }

    /**
     * showEmptyView, showLoadingView and showRetryView return the view StateView switched to, so
     * callers can adjust it.
     */
    public View showEmptyView() {
        return stateView.showEmpty();
    }

    public View showLoadingView() {
        return stateView.showLoading();
    }

    public View showRetryView() {
        return stateView.showRetry();
    }

    public void showDataView() {
        stateView.showContent();
    }

    public void setRetryListener(StateView.OnRetryClickListener retryListener) {
        stateView.setOnRetryClickListener(retryListener);
    }

    public void setStateViewResId(int iconResId, int textId) {
        // The resources are applied when StateView inflates a state layout, not at the time of
        // this call. Statuses other than 0 and 1 are left unchanged.
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int status, View view) {
                TextView textView = null;
                ImageView imageView = null;
                // 0: empty view, 1: retry view
                if (status == 0) {
                    view = (ViewGroup) view;
                    // Both state layouts must contain tv_message and iv_state; otherwise
                    // findViewById returns null and the set calls throw.
                    textView = (TextView) view.findViewById(R.id.tv_message);
                    imageView = (ImageView) view.findViewById(R.id.iv_state);
                    textView.setText(textId);
                    imageView.setImageResource(iconResId);
                } else if (status == 1) {
                    view = (ViewGroup) view;
                    textView = (TextView) view.findViewById(R.id.tv_message);
                    imageView = (ImageView) view.findViewById(R.id.iv_state);
                    // The retry view ignores the caller's ids and always shows the network error
                    // text and image.
                    textView.setText(R.string.nonetworktip_error);
                    imageView.setImageResource(R.drawable.default_page_network);
                }
            }
        });
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    int getContainerId() {
        return containerId;
    }

    public View setReTryStateView(int imgId, int tipId, int btnId, int bgId, View.OnClickListener onClickListener) {
        // The local stateView shadows the field and holds the retry layout that was just shown.
        View stateView = this.stateView.showRetry();
        View view;
        // The layout is edited by child position. Index 1 must be an ImageView and indexes 2 and 3
        // must be TextViews, or the casts throw. Index 0 is left untouched.
        view = ((ViewGroup) stateView).getChildAt(1);
        TextView tvTip = (TextView) ((ViewGroup) stateView).getChildAt(2);
        TextView tvBtn = (TextView) ((ViewGroup) stateView).getChildAt(3);
        ((ImageView) view).setImageResource(imgId);
        tvTip.setText(tipId);
        tvBtn.setText(btnId);
        tvBtn.setBackgroundResource(bgId);
        tvBtn.setOnClickListener(onClickListener);
        return stateView;
    }

    /**
     * Returns null before onCreateView and after release, which happens in onDestroyView for
     * normal fragments and in onDestroy for cached ones.
     */
    public T getBinding() {
        return mBinding;
    }

    public void showToast(int messageResId) {
        ToastUtils.showToast(messageResId);
    }


    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
