/*
 * Deletes a file by path, and gives false for a null path or when the delete fails.
 */
package com.jaltalin.linkus.im.common.util.file;

import java.io.File;

public class AttachmentStore {
    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
