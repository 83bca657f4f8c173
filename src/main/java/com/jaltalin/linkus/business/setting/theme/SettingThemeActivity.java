/*
 * Lets the user choose the app's night mode: either follow the system, or pick a mode by hand from
 * ThemeManager's list of ThemeItems. The choice is held only in themeMode until the toolbar Apply
 * action's confirmation dialog saves it and applies the theme. A system-default checkbox switches
 * themeMode between follow-system and MODE_NIGHT_NO. Through a ConstraintSet copied from the
 * manual-mode container, the same checkbox hides or shows the manual list with an animated
 * transition.
 */
package com.jaltalin.linkus.business.setting.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.transition.TransitionManager;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewbinding.ViewBinding;

import theme.ThemeItem;
import theme.ThemeManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivitySettingThemeBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.DialogUtils;

import java.util.List;

/**
 * Theme settings.
 */
public class SettingThemeActivity extends ToolBarBindingActivity<ActivitySettingThemeBinding> {

    private SettingThemeAdapter themeAdapter;

    /**
     * The pending, unsaved mode. It starts from the saved value, changes on taps and checkbox
     * clicks, and is written out only by applyThemeConfirm.
     */
    private int themeMode;

    private final ConstraintSet manualModeConstraints = new ConstraintSet();

    public SettingThemeActivity() {
        super(R.string.settings_theme);
    }

    @Override
    public ActivitySettingThemeBinding createBinding() {
        return ActivitySettingThemeBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingThemeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        // Apply opens a confirm/cancel dialog; confirm runs applyThemeConfirm, and cancel has no
        // handler.
        setRightTv(R.string.apply, view -> DialogUtils.show(this, 0, R.string.prompt_apply_theme_setting,
                R.string.confirm, R.string.cancel, this::applyThemeConfirm, null, true));

        themeMode = ThemeManager.getInstance().getSavedThemeMode();
        List<ThemeItem> themeItems = ThemeManager.getInstance().getThemeItems(themeMode);
        themeAdapter = new SettingThemeAdapter(themeItems);

        getBinding().rvMode.setAdapter(themeAdapter);
        boolean isSystemDefault = themeMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        getBinding().cbSettingSystemDefault.setChecked(isSystemDefault);
        // Copies the container's current constraints once the layout is bound, so later visibility
        // changes are applied on top of that layout.
        manualModeConstraints.clone(getBinding().clManualMode);

        updateManualModeVisibility(isSystemDefault);
        bindThemeList();

        bindSystemDefaultSwitch();
    }

    private void applyThemeConfirm(DialogInterface dialog, int which) {
        ThemeManager.getInstance().saveThemeMode(themeMode);
        ThemeManager.getInstance().applyTheme(this);

        dialog.dismiss();
    }

    private void bindThemeList() {
        List<ThemeItem> themeItems = ThemeManager.getInstance().getThemeItems(themeMode);
        themeAdapter.setList(themeItems);

        // The lambda captures the list built here, and onThemeItemClick reads the tapped item from
        // that captured list.
        themeAdapter.setOnItemClickListener((adapter, view, position) -> onThemeItemClick(themeItems, adapter, view, position));
    }

    private void onThemeItemClick(List<ThemeItem> themeItems, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ThemeItem themeItem = themeItems.get(position);
        // themeMode takes the tapped item's value, and the list is rebuilt from ThemeManager for
        // that mode before it is handed to the adapter.
        themeMode = themeItem.getValue();

        themeItems = ThemeManager.getInstance().getThemeItems(themeMode);
        themeAdapter.setList(themeItems);
    }

    /**
     * A true argument means follow-system is on and hides the list and the apply view. False shows
     * them and rebinds the list for the current themeMode.
     */
    private void updateManualModeVisibility(boolean visible) {
        if (visible) {
            manualModeConstraints.setVisibility(R.id.rv_mode, View.GONE);
            manualModeConstraints.setVisibility(R.id.apply, View.GONE);
        } else {
            manualModeConstraints.setVisibility(R.id.rv_mode, View.VISIBLE);
            manualModeConstraints.setVisibility(R.id.apply, View.VISIBLE);
            bindThemeList();
        }

        // beginDelayedTransition has to run before applyTo, so the change from the old layout to
        // the new one is animated.
        TransitionManager.beginDelayedTransition(getBinding().clManualMode);
        manualModeConstraints.applyTo(getBinding().clManualMode);
    }

    private void bindSystemDefaultSwitch() {
        getBinding().cbSettingSystemDefault.setOnClickListener((view -> onSystemDefaultClick(view)));
    }

    private void onSystemDefaultClick(View view) {
        boolean enable = getBinding().cbSettingSystemDefault.isChecked();
        // Unchecking always falls back to MODE_NIGHT_NO, not to any mode the user picked earlier.
        themeMode = enable ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO;
        updateManualModeVisibility(enable);
    }



}
