/*
 * Reads the privacy-policy template from the assets once into a static string, and answers fixed
 * build questions that all return false here. init must run before getPolicyTemplate returns
 * anything but "".
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Build facts (this is the generic brand: no OEM, custom or special build) and the privacy-policy
 * template, read once from the app's assets when the first screen is created.
 */
public class AssetUtils {

    static final String POLICY_TEMPLATE = "privacy_policy_template.html";

    private static volatile String policyTemplate = "";

    public static void init(Context context) {
        // Returns at once after a successful load; while the field is still "", each call tries
        // the asset again.
        if (!policyTemplate.isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open(POLICY_TEMPLATE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KiB chunks until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The field is volatile, so readers on other threads see the loaded string.
            policyTemplate = out.toString("UTF-8");
        } catch (IOException e) {
            // no template in this build: the policy is then loaded from its URL
        }
    }

    /** The policy page template, or "" when the build carries none. */
    public static String getPolicyTemplate() {
        return policyTemplate;
    }

    /** The UI language, e.g. "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isOemBuild() {
        return false;
    }

    public static boolean isCustomBrand() {
        return false;
    }

    public static boolean isSpecialBuild() {
        return false;
    }
}
