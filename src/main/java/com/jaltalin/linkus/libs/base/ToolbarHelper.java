/*
 * Wraps an activity's content in a FrameLayout and, in custom mode, inflates a toolbar into the
 * same frame above it, offsetting the content by the theme's action bar height. The toolbar holds
 * three sibling layouts (main, search and normal), and the methods that pick one make it visible
 * and hide the other two. Most of those methods first call setCustomMode(true), which inflates the
 * toolbar on demand, so a helper built without custom mode gains a toolbar at its first such call.
 * A resource id of -1 means "none" throughout, and caller listeners are wrapped in
 * DebouncedClickListener and run from onNoDoubleClick.
 */
package com.jaltalin.linkus.libs.base;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.libs.widget.ClearEditText;
import com.jaltalin.linkus.libs.widget.ClickImageView;

import log.Logger;

/**
 * Toolbar view fields stay null until initToolbarViews has run. Methods that skip
 * setCustomMode(true), such as setAgentButton, disableRightButtons or showDot, therefore need
 * custom mode to be on already.
 */
public class ToolbarHelper {
    private Toolbar toolbar;

    /**
     * Views of the main layout: avatar with badge, status and agent icons, a title and up to two
     * right buttons.
     */
    private ConstraintLayout mainLayout;
    private ImageView avatarView, statusView, agentView;
    private BadgeView badgeView;
    private TextView mainTitle;
    private ClickImageView mainRightButton, mainRightButton2;

    /**
     * Views of the search layout: the edit field and its cancel text.
     */
    private LinearLayout searchLayout;
    private ClearEditText searchEdit;
    private TextView searchCancel;

    /**
     * Views of the normal layout: left buttons or left text, a centred title with number and
     * status icon, presence text, and right buttons or right text.
     */
    private ConstraintLayout normalLayout;
    private ClickImageView normalLeftButton, normalLeftButton2;
    private TextView normalLeftText, centerTitle, centerNum, rightText, presenceInfo;
    /**
     * Holds the last watcher added by showSearchBar, so the next call with a watcher can remove it
     * before adding the new one.
     */
    private TextWatcher searchWatcher;
    private ClickImageView normalRightButton, normalRightButton2;
    private ImageView centerStatus;

    /**
     * Only adjustPaddingForStatusBar reads this, so it must be set before the switch into custom
     * mode to affect the padding.
     */
    private boolean inCall = false;
    /**
     * Root frame for toolbar and content. Children stack in the order they are added, so content
     * added after the toolbar is drawn above it.
     */
    private FrameLayout contentContainer;

    private View contentView, dividerLine;
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * addContentWithMargin reads these by index: 0 for the overlay flag and 1 for the bar height.
     * The order here must match those indices.
     */
    private static final int[] THEME_ATTRS = new int[]{
            R.attr.windowActionBarOverlay, R.attr.actionBarSize
    };

    /**
     * True while the toolbar views are attached to contentContainer. setCustomMode keeps this flag
     * in step with the container's children.
     */
    private boolean customMode;

    /**
     * The container must exist before the toolbar is inflated into it. The toolbar is added before
     * the content, so the content ends up on top in the frame.
     */
    public ToolbarHelper(Activity activity, int layoutId, boolean customMode) {
        this.customMode = customMode;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        initContainer();
        if (customMode) {
            initToolbarViews();
        }
        setContentLayout(layoutId);
    }

    /**
     * Same setup as the layout-id constructor, but adopts an existing view. That view is added to
     * contentContainer, so it must have no parent yet, or addView throws IllegalStateException.
     */
    public ToolbarHelper(Activity activity, View contetView, boolean customMode) {
        this.customMode = customMode;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        initContainer();
        if (customMode) {
            initToolbarViews();
        }
        setContentView(contetView);
    }

    private void setContentLayout(int layoutId) {
        // Inflating with a null parent drops the layout root's own params; addContentWithMargin
        // supplies MATCH_PARENT params instead.
        this.contentView = inflater.inflate(layoutId, null);
        addContentWithMargin(customMode);
    }

    private void setContentView(View view) {
        this.contentView = view;
        addContentWithMargin(customMode);
    }

