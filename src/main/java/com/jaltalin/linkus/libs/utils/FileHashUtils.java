/*
 * Hashes each file with MessageDigest under the algorithm named by the enum constant and compares
 * the two digests byte by byte.
 */
package com.jaltalin.linkus.libs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Tells whether two files have the same digest; a missing or unreadable file never matches.
 */
public class FileHashUtils {

    public enum HashType {
        MD5
    }

    public static boolean compare(HashType type, File first, File second) {
        byte[] a = digest(type, first);
        // A null first digest returns false at once, and a null second digest never equals a
        // non-null first one, so a missing file never matches, not even another missing file.
        return a != null && Arrays.equals(a, digest(type, second));
    }

    private static byte[] digest(HashType type, File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(type.name());
            byte[] buffer = new byte[8192];
            // Reads 8 KiB chunks until read reports the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
            return md.digest();
        } catch (Exception e) {
            // Any failure, such as a missing file, a read error or an unknown algorithm, gives
            // null.
            return null;
        }
    }
}
