/*
 * Sets the colour, transparency and icon tone of an activity's status bar. The colour setters
 * enable system bar background drawing and clear the translucent flag before applying a colour.
 * The tone setters combine the platform light-status-bar flag with two vendor-specific window
 * flags reached by reflection. Each vendor step silently does nothing where its class or field is
 * absent.
 */
package com.jaltalin.linkus.libs.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.jaltalin.linkus.libs.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 修改状态栏颜色
 *
 */
public class StatusBarUtil {

  private static final int fakeStatusBarViewId = R.id.statusbarutil_fake_status_bar_view;
  private static final int translucentViewId = R.id.statusbarutil_translucent_view;

  // 按 alpha 将颜色向黑色加深，结果不透明
  private static int blendColor(@ColorInt int color, int alpha) {
    // Alpha 0 returns the colour untouched, including its own alpha byte.
    if (alpha == 0) return color;
    float scale = (float) alpha / 0xFF;
    // Each RGB channel is scaled by 1 - alpha/255 and rounded, and the result's alpha is forced to
    // 0xFF. For example, with alpha 128 a channel of 200 becomes 200 × 127/255 + 0.5 = 100.1,
    // which is stored as 100.
    return (int) ((color & 0xFF) * (1 - scale) + 0.5) |
        (((int) (((color >> 16) & 0xFF) * (1 - scale) + 0.5)) << 16) |
        (0xFF << 24) |
        (((int) (((color >> 8) & 0xFF) * (1 - scale) + 0.5)) << 8);
  }

  /**
   * 设置状态栏背景颜色
   */
  public static void setStatusBarColor2(Activity activity,
      @ColorInt int color,
      @IntRange(from = 0, to = 255) int statusBarAlpha) {
    // setStatusBarColor only takes effect with the background flag set and the translucent flag
    // cleared.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    color = blendColor(color, statusBarAlpha);
    activity.getWindow().setStatusBarColor(color);
  }

  /**
   * 设置透明状态栏时状态栏字体颜色为白色
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static void clearStatusBarLightMode(Activity activity) {
    setMiuiDarkMode(activity, false);
    setMeizuDarkMode(activity, false);
    // This replaces every system UI flag with layout-fullscreen alone, so the light-status-bar
    // flag and any flags set earlier are dropped.
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  }

  /**
   * 设置透明状态栏时状态栏字体颜色为黑色
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static void setStatusBarLightMode(Activity activity) {
    setMiuiDarkMode(activity, true);
    setMeizuDarkMode(activity, true);
    // This also overwrites all flags, unlike setTransparentStatusBar, which ORs into the existing
    // ones.
    activity.getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }

  /**
   * 小米手机设置状态栏字体颜色
   *
   * @param darkmode true：黑色字体； false ：白色字体
   */
  private static void setMiuiDarkMode(@NonNull Activity activity, boolean darkmode) {
    Class<? extends Window> clazz = activity.getWindow().getClass();
    try {
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      int darkModeFlag = field.getInt(layoutParams);
      Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
      // setExtraFlags takes a value and a mask. Passing the flag as the mask changes only that
      // bit, setting it for dark icons and clearing it otherwise. The field is static, so the
      // object passed to getInt is ignored.
      extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * 魅族手机设置状态栏字体颜色
   *
   * @param darkMode true：黑色字体； false ：白色字体
   */
  private static void setMeizuDarkMode(@NonNull Activity activity, boolean darkMode) {
    try {
      WindowManager.LayoutParams params = activity.getWindow().getAttributes();
      Field darkFlag = WindowManager.LayoutParams.class
          .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
      Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
      darkFlag.setAccessible(true);
      meizuFlags.setAccessible(true);
      // The bit is a static field, hence the null argument. The flags field belongs to this
      // attributes instance and must be written back with setAttributes for the window to apply
      // it.
      int bit = darkFlag.getInt(null);
      int value = meizuFlags.getInt(params);
      if (darkMode) {
        value |= bit;
      } else {
        value &= ~bit;
      }
      meizuFlags.setInt(params, value);
      activity.getWindow().setAttributes(params);
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * 设置透明状态栏
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static void setTransparentStatusBar(Activity activity) {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    // The translucent flag is cleared, otherwise the system may tint the bar regardless of the
    // transparent colour.
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // The content still draws behind the bar, as it did with the translucent flag.
    View decor = activity.getWindow().getDecorView();
    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
  }
}
