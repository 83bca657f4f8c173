/*
 * Base fragment that inflates the layout id given to its constructor, hooks a StateView onto the
 * inflated root and hands that root to findView so subclasses can bind their views. onAttach and
 * onCreateView fill activity, which the progress dialog and the search bar's back action use. Each
 * toolbar method looks up the host's ToolbarHelper on every call and does nothing when the host is
 * not a ToolBarActivity. The state-view methods use stateView, so they need onCreateView to have
 * run first.
 */
package com.jaltalin.linkus.libs.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.LoadingDialog;

/**
 * Base of the layout-id fragments: inflates the layout given to the constructor, then findView
 * binds the views. Toolbar calls go to the hosting ToolBarActivity, if any; the rest as in
 * BaseBindingFragment.
 */
public abstract class BaseFragment extends Fragment implements ViewFinder {
    /**
     * Shared by all instances and bound to the main looper, so postDelayed runnables always run on
     * the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onAttach, and again in onCreateView if it is still null; nothing in this class clears
     * it on detach.
     */
    protected FragmentActivity activity = null;
    protected LayoutInflater inflater = null;
    /**
     * Null until onCreateView runs; the state-view methods below dereference it without a check.
     */
    public StateView stateView;
    private LoadingDialog progressDialog = null;
    /**
     * Fixed at construction and inflated again on every onCreateView, so a recreated view gets the
     * same layout, a fresh StateView and a fresh findView pass.
     */
    private final int layoutId;
    private int containerId;

    public BaseFragment(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // getActivity is asked again here if onAttach left activity null.
        if (activity == null) {
            activity = getActivity();
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(layoutId, container, false);
        // Injected before findView, so subclasses can already use stateView while binding their
        // views.
        stateView = StateView.inject(view);
        findView(view);
        return view;
    }

    /**
     * Runs the runnable after delay ms on the main thread, but only if the fragment is still added
     * at that moment; otherwise it is dropped. The wrapper is never removed from the handler, so
     * the runnable stays referenced until the delay has passed.
     */
    protected final void postDelayed(final Runnable runnable, long delay) {
        handler.postDelayed(() -> {
            if (isAdded()) {
                runnable.run();
            }
        }, delay);
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    int getContainerId() {
        return containerId;
    }

    // ---- progress dialog and toasts

    public void showProgressDialog(int messageId) {
        // Only one dialog at a time: a call while one is open is ignored, messageId included. A
        // messageId of -1 passes false as LoadingDialog's third argument. activity must already be
        // set.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity, messageId, messageId != -1);
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that the next showProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }

    public void showToast(int messageResId) {
        ToastUtils.showToast(messageResId);
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    // ---- the host's toolbar

    protected ToolbarHelper getToolBarHelper() {
        // Looked up on each call. When the fragment is detached, getActivity is null and the
        // instanceof test fails, so every toolbar method below does nothing.
        return getActivity() instanceof ToolBarActivity ? ((ToolBarActivity) getActivity()).getToolBarHelper() : null;
    }

    /**
     * The int overload centres the title through showCenterTitle; the String overload uses
     * showTitle instead.
     */
    protected void setActionBarTitle(int res) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().showCenterTitle(res);
        }
    }

    protected void setActionBarTitle(String title) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().showTitle(title);
        }
    }

    public void setMainActionBarTitle(int nameId) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().showMainTitle(nameId);
        }
    }

    public void setMainActionBarTitleWithIv(int nameId) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().showMainTitleWithMuteIcon(nameId);
        }
    }

    protected void setActionBarShow(boolean isCustomActionBar) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setCustomMode(isCustomActionBar);
        }
    }

    protected void setBack(int drawableRes, View.OnClickListener onClickListener) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setLeftButton(drawableRes, onClickListener);
        }
    }

    protected void setDoubleLeftIv(int iv1, int iv2, View.OnClickListener iv1Listener, View.OnClickListener iv2Listener) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setLeftButtons(iv1, iv2, iv1Listener, iv2Listener);
        }
    }

    public void setTvLeft(int nameId, View.OnClickListener onClickListener) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setLeftText(nameId, onClickListener);
        }
    }

    protected void setRightIv(int drawableRes, View.OnClickListener onClickListener) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setRightButton(drawableRes, onClickListener);
        }
    }

    protected void setDoubleRightIv(int drawableRes0, View.OnClickListener listener0, int drawableRes1, View.OnClickListener listener1) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setRightButtons(drawableRes0, listener0, drawableRes1, listener1);
        }
    }

    protected void setNormalDoubleRightEnable() {
        if (getToolBarHelper() != null) {
            getToolBarHelper().enableRightButtons();
        }
    }

    protected void setNormalDoubleRightDisable() {
        if (getToolBarHelper() != null) {
            getToolBarHelper().disableRightButtons();
        }
    }

    public void setRightTvEnable(boolean enabled) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setRightTextEnabled(enabled);
        }
    }

    protected void showNormalRightIv(boolean show) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setNormalRightButtonVisible(show);
        }
    }

    public void setDividerLineVisibility(boolean visible) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setDividerVisible(visible);
        }
    }

    public void setSearchBar(int hintId, TextView.OnEditorActionListener onEditorActionListener, TextWatcher textWatcher) {
        if (getToolBarHelper() != null) {
            // The back action hides the keyboard first and then asks the activity to go back,
            // using the activity field.
            getToolBarHelper().showSearchBar(hintId, onEditorActionListener, textWatcher, v -> {
                KeyboardUtils.hideKeyboard(activity);
                activity.onBackPressed();
            });
        }
    }

    public void setSearchVal(String search) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setSearchText(search);
        }
    }

    protected void closeKeyboard() {
        if (getToolBarHelper() != null) {
            getToolBarHelper().hideSearchKeyboardIfVisible();
        }
    }

    // ---- state view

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

    /** Sets the empty page's icon and text; the retry page shows the no-network text. */
    public void setStateViewResId(int iconResId, int textId) {
        // Status 0 gets the caller's icon and text, status 1 the fixed no-network text and image;
        // any other status keeps its inflated look. Both pages need views with the ids tv_message
        // and iv_state.
        stateView.setOnInflateListener((status, view) -> {
            if (status != 0 && status != 1) {
                return;
            }
            TextView textView = view.findViewById(R.id.tv_message);
            ImageView imageView = view.findViewById(R.id.iv_state);
            textView.setText(status == 0 ? textId : R.string.nonetworktip_error);
            imageView.setImageResource(status == 0 ? iconResId : R.drawable.default_page_network);
        });
    }

    /** The retry page's children: 1 image, 2 tip text, 3 button. */
    public View setReTryStateView(int imgId, int tipId, int btnId, int bgId, View.OnClickListener onClickListener) {
        // showRetry both switches to the retry page and returns its root, which is cast to
        // ViewGroup so its children can be read by position.
        ViewGroup retry = (ViewGroup) stateView.showRetry();
        ((ImageView) retry.getChildAt(1)).setImageResource(imgId);
        ((TextView) retry.getChildAt(2)).setText(tipId);
        TextView button = (TextView) retry.getChildAt(3);
        button.setText(btnId);
        button.setBackgroundResource(bgId);
        button.setOnClickListener(onClickListener);
        return retry;
    }
}
