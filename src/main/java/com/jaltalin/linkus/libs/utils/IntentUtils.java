/*
 * Reads intent extras and bundle arguments by expected type through one shared lookup, registers
 * broadcast receivers, resolves activities and sets WebView dark mode across Android versions.
 * Every typed getter, whatever its name, ends in get, so all of them behave the same: null bundle,
 * missing key or wrong type all give null. The version checks pick the newest API the device has
 * and fall back step by step.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;

/**
 * Typed reads of intent extras and fragment arguments (null when the key is missing or holds
 * another type), receiver registration and a few intent helpers.
 */
public class IntentUtils {

    public static <T> T getExtra(Intent intent, String key, Class<T> type) {
        // A null intent is turned into a null bundle here, so get's null check covers both.
        return get(intent == null ? null : intent.getExtras(), key, type);
    }

    public static <T> T getExtra(Bundle bundle, String key, Class<T> type) {
        return get(bundle, key, type);
    }

    /**
     * This and the following Intent getters only forward to getExtra, so Serializable and
     * Parcelable values are found the same way as any other extra.
     */
    public static <T> T getExtraObject(Intent intent, String key, Class<T> type) {
        return getExtra(intent, key, type);
    }

    public static <T> T getTypedExtra(Intent intent, String key, Class<T> type) {
        return getExtra(intent, key, type);
    }

    public static <T> T getSerializableExtra(Intent intent, String key, Class<T> type) {
        return getExtra(intent, key, type);
    }

    public static <T> T getParcelableExtra(Intent intent, String key, Class<T> type) {
        return getExtra(intent, key, type);
    }

    public static <T> T getSerializable(Intent intent, String key, Class<T> type) {
        return getExtra(intent, key, type);
    }

    public static <T> T getSerializable(Bundle bundle, String key, Class<T> type) {
        return get(bundle, key, type);
    }

    public static <T> T getParcelable(Intent intent, String key, Class<T> type) {
        return getExtra(intent, key, type);
    }

    public static <T> T getParcelable(Bundle bundle, String key, Class<T> type) {
        return get(bundle, key, type);
    }

    public static <T> T getArgument(Bundle bundle, String key, Class<T> type) {
        return get(bundle, key, type);
    }

    public static <T> T getParcelableArgument(Bundle bundle, String key, Class<T> type) {
        return get(bundle, key, type);
    }

    public static <T> T getBundleExtra(Bundle bundle, String key, Class<T> type) {
        return get(bundle, key, type);
    }

    /**
     * Shared by every getter. The untyped Bundle.get is deprecated, which the annotation silences.
     */
    @SuppressWarnings("deprecation")
    private static <T> T get(Bundle bundle, String key, Class<T> type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get(key);
        // isInstance is false for null, so a missing key and a value of another type both return
        // null. Boxed classes such as Integer.class match values stored as int, because Bundle.get
        // returns them boxed.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** Registers for broadcasts, not exported to other apps (system broadcasts still arrive). */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 (TIRAMISU) the export flag is passed explicitly. Older versions have no such
        // parameter and take the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    public static ResolveInfo resolveIntent(Context context, Intent intent, int flags) {
        // PackageManager.resolveActivity returns null when no activity matches the intent, so
        // callers can test for a handler before starting it.
        return context.getPackageManager().resolveActivity(intent, flags);
    }

    @SuppressWarnings("deprecation")
    public static void setDarkMode(WebSettings settings, boolean dark) {
        // API 33 and later use algorithmic darkening. Q up to 32 use the deprecated force-dark
        // setting. Below Q neither exists, so nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            settings.setAlgorithmicDarkeningAllowed(dark);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(dark ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    public static void applyDarkMode(WebSettings settings, boolean dark) {
        setDarkMode(settings, dark);
    }
}
