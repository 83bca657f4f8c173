/*
 * Base activity that wraps the subclass layout in a ToolbarHelper container, installs that
 * container's toolbar as the support action bar, and adds a back button that hides the keyboard
 * before going back. The constructors choose a title (string resource id or text), whether the
 * action bar shows, and an in-call flag. These are read when setContentView runs, so they must be
 * fixed at construction. Every other public method forwards to the helper and needs setContentView
 * to have created it first.
 */
package com.jaltalin.linkus.libs.base;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;

public abstract class ToolBarActivity extends BaseActivity {
    /**
     * Created in setContentView; null before then.
     */
    private ToolbarHelper mToolBarHelper;
    public Toolbar toolbar;
    private boolean showActionBar = true;
    private boolean inCall = false;

    /**
     * -1 means no resource title was given.
     */
    private int titleId = -1;
    /**
     * Empty means no text title was given.
     */
    private String title = "";

    public ToolBarActivity(@LayoutRes int layoutId) {
        super(layoutId);
    }
    /**
     * The int here is a string resource id later passed to showCenterTitle.
     */
    public ToolBarActivity(@LayoutRes int layoutId, int title) {
        super(layoutId);
        this.titleId = title;
    }
    public ToolBarActivity(@LayoutRes int layoutId, String title) {
        super(layoutId);
        this.title = title;
    }
    public ToolBarActivity(@LayoutRes int layoutId, boolean showActionBar) {
        super(layoutId);
        this.showActionBar = showActionBar;
    }

    /**
     * inCall is handed to the helper right after it is created.
     */
    public ToolBarActivity(@LayoutRes int layoutId, boolean showActionBar, boolean inCall) {
        super(layoutId);
        this.showActionBar = showActionBar;
        this.inCall = inCall;
    }

    @Override
    public void beforeSetView() {

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Window features have to be requested before any content is added, so this comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The helper receives the layout id, and its container, not the bare layout, becomes the
        // activity content.
        mToolBarHelper = new ToolbarHelper(this, layoutResID, showActionBar);
        // This must come after the helper exists and before the content is set.
        setInCall();
        // The container is set through the View overload, which this class does not override, so
        // this does not re-enter this method. The toolbar is null-checked below because the helper
        // may not provide one.
        toolbar = mToolBarHelper.getToolbar();
        /*把 toolbar 设置到Activity 中*/
        setContentView(mToolBarHelper.getContentContainer());

        //自定义的一些操作
        if (toolbar != null) {
            // The toolbar becomes the action bar before the custom setup changes it.
            setSupportActionBar(toolbar);
            onCreateCustomToolBar(toolbar);
        }
    }

    private void onCreateCustomToolBar(Toolbar toolbar) {
        if (toolbar != null) {
            // Clears the default insets so custom toolbar views start at the edges.
            toolbar.setContentInsetsRelative(0, 0);
            // Default back button: it hides the keyboard, then runs the normal back handling.
            mToolBarHelper.setLeftButton(R.drawable.icon_toolbar_back, v -> {
                KeyboardUtils.hideKeyboard(activity);
                onBackPressed();
            });
            // When either title source is set, both title setters run, resource title first and
            // then text, and the back button is shown. Example: title "Calls" with no id calls
            // showCenterTitle(-1), then showTitle("Calls").
            if (titleId != -1 || !TextUtils.isEmpty(title)) {
                setActionBarTitle(titleId);
                setActionBarTitle(title);
                showBack(true);
            }
        }
    }

    private void setInCall() {
        mToolBarHelper.setInCall(inCall);
    }

    public ToolbarHelper getToolBarHelper() {
        return mToolBarHelper;
    }


    public void setActionBarTitle(String title) {
        mToolBarHelper.showTitle(title);
    }

    /**
     * Shows the title together with a count string.
     */
    public void setActionBarTitle(String title, String num) {
        mToolBarHelper.showTitleWithNum(title, num);
    }

    /**
     * Shows the title with an icon and a presence string.
     */
    public void setActionBarTitle(String title, @DrawableRes int resId, String presence) {
        mToolBarHelper.showTitleWithIcon(title, resId, presence);
    }

    public void setActionBarTitle(int titleId) {
        mToolBarHelper.showCenterTitle(titleId);
    }

    public void setSearchBar(TextView.OnEditorActionListener onEditorActionListener, TextWatcher textWatcher) {
        // The search bar is shown with id 0, and its back action also hides the keyboard before
        // going back.
        mToolBarHelper.showSearchBar(0, onEditorActionListener, textWatcher, v -> {
            KeyboardUtils.hideKeyboard(activity);
            onBackPressed();
        });
    }

