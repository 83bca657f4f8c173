/*
 * Copies a file into the shared Pictures directory under dir and returns the new file's URI. On
 * Android 10 (Q) and later it inserts a MediaStore entry and writes through the content resolver.
 * Before that it writes into the public Pictures folder directly and returns a file URI. Any IO or
 * runtime failure returns null.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a copy of a file into the device's Pictures folder (in the given sub-folder), where the
 * gallery finds it.
 */
public class FileSaveUtils {
    /** The copy's URI, or null when it could not be written. */
    public static Uri saveFile(File file, Context context, String fileName, String dir) {
        try (InputStream in = new FileInputStream(file)) {
            Uri uri;
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                // dir is appended straight to "Pictures", so it needs a leading separator: "/App"
                // gives "Pictures/App".
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + dir);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the provider refuses the row, and nothing has been
                // written then.
                if (uri == null) return null;
                out = context.getContentResolver().openOutputStream(uri);
            } else {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
                // The result of mkdirs is not checked; a missing folder shows up as an exception
                // from FileOutputStream, which returns null.
                folder.mkdirs();
                File target = new File(folder, fileName);
                uri = Uri.fromFile(target);
                out = new FileOutputStream(target);
            }
            // openOutputStream can give null, and that case returns null like a failed write.
            if (out == null) return null;
            // The inner try closes the output before the URI is returned, so the copy is complete
            // when a caller opens it.
            try (OutputStream o = out) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) o.write(buffer, 0, n);
            }
            return uri;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
