/*
 * Gathers version and device strings for logs, and inspects /proc/self for open file descriptors
 * and the process status. Several methods are aliases that delegate to a single implementation.
 * Failures give "", 0, "?" or the exception's text instead of throwing.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jaltalin.linkus.App;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's version and device details for crash logs and bug reports, and the process's open
 * file descriptors (read from /proc/self) for the descriptor-leak checks.
 */
public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string rather than null when the package cannot be found.
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppInfo() {
        Context context = App.getInstance().getContext();
        return "package=" + context.getPackageName() + " version=" + getVersionName(context);
    }

    /** Maker and model, e.g. "Google Pixel 8". */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static Map<String, String> getDeviceInfo(Context context) {
        // LinkedHashMap keeps insertion order, so formatDeviceInfo prints brand first and version
        // last.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        info.put("release", Build.VERSION.RELEASE);
        info.put("version", getVersionName(context));
        return info;
    }

    /** One "key=value" line per entry. */
    public static String formatDeviceInfo(Map<String, String> info) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            // Keys and values are written as they are, so a value that holds '=' or a newline is
            // not escaped.
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return sb.toString();
    }

    public static int getOpenFdCount() {
        String[] fds = new File("/proc/self/fd").list();
        // list returns null when the directory cannot be read, and that case counts as 0.
        return fds == null ? 0 : fds.length;
    }

    public static int getFdCount() {
        return getOpenFdCount();
    }

    /** Each open descriptor and what it points at, one per line. */
    public static String getFdDetail() {
        File[] fds = new File("/proc/self/fd").listFiles();
        StringBuilder sb = new StringBuilder();
        if (fds != null) {
            for (File fd : fds) {
                String target;
                try {
                    // Each entry in /proc/self/fd is a symbolic link whose target names what the
                    // descriptor refers to.
                    target = Files.readSymbolicLink(fd.toPath()).toString();
                } catch (IOException | UnsupportedOperationException e) {
                    // A descriptor that closes between listing and reading, or any other failed
                    // read, shows as "?" and the listing goes on.
                    target = "?";
                }
                sb.append(fd.getName()).append(" -> ").append(target).append('\n');
            }
        }
        return sb.toString();
    }

    public static String getFdDetails() {
        return getFdDetail();
    }

    public static String getLsofDetail() {
        return getFdDetail();
    }

    public static String getProcessStatus() {
        try {
            return new String(Files.readAllBytes(new File("/proc/self/status").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // On failure the exception text is returned in place of the status, so callers always
            // get a string.
            return e.toString();
        }
    }
}
