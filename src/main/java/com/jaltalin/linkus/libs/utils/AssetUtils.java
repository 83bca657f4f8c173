package com.jaltalin.linkus.libs.utils;

import android.content.Context;

import com.jaltalin.linkus.R;

import java.util.Locale;

import app.calls.BrandConfig;

/**
 * What the build and its bundled texts are: the privacy policy template the SDK fills in, the UI
 * language sent to the PBX, and whether this is a rebranded build (its texts then name the app
 * once).
 */
public class AssetUtils {

    private static Context context;

    /** Keeps the application context; called as each activity is created. */
    public static void init(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isOemBuild() {
        return !BrandConfig.isGenericBrand();
    }

    /** HTML of the privacy policy with a {mode} placeholder for the light or dark page. */
    public static String getPolicyTemplate() {
        return context.getString(R.string.privacy_policy_template);
    }
}
