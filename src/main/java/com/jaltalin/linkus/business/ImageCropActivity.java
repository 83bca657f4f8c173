/*
 * Cuts the largest centred square out of the picked picture and saves it as a JPEG at quality 100
 * at AppStorage's temp photo path. It then closes at once without showing anything. startByPath
 * turns a file path into a file URI and hands it to startByUri, so both open this screen with the
 * same request code.
 */
package com.jaltalin.linkus.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.core.AppStorage;
import log.Logger;

/**
 * Crops the picked picture to its centre square, writes it to the temp photo path and answers
 * RESULT_OK to request code 2 (the avatar flow of PersonalInfoActivity).
 */
public class ImageCropActivity extends Activity {

    public static void startByUri(Activity activity, Uri uri) {
        // The URI travels as the intent's data, which onCreate reads back through the content
        // resolver.
        activity.startActivityForResult(new Intent(activity, ImageCropActivity.class).setData(uri), 2);
    }

    public static void startByPath(Activity activity, String path) {
        startByUri(activity, Uri.fromFile(new File(path)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
             FileOutputStream out = new FileOutputStream(AppStorage.getTmpPhotoPath())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Example: a 1200x800 picture gives side 800, so the crop starts at x = (1200 - 800) /
            // 2 = 200 and y = 0.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side)
                    .compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Reached only after the JPEG was written without throwing. On any failure the caller
            // gets the Activity default, RESULT_CANCELED. That includes an unreadable URI or a
            // stream that decodes to a null bitmap.
            setResult(RESULT_OK);
        } catch (Exception e) {
            Logger.info("crop failed: %s", e.getMessage());
        }
        // Runs after success and failure alike, and only after try-with-resources has closed both
        // streams, so the file is complete before the caller reads it.
        finish();
    }
}
