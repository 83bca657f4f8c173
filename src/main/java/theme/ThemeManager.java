/*
 * Stores the chosen night mode under one key, builds the theme list rows from it and applies it.
 * Callers save first and then call applyTheme, because applyTheme re-reads the stored value rather
 * than taking one.
 */
package theme;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.MmkvStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chosen night mode (AppCompatDelegate.MODE_NIGHT_*) and applies it.
 */
public class ThemeManager {

    private static final String KEY_THEME_MODE = "theme_mode";
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** The system has a dark theme to follow from Android 10 on. */
    public boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public int getSavedThemeMode() {
        // Follow-system is the default when nothing has been saved.
        return MmkvStore.getInt2(KEY_THEME_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public void saveThemeMode(int themeMode) {
        MmkvStore.putInt2(KEY_THEME_MODE, themeMode);
    }

    /** The manual modes, light and dark, with the given mode checked. */
    public List<ThemeItem> getThemeItems(int themeMode) {
        // Follow-system gets no row, so with the default saved mode neither row is checked; with
        // MODE_NIGHT_YES only the dark row is.
        List<ThemeItem> items = new ArrayList<>();
        items.add(new ThemeItem(App.getInstance().getContext().getString(R.string.theme_light),
                AppCompatDelegate.MODE_NIGHT_NO, themeMode == AppCompatDelegate.MODE_NIGHT_NO));
        items.add(new ThemeItem(App.getInstance().getContext().getString(R.string.dark_mode_theme),
                AppCompatDelegate.MODE_NIGHT_YES, themeMode == AppCompatDelegate.MODE_NIGHT_YES));
        return items;
    }

    public void applyTheme(Activity activity) {
        AppCompatDelegate.setDefaultNightMode(getSavedThemeMode());
        // The activity is recreated after the global mode is set, so it is rebuilt under that
        // mode.
        activity.recreate();
    }
}
