/*
 * Builds file URIs from paths and starts an image pick for result with request code 1, passing the
 * requested size and the output URI as extras.
 */
package com.jaltalin.linkus.libs.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * File URIs and the legacy image pick (request code 1) for the avatar flow.
 */
public class ApiClient {

    public static Uri getUri(String path) {
        // A null or "" path returns null rather than a URI.
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    public static void pickImage(Activity activity, Uri output, int outputX, int outputY) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("output", output);
        // The result comes back to the activity's onActivityResult under request code 1.
        activity.startActivityForResult(intent, 1);
    }
}