    private void initContainer() {
        contentContainer = new FrameLayout(activity);
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initToolbarViews() {
        // Inflating with contentContainer as root attaches the toolbar layout and returns the
        // container itself, so the lookups below search the whole frame.
        View toolbarView = inflater.inflate(R.layout.layout_toolbar, contentContainer);
        toolbar = toolbarView.findViewById(R.id.toobar_id);

        mainLayout = toolbarView.findViewById(R.id.cl_main_toolbar);
        avatarView = toolbarView.findViewById(R.id.iv_main_avatar_toolbar);
        badgeView = toolbarView.findViewById(R.id.iv_main_badge_toolbar);
        statusView = toolbarView.findViewById(R.id.iv_main_status_toolbar);
        agentView = toolbarView.findViewById(R.id.iv_main_agent_toolbar);
        mainTitle = toolbarView.findViewById(R.id.tv_main_toolbar);
        mainTitle.setTypeface(ListUtils.getTypeface());
        mainRightButton = toolbarView.findViewById(R.id.civ_main_right_toolbar);
        mainRightButton2 = toolbarView.findViewById(R.id.civ_main_right_toolbar2);

        searchLayout = toolbarView.findViewById(R.id.ll_search_toolbar);
        searchEdit = toolbarView.findViewById(R.id.cet_search_toolbar);
        searchCancel = toolbarView.findViewById(R.id.tv_search_cancel_toolbar);

        normalLayout = toolbarView.findViewById(R.id.cl_normal_toolbar);
        normalLeftButton = toolbarView.findViewById(R.id.civ_normal_left_toolbar);
        normalLeftButton2 = toolbarView.findViewById(R.id.civ_normal_left_toolbar2);
        normalLeftText = toolbarView.findViewById(R.id.tv_normal_left_toolbar);
        centerTitle = toolbarView.findViewById(R.id.tv_normal_center_toolbar);
        centerTitle.setTypeface(ListUtils.getTypeface());
        centerNum = toolbarView.findViewById(R.id.tv_normal_center_num_toolbar);
        centerNum.setTypeface(ListUtils.getTypeface());
        centerStatus = toolbarView.findViewById(R.id.iv_normal_center_status_toolbar);
        presenceInfo = toolbarView.findViewById(R.id.tv_presence_info);
        rightText = toolbarView.findViewById(R.id.tv_normal_right_toolbar);
        rightText.setTypeface(ListUtils.getTypeface());
        normalRightButton = toolbarView.findViewById(R.id.civ_normal_right_toolbar);
        normalRightButton2 = toolbarView.findViewById(R.id.civ_normal_right_toolbar2);
        dividerLine = toolbarView.findViewById(R.id.line_actionbar_divider_toolbar);
    }

    // Content sits below the toolbar unless the theme overlays the action bar
    private void addContentWithMargin(boolean customMode) {
        // New params are built on every call, because the content is re-added after removeAllViews
        // in setCustomMode.
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // Both attributes come from the activity theme. The fallbacks are no overlay and the
        // appcompat default bar height resource.
        TypedArray a = activity.getTheme().obtainStyledAttributes(THEME_ATTRS);
        boolean windowActionBarOverlay = a.getBoolean(0, false);
        int actionBarSize = (int) a.getDimension(1, (int) activity.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        // The TypedArray is recycled only after both values have been read from it.
        a.recycle();
        // A margin applies only when a toolbar is present. With overlay false and a bar size of
        // 168 px, topMargin is 168; with overlay true it is 0, and the content runs under the
        // toolbar.
        if (customMode) {
            contentParams.topMargin = windowActionBarOverlay ? 0 : actionBarSize;
        }
        contentContainer.addView(contentView, contentParams);
    }

    /**
     * checkNormalMode switches to the normal layout first; then only the first left button is
     * toggled, and GONE frees its space.
     */
    public void setNormalLeftButtonVisible(boolean visible) {
        checkNormalMode();
        normalLeftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The second right button is hidden whatever the value of visible.
     */
    public void setNormalRightButtonVisible(boolean visible) {
        checkNormalMode();
        normalRightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        normalRightButton2.setVisibility(View.GONE);
    }

    /**
     * Switches between toolbar and bare content by rebuilding the container's children. A call
     * with the current value only shows the divider, and since the show and set methods call this
     * with true, any of them undoes an earlier setDividerVisible(false).
     */
    public void setCustomMode(boolean customMode) {
        if (this.customMode == customMode) {
            if (dividerLine != null) {
                dividerLine.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (customMode) {
            // Toolbar views are inflated anew each time custom mode comes on and replace the field
            // references. Texts and listeners set earlier are not carried over.
            contentContainer.removeAllViews();
            initToolbarViews();
            addContentWithMargin(customMode);
            // Status bar padding is applied only on this switch, never by the constructors.
            adjustPaddingForStatusBar();
        } else {
            // The toolbar fields keep pointing at the detached views, so dividerLine is still
            // non-null below and setting it visible shows nothing.
            contentContainer.removeAllViews();
            FrameLayout.LayoutParams contentParams =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            contentContainer.addView(contentView, contentParams);
            // Clears any status bar padding that an earlier switch into custom mode added.
            contentContainer.setPadding(0, 0, 0, 0);
        }
        this.customMode = customMode;
        if (dividerLine != null) {
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the icon's space in the main layout. A null listener leaves the icon
     * clickable but without effect.
     */
    public void setAgentButton(boolean isShow, OnClickListener listener) {
        agentView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        agentView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Does nothing before the toolbar is inflated. The next show or set call that passes through
     * setCustomMode makes the divider visible again.
     */
    public void setDividerVisible(boolean visible) {
        if (dividerLine != null) {
            dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses the top of the window's visible frame as the status bar inset. If that top is 0 and
     * inCall is set, it falls back to the system status bar height: top 0, inCall true and height
     * 72 give padding 72. Top 0 with inCall false leaves the padding as it was.
     */
    private void adjustPaddingForStatusBar() {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int top = rectangle.top;
        int statusBarHeight = getStatusBarHeight(activity);
        Logger.log("设置内容距离状态栏高度 top=%d statusBarHeight=%d incall =" + inCall, top, statusBarHeight);
        if (top == 0 && isInCall()) {
            top = statusBarHeight;
        }
        // Only the top padding takes the value; left, right and bottom are set to 0.
        if (top > 0) {
            contentContainer.setPadding(0, top, 0, 0);

        }

    }

    /**
     * A -1 returns before the layout switch, so the toolbar stays as it is. Otherwise the first
     * left icon is shown and the left text and second icon are hidden; the listener must be
     * non-null, since it is called unchecked.
     */
    public void setLeftButton(int normalLeftRes, OnClickListener normalLeftListener) {
        if (normalLeftRes == -1) {
            return;
        }
        checkNormalMode();
        normalLeftButton.setVisibility(View.VISIBLE);
        normalLeftText.setVisibility(View.GONE);
        normalLeftButton.setImageResource(normalLeftRes);
        normalLeftButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                normalLeftListener.onClick(v);
            }
        });
        normalLeftButton2.setVisibility(View.GONE);
    }

    /**
     * Unlike setLeftButton, the layout switch happens before the -1 check. A -1 therefore still
     * brings up the normal layout while leaving the left side unchanged.
     */
    public void setLeftText(int resId, OnClickListener normalLeftListener) {
        checkNormalMode();
        if (resId == -1) {
            return;
        }
        normalLeftButton.setVisibility(View.GONE);
        normalLeftButton2.setVisibility(View.GONE);
        normalLeftText.setVisibility(View.VISIBLE);
        normalLeftText.setText(resId);
        normalLeftText.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                normalLeftListener.onClick(v);
            }
        });
    }

    /**
     * Both ids must be real: if either is -1 nothing changes, not even the layout. Both listeners
     * are called unchecked on click.
     */
    public void setLeftButtons(int normalLeftRes, int normalLeftRes2, OnClickListener normalLeftListener, OnClickListener normalLeftListener2) {
        if (normalLeftRes == -1 || normalLeftRes2 == -1) {
            return;
        }
        checkNormalMode();
        normalLeftText.setVisibility(View.GONE);
        normalLeftButton.setVisibility(View.VISIBLE);
        normalLeftButton.setImageResource(normalLeftRes);
        normalLeftButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                normalLeftListener.onClick(v);
            }
        });
        normalLeftButton2.setVisibility(View.VISIBLE);
        normalLeftButton2.setImageResource(normalLeftRes2);
        normalLeftButton2.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                normalLeftListener2.onClick(v);
            }
        });
    }

    /**
     * The number beside the title is cleared even when centerTitleRes is -1, and in that case the
     * current title text stays.
     */
    public void showCenterTitle(int centerTitleRes) {
        checkNormalMode();
        centerNum.setText("");
        if (centerTitleRes != -1) {
            centerTitle.setText(centerTitleRes);
        }
    }

    /**
     * A null or empty title returns before any change. The status icon and presence text that
     * showTitleWithIcon made visible are not hidden here.
     */
    public void showTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        setCustomMode(true);
        normalLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        centerTitle.setText(title);
    }

    /**
     * Both a title and an icon are required. The presence string is shown as given, so null shows
     * empty text.
     */
    public void showTitleWithIcon(String title, int iconRes, String presence) {
        if (TextUtils.isEmpty(title) || iconRes == -1) {
            return;
        }
        setCustomMode(true);
        normalLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        centerTitle.setText(title);
        centerStatus.setVisibility(View.VISIBLE);
        centerStatus.setImageResource(iconRes);
        presenceInfo.setVisibility(View.VISIBLE);
        presenceInfo.setText(presence);
    }

    /**
     * An empty num clears the number shown beside the title.
     */
    public void showTitleWithNum(String title, String num) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        setCustomMode(true);
        normalLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        centerTitle.setText(title);
        centerNum.setText(num);
    }

    /**
     * Changes only the enabled state, not visibility or listeners.
     */
    public void disableRightButtons() {
        normalRightButton.setEnabled(false);
        normalRightButton2.setEnabled(false);
    }

    public void enableRightButtons() {
        normalRightButton.setEnabled(true);
        normalRightButton2.setEnabled(true);
    }

    /**
     * Takes the second button's id and listener first. A button given -1 is hidden; a real id
     * needs a non-null listener, because the listener is called without a check.
     */
    public void setRightButtons(int normalRightRes2, OnClickListener normalRightListener2,
                                int normalRightRes, OnClickListener normalRightListener) {

        setCustomMode(true);
        normalLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);

        if (normalRightRes != -1) {
            normalRightButton.setVisibility(View.VISIBLE);
            normalRightButton.setImageResource(normalRightRes);
            // Only the first button is re-enabled here, undoing disableRightButtons or
            // showRightIconOnly for it; the second button keeps its enabled state.
            normalRightButton.setEnabled(true);
            normalRightButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    normalRightListener.onClick(v);
                }
            });
        } else {
            normalRightButton.setVisibility(View.GONE);
        }
        if (normalRightRes2 != -1) {
            normalRightButton2.setVisibility(View.VISIBLE);
            normalRightButton2.setImageResource(normalRightRes2);
            normalRightButton2.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    normalRightListener2.onClick(v);
                }
            });
        } else {
            normalRightButton2.setVisibility(View.GONE);
        }
    }

    public void setNormalLeftTextEnabled(boolean enabled) {
        normalLeftText.setEnabled(enabled);
    }

    /**
     * Passing -1 for the second id hides that button, so its null listener is never attached.
     */
    public void setRightButton(int normalRightRes, OnClickListener normalRightListener) {
        setRightButtons(-1, null, normalRightRes, normalRightListener);
    }

    /**
     * 只显示右边图标(设置不可点击)
     */
    public void showRightIconOnly(int normalRightRes) {
        setCustomMode(true);
        normalLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        // A real id shows the icon with no listener and disabled. A -1 hides both right buttons,
        // while a real id leaves the second button as it was.
        if (normalRightRes != -1) {
            normalRightButton.setVisibility(View.VISIBLE);
            normalRightButton.setImageResource(normalRightRes);
            normalRightButton.setOnClickListener(null);
            normalRightButton.setEnabled(false);
        } else {
            normalRightButton.setVisibility(View.GONE);
            normalRightButton2.setVisibility(View.GONE);
        }

    }

    /**
     * The right text takes the place of both icon buttons, which are hidden whether or not resId
     * is -1.
     */
    public void setRightText(int resId, OnClickListener normalRightListener) {
        setCustomMode(true);
        normalLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);

        if (resId != -1) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(resId);
            rightText.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    normalRightListener.onClick(v);
                }
            });
        } else {
            rightText.setVisibility(View.GONE);
        }

        normalRightButton.setVisibility(View.GONE);
        normalRightButton2.setVisibility(View.GONE);
    }

    public void setRightTextEnabled(boolean enabled) {
        rightText.setEnabled(enabled);
    }


    /**
     * The mute icon is the end compound drawable, so it follows the text direction. showMainTitle
     * clears it by passing zeros.
     */
    public void showMainTitleWithMuteIcon(int mainTitleRes) {
        if (mainTitleRes == -1) {
            return;
        }
        setCustomMode(true);
        mainLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        mainTitle.setText(mainTitleRes);
        mainTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_silent, 0);
    }

    public void showMainTitle(int mainTitleRes) {
        if (mainTitleRes == -1) {
            return;
        }
        setCustomMode(true);
        mainLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        mainTitle.setText(mainTitleRes);
        mainTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Takes the second button's id and listener first. A null listener shows the icon but disables
     * it. For the first button, -1 leaves it as it was; for the second, -1 makes it INVISIBLE and
     * keeps its space.
     */
    public void setMainRightButtons(int mainRightRes2, OnClickListener mainRightListener2,
                                    int mainRightRes, OnClickListener mainRightListener) {
        setCustomMode(true);
        mainLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        if (mainRightRes != -1) {
            mainRightButton.setVisibility(View.VISIBLE);
            mainRightButton.setImageResource(mainRightRes);
            if (mainRightListener != null) {
                mainRightButton.setEnabled(true);
                mainRightButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        mainRightListener.onClick(v);
                    }
                });
            } else {
                mainRightButton.setOnClickListener(null);
                mainRightButton.setEnabled(false);
            }
        }
        if (mainRightRes2 != -1) {
            mainRightButton2.setVisibility(View.VISIBLE);
            mainRightButton2.setImageResource(mainRightRes2);
            if (mainRightListener2 != null) {
                mainRightButton2.setEnabled(true);
                mainRightButton2.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        mainRightListener2.onClick(v);
                    }
                });
            } else {
                mainRightButton2.setOnClickListener(null);
                mainRightButton2.setEnabled(false);
            }
        } else {
            mainRightButton2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The listener is called unchecked, and avatarView must already be inflated.
     */
    public void setAvatarClickListener(OnClickListener listener) {
        avatarView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Switches to the search layout and hides the divider that setCustomMode has just made
     * visible. A hint of 0 keeps the previous hint; without an action listener the IME action is
     * IME_NULL.
     */
    public void showSearchBar(int hint, TextView.OnEditorActionListener actionListener, TextWatcher watcher, OnClickListener clickListener) {
        setCustomMode(true);
        searchLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);

        // The field is cleared while the previous watcher is still attached, so that watcher sees
        // the change and the new one does not.
        searchEdit.setText("");
        searchCancel.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                clickListener.onClick(v);
            }
        });
        if (hint != 0) {
            searchEdit.setHint(hint);
        }
        if (actionListener != null) {
            searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEdit.setOnEditorActionListener(actionListener);
        } else {
            searchEdit.setImeOptions(EditorInfo.IME_NULL);
        }
        // The keyboard request is posted 300 ms later on a Handler bound to the calling thread's
        // looper. This must therefore run on a thread with a looper, such as the main thread.
        new Handler().postDelayed(this::showKeyboard, 300);
        // A null watcher leaves any earlier watcher attached and tracked.
        if (watcher != null) {
            if (searchWatcher != null) {
                searchEdit.removeTextChangedListener(searchWatcher);
            }
            searchEdit.addTextChangedListener(watcher);
            searchWatcher = watcher;
        }
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(activity, searchEdit);
    }

    /**
     * Null or empty input is ignored, so this method cannot clear the field. The cursor is placed
     * after the last character.
     */
    public void setSearchText(String search) {
        if (TextUtils.isEmpty(search)) {
            return;
        }
        searchEdit.setText(search);
        searchEdit.setSelection(search.length());
    }


    /**
     * Needs the main layout's badge to be inflated; no mode switch happens here.
     */
    public void showDot(boolean showDot) {
        badgeView.showDotView(showDot);
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public ImageView getAgentView() {
        return agentView;
    }

    public ImageView getStatusView() {
        return statusView;
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Looks up the platform dimension status_bar_height by name. If it is missing, the id is 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = activity.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Despite its name, this switches rather than checks: it turns on custom mode and shows the
     * normal layout over the other two.
     */
    private void checkNormalMode() {
        setCustomMode(true);
        normalLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * Tests the edit field's own visibility flag, not that of the search layout. The toolbar must
     * be inflated.
     */
    public void hideSearchKeyboardIfVisible() {
        if (searchEdit.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideSoftInput(activity, searchEdit);
        }
    }

    public boolean isInCall() {
        return inCall;
    }

    /**
     * Takes effect only at the next switch into custom mode, through adjustPaddingForStatusBar.
     */
    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }
}
