/*
 * Converts dp and sp to whole pixels and reports the screen size, all from DisplayMetrics. With a
 * context the metrics of its resources are used, including any configuration the app applied.
 * Without one, Resources.getSystem() supplies the system-wide metrics.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Unit conversion (rounded to whole pixels) and the screen size in pixels. */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies by the density, and Math.round picks the nearest pixel, e.g.
        // 16 dp at density 2.625 is 42.0 px, which gives 42.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int dpToPx(Context context, double dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(float dp) {
        return dp2px(null, dp);
    }

    public static int sp2px(Context context, float sp) {
        // The sp conversion also applies the user's font scale, so the same number can give more
        // pixels than dp2px does.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayWidth() {
        return getScreenWidth(null);
    }

    private static DisplayMetrics metrics(Context context) {
        // Resources.getSystem() ignores configuration overrides made by the app, so a null context
        // may give different numbers than the app's own resources.
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }
}
