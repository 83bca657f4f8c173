/*
 * Cuts a path to its file name: "a/b/c.jpg" gives "c.jpg". With no '/', lastIndexOf gives -1, so
 * the substring starts at 0.
 */
package com.jaltalin.linkus.im.common.util.file;

public class FileUtil {
    /** The part after the last '/', or the whole path when there is none. */
    public static String getFileNameFromPath(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
