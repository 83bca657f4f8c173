/*
 * Builds write paths for chat media. The root is the app's external files folder, or its internal
 * files folder when that is null, and the type's subfolder is made on each call.
 */
package com.jaltalin.linkus.im.common.util.storage;

import com.jaltalin.linkus.App;

import java.io.File;

/**
 * Paths for chat media, in the app's external files folder (internal when none is mounted).
 */
public class StorageUtil {
    /** The path the file would have in the folder of the type; the folder is created. */
    public static String getWritePath(String fileName, StorageType type) {
        File root = App.getInstance().getExternalFilesDir(null);
        if (root == null) root = App.getInstance().getFilesDir();
        File dir = new File(root, type.folder);
        // mkdirs is false when the folder already exists or cannot be made. The path is returned
        // either way.
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