    /**
     * 设置居中主标题
     *
     * @param stringId 标题文字id
     */
    public void setMainActionBarTitle(int stringId) {
        mToolBarHelper.showMainTitle(stringId);
    }

    /**设置左边文字按钮*/
    public void setLeftTv(@StringRes int stringId, View.OnClickListener tvClickListener) {
        mToolBarHelper.setLeftText(stringId, tvClickListener);
    }

    /**
     * 设置左边图标btn
     *
     * @param drawableId    图标id
     * @param clickListener 点击事件
     */
    public void setLeftIv(@DrawableRes int drawableId, View.OnClickListener clickListener) {
        mToolBarHelper.setLeftButton(drawableId, clickListener);
    }

    /**设置左边文字是否可点击*/
    public void setLeftTvEnable(boolean enable) {
        mToolBarHelper.setNormalLeftTextEnabled(enable);
    }

    /**
     * 设置右边图标btn
     *
     * @param resId         图标id
     * @param clickListener 点击事件
     */
    public void setRightIv(@DrawableRes int resId, View.OnClickListener clickListener) {
        mToolBarHelper.setRightButton(resId, clickListener);
    }

    /**
     * 设置右边两个图标btn
     *
     * @param rightResId0         图标1id
     * @param rightClickListener0 图标1 点击事件
     * @param rightResId1         图标2id
     * @param rightClickListener1 图标2 点击事件
     */
    public void setDoubleRightIv(@DrawableRes int rightResId0, View.OnClickListener rightClickListener0, @DrawableRes int rightResId1, View.OnClickListener rightClickListener1) {
        mToolBarHelper.setRightButtons(rightResId0, rightClickListener0, rightResId1, rightClickListener1);
    }

    /**
     * 主页面设置右边按钮
     *
     * @param rightResId0         图标1id
     * @param rightClickListener0 图标1 点击事件
     * @param rightResId1         图标2id
     * @param rightClickListener1 图标2 点击事件
     */
    public void setMainRightIv(@DrawableRes int rightResId0, View.OnClickListener rightClickListener0, @DrawableRes int rightResId1, View.OnClickListener rightClickListener1) {
        mToolBarHelper.setMainRightButtons(rightResId0, rightClickListener0, rightResId1, rightClickListener1);
    }

    /**设置右边文字*/
    public void setRightTv(@StringRes int stringId, View.OnClickListener tvClickListener) {
        mToolBarHelper.setRightText(stringId, tvClickListener);
    }

    /**设置右边文字是否可点击*/
    public void setRightTvEnable(boolean enable) {
        mToolBarHelper.setRightTextEnabled(enable);
    }

    /**设置右边按钮状态无法点击 目的是展示图形*/
    public void setRightIvDisable(@DrawableRes int resId) {
        // Shows the right icon without a click action, for display only.
        mToolBarHelper.showRightIconOnly(resId);
    }

    public ImageView getStatusIv() {
        // Returns the helper's view; this, the agent view and the avatar view need setContentView
        // to have run.
        return mToolBarHelper.getStatusView();
    }

    public ImageView getAgentIv() {
        return mToolBarHelper.getAgentView();
    }

    public ImageView getAvatarIv() {
        return mToolBarHelper.getAvatarView();
    }

    /**设置是否显示小圆点*/
    public void showBadge(boolean show) {
        mToolBarHelper.showDot(show);
    }

    /**设置是否显示返回按钮*/
    public void showBack(boolean show) {
        mToolBarHelper.setNormalLeftButtonVisible(show);
    }

    /**底部横线是否显示*/
    public void setDividerLineVisibility(boolean visibility) {
        mToolBarHelper.setDividerVisible(visibility);
    }

    public void setMeClickLister(View.OnClickListener clickListener) {
        // Click listener for the avatar view.
        mToolBarHelper.setAvatarClickListener(clickListener);
    }

    public void setAgent(boolean isShow, View.OnClickListener clickListener) {
        // Shows or hides the agent button and sets its click listener.
        mToolBarHelper.setAgentButton(isShow, clickListener);
    }

    /**顶部最右边按钮是否显示*/
    public void showRightIv(boolean show) {
        mToolBarHelper.setNormalRightButtonVisible(show);
    }

    /**设置居中主标题和旁边图标*/
    public void setMainActionBarTitleWithIv(int stringId) {
        mToolBarHelper.showMainTitleWithMuteIcon(stringId);
    }

    public void closeKeypad() {
        // Forwards to the helper, which hides the keyboard only when the search keyboard is
        // showing.
        mToolBarHelper.hideSearchKeyboardIfVisible();
    }
}
