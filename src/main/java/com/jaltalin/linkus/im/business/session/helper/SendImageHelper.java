/*
 * Reads the is_original flag, takes the matching path list from the result intent, and calls the
 * callback once per path with that flag.
 */
package com.jaltalin.linkus.im.business.session.helper;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.List;

/**
 * Sends the pictures the photo preview returned: the scaled copies, or the originals when the
 * user chose "original".
 */
public class SendImageHelper {
    public interface Callback {
        void sendImage(File file, boolean isOriginal);
    }

    public static void sendImageAfterPreviewPhotoActivityResult(Activity activity, Intent data, Callback callback) {
        boolean original = data.getBooleanExtra("is_original", false);
        List<String> paths = data.getStringArrayListExtra(original ? "orig_image_list" : "scaled_image_list");
        // No list under the chosen key means nothing is sent; the other list is never used as a
        // fallback.
        if (paths == null) return;
        for (String path : paths) callback.sendImage(new File(path), original);
    }
}
