/*
 * Hands out one shared StatusConfig for IM notification settings. The context is not read, and
 * every call returns the same object, so a field set through one caller is seen by all.
 */
package com.jaltalin.linkus.im.impl.preference;

import android.app.Activity;
import android.content.Context;

/**
 * IM notification settings. No entrance screen is configured, so a tapped IM notification opens
 * the app's launcher.
 */
public class UserPreferences {
    private static final StatusConfig CONFIG = new StatusConfig();

    public static class StatusConfig {
        /** The screen a tapped notification opens; null = the launcher. */
        public Class<? extends Activity> notificationEntrance;
    }

    public static StatusConfig getStatusConfig(Context context) {
        return CONFIG;
    }
}
