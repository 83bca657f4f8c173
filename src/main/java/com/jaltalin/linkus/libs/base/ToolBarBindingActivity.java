/*
 * Binding variant of the toolbar activity. It overrides the View form of setContentView, wraps the
 * binding's view in a ToolbarHelper container, and installs the helper's toolbar as the action bar
 * with a back button that hides the keyboard. It then shows the title id given at construction. It
 * offers fewer setters than ToolBarActivity, each forwarding to the helper, so they need
 * setContentView to have run first. In this class, showActionBar and inCall keep their defaults of
 * true and false.
 */
package com.jaltalin.linkus.libs.base;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;

public abstract class ToolBarBindingActivity<T extends ViewBinding> extends BaseBindingActivity<T> {
    private ToolbarHelper toolBarHelper;
    public Toolbar toolbar;
    private boolean showActionBar = true;
    private boolean inCall = false;

    private int titleId = -1;
    private String title = "";

    public ToolBarBindingActivity() {
        super();
    }

    /**
     * The int is a string resource id passed to showCenterTitle during toolbar setup.
     */
    public ToolBarBindingActivity(int title) {
        super();
        this.titleId = title;
    }

    @Override
    public T getBinding() {
        return super.getBinding();
    }

    @Override
    public void beforeSetView() {

    }

    @Override
    public void setContentView(View view) {
        // Must be requested before any content is added to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The helper wraps the given view. The container is then set with its own layout params
        // through the two-argument overload, which does not re-enter this override.
        toolBarHelper = new ToolbarHelper(this, view, showActionBar);
        // This must come after the helper exists and before the content is set.
        setInCall();
        toolbar = toolBarHelper.getToolbar();
        /*把 toolbar 设置到Activity 中*/
        setContentView(toolBarHelper.getContentContainer(), toolBarHelper.getContentContainer().getLayoutParams());

        //自定义的一些操作
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            onCreateCustomToolBar(toolbar);
        }
    }

    private void onCreateCustomToolBar(Toolbar toolbar) {
        if (toolbar != null) {
            // Clears the default insets so custom toolbar views start at the edges.
            toolbar.setContentInsetsRelative(0, 0);
            toolBarHelper.setLeftButton(R.drawable.icon_toolbar_back, v -> {
                KeyboardUtils.hideKeyboard(activity);
                onBackPressed();
            });
            // Only titleId can be set in this class, since title stays empty. Example: id 7 calls
            // showCenterTitle(7), then showTitle(""), and shows the back button.
            if (titleId != -1 || !TextUtils.isEmpty(title)) {
                setActionBarTitle(titleId);
                setActionBarTitle(title);
                showBack(true);
            }
        }
    }

    private void setInCall() {
        toolBarHelper.setInCall(inCall);
    }

    public void setActionBarTitle(String title) {
        toolBarHelper.showTitle(title);
    }

    public void setActionBarTitle(int titleId) {
        toolBarHelper.showCenterTitle(titleId);
    }

    /**
     * 设置左边文字按钮
     */
    public void setLeftTv(@StringRes int stringId, View.OnClickListener tvClickListener) {
        toolBarHelper.setLeftText(stringId, tvClickListener);
    }

    /**
     * 设置右边文字
     */
    public void setRightTv(@StringRes int stringId, View.OnClickListener tvClickListener) {
        toolBarHelper.setRightText(stringId, tvClickListener);
    }

    /**
     * 设置右边文字是否可点击
     */
    public void setRightTvEnable(boolean enable) {
        toolBarHelper.setRightTextEnabled(enable);
    }

    /**
     * 设置是否显示返回按钮
     */
    public void showBack(boolean show) {
        toolBarHelper.setNormalLeftButtonVisible(show);
    }

    /**
     * 底部横线是否显示
     */
    public void setDividerLineVisibility(boolean visibility) {
        toolBarHelper.setDividerVisible(visibility);
    }
}
