/*
 * Walks from Me to settings to the theme screen, where "system default" starts checked and the
 * mode list is hidden. Unchecking it shows the list. Apply raises a confirm dialog, and confirming
 * saves light mode in ThemeManager. A fresh SettingThemeActivity then opens with system default
 * unchecked, which shows the screen reads the saved mode rather than keeping any state. findText
 * searches the view tree depth-first to find the Apply control by its text.
 */
package com.jaltalin.linkus.business.setting.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import theme.ThemeManager;

/** Theme job, from the Me screen's settings: the user leaves "system default", applies light, and the screen shows it again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingThemeActivityTest {

    @Test
    public void manualThemeIsSavedAndShownAgain() {
        Activity me = Steps.openMe();
        me.findViewById(R.id.settings_item).performClick();
        Activity settings = Steps.next(me);
        settings.findViewById(R.id.item_theme_layout).performClick();
        SettingThemeActivity activity = Steps.next(settings);
        CheckBox systemDefault = activity.findViewById(R.id.cb_setting_system_default);
        assertTrue(systemDefault.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_mode).getVisibility());

        // Unchecking reveals rv_mode; the saved mode asserted below shows light is the preselected
        // entry.
        systemDefault.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_mode).getVisibility());
        // Apply is found by its label; if no view shows that text, findText returns null and the
        // click throws.
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.apply)).performClick();
        // Runs the main looper so the confirm dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the positive button's save completes before the mode is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, ThemeManager.getInstance().getSavedThemeMode());

        // A new controller rather than a recreate, so only saved state can make the checkbox
        // differ.
        ActivityController<SettingThemeActivity> again = Robolectric.buildActivity(SettingThemeActivity.class).setup();
        assertFalse(((CheckBox) again.get().findViewById(R.id.cb_setting_system_default)).isChecked());
    }

    private static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No view in this subtree shows the text; the caller's loop moves on to the next sibling.
        return null;
    }
}
