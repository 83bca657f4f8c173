/*
 * Answers questions about the device and the UI: night mode, tablet size, screen lock, foreground,
 * do-not-disturb and name order. It also starts the system apps a screen hands work to: dialer,
 * messaging, mail, contacts, camera and package installer. Saved choices are read from MmkvStore
 * by key. Every plain activity start goes through start, which logs instead of crashing when no
 * app can handle the intent. File URIs come from uriFor, so the FileProvider declared for the
 * package must cover the files passed in.
 */
package com.jaltalin.linkus.libs.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.libs.utils.remoteControlUtil.MediaButtonReceiver;

import log.Logger;

import java.io.File;
import java.util.Locale;


/**
 * Theme and device-state checks (dark mode, screen lock, foreground, do-not-disturb) and the
 * system intents the screens open (dial, SMS, e-mail, contacts, camera, installer).
 */
public class ThemeUtils {

    /** MMKV key of the chosen night mode (an AppCompatDelegate MODE_NIGHT_* value). */
    public static final String KEY_THEME_MODE = "sp_theme_mode";

    public static boolean isDarkMode(Context context) {
        // Reads the night bits of the context's current configuration, so the answer reflects the
        // mode actually in effect, whether it comes from the system or from the app. A null
        // context counts as light.
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Applies the saved night mode; the activity is recreated when it changes. */
    public static void applyTheme(Activity activity) {
        // The stored value is passed straight to AppCompat, with MODE_NIGHT_FOLLOW_SYSTEM when no
        // value is saved. AppCompat recreates its running activities when the effective mode
        // changes.
        AppCompatDelegate.setDefaultNightMode(MmkvStore.getInt2(KEY_THEME_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
    }

    public static boolean isApplied(Activity activity) {
        // True when the mode in effect already equals the saved one, so a caller can skip
        // applyTheme.
        return AppCompatDelegate.getDefaultNightMode()
                == MmkvStore.getInt2(KEY_THEME_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** This build is the generic brand (BrandConfig.isGenericBrand): no brand theme of its own. */
    public static boolean isCustomTheme() {
        // Always false, so callers always take the default-theme path.
        return false;
    }

    /** The generic brand's texts name the app once. */
    public static boolean useSingleAppName() {
        // Always true, so callers always take the single-name path.
        return true;
    }

    /** Family name first for Chinese, Japanese, Korean and Hungarian. */
    public static boolean isLastNameFirst() {
        String language = Locale.getDefault().getLanguage();
        // Compares the default locale's two-letter language code: zh, ja, ko and hu put the family
        // name first.
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language) || "hu".equals(language);
    }

    public static boolean isTablet(Context context) {
        // The size bits run small, normal, large, xlarge in increasing order, so >= LARGE counts
        // both large and xlarge screens as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSdkLogEnabled(Context context) {
        // Logging is on unless the stored "sp_enable_log" value is something other than 1. A
        // missing value counts as on.
        return MmkvStore.getInt2("sp_enable_log", 1) == 1;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked.
        return km != null && km.isKeyguardLocked();
    }

    /** True while one of the app's activities is started. */
    public static boolean isAppForeground(Context context, boolean checkActivities) {
        // Depends only on the App instance's visibility. A null instance, such as before the
        // application has started, counts as background.
        return App.getInstance() != null && App.getInstance().isVisible();
    }

    /** In do-not-disturb, ringing is allowed only when the priority mode lets calls through. */
    public static boolean isRingAllowedInDnd(Context context, boolean imEnabled) {
        // Both branches below read the current interruption filter, so the checks match the
        // do-not-disturb mode in effect now.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || nm.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_PRIORITY) {
            // Outside priority mode, ringing is allowed for INTERRUPTION_FILTER_ALL and the lower
            // INTERRUPTION_FILTER_UNKNOWN, and not for total silence or alarms only. A missing
            // manager denies it.
            return nm != null && nm.getCurrentInterruptionFilter() <= NotificationManager.INTERRUPTION_FILTER_ALL;
        }
        NotificationManager.Policy policy = nm.getNotificationPolicy();
        // In priority mode the policy's calls bit decides, e.g. a policy allowing only alarms and
        // media gives false.
        return policy != null && (policy.priorityCategories & NotificationManager.Policy.PRIORITY_CATEGORY_CALLS) != 0;
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            // The window flag keeps the display on only while this window is visible, so it needs
            // no separate release.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Turns the screen on for a few seconds. */
    @SuppressWarnings("deprecation")
    public static void wakeUpScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Runs only when the screen is off. A screen that is already interactive is left alone.
        if (pm != null && !pm.isInteractive()) {
            // acquire with a timeout releases the lock by itself after 3000 ms, so no release call
            // is needed.
            pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "linkus:wake")
                    .acquire(3000);
        }
    }

    /** Enables the media-button receiver while remote control is open, and disables it after. */
    public static void setRemoteControlEnabled(Context context, boolean enabled) {
        // DONT_KILL_APP keeps the app process alive when the component state changes.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, MediaButtonReceiver.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    // ---- system intents

    public static void dial(Activity activity, String number) {
        // Uri.encode escapes characters such as '#', which would otherwise start a URI fragment
        // and be cut off, e.g. "*72#" becomes "tel:*72%23". ACTION_DIAL only opens the dialer with
        // the number, it does not place the call.
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
    }

    public static void sendSms(Activity activity, String number) {
        // smsto: with ACTION_SENDTO opens a messaging app addressed to the number.
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number))));
    }

    public static void openChat(Activity activity, String number) {
        sendSms(activity, number);
    }

    public static void sendEmail(Activity activity, String email) {
        // mailto: with ACTION_SENDTO limits the choice of app to mail clients.
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public static void copyText(Context context, String text, String label) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The label is what the system shows to describe the clip, not part of the copied
            // text.
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /** Opens the system editor for a new phone contact with this number and name. */
    public static void createMobileContact(Activity activity, String number, String name) {
        // ACTION_INSERT on the contacts URI opens the contacts app's new-contact editor, prefilled
        // from the Insert extras.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        start(activity, intent);
    }

    /** Lets the user pick an existing phone contact to add this number to. */
    public static void saveToExistingContact(Activity activity, String number, String name) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        // ACTION_INSERT_OR_EDIT with the contact item type makes the contacts app show a picker of
        // existing contacts first. Only the number is prefilled.
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(activity, intent);
    }

    /** Opens the system editor of phone contact id with the number added. */
    public static void addNumberToContact(Activity activity, long contactId, String number) {
        // The contact URI is built from the id, so the editor opens that one contact with the
        // number offered as an addition.
        Intent intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(activity, intent);
    }

    /** Starts the camera for a full-size photo into file; the result comes back as request 0. */
    public static void takePhoto(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo into this content URI rather than returning a
        // thumbnail. The write grant below lets the camera app write to the provider's file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // A caller's onActivityResult must test for request code 0. Unlike start, a missing
            // camera app is reported to the user with a toast.
            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(e.getMessage());
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package MIME type makes the system route the intent to its package installer.
        intent.setDataAndType(uriFor(context, new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an activity. The read grant lets the
        // installer open the FileProvider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    private static Uri uriFor(Context context, File file) {
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared in the manifest. FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app for the intent is logged and ignored, so a screen stays open instead of
            // crashing.
            Logger.warn("no app for %s", intent);
        }
    }
}
