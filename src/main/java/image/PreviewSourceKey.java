/*
 * Keys preview pictures by their source's string form, so equal URLs or paths share a cache entry
 * even when the objects differ.
 */
package image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide cache key of a preview picture: its source (URL, path or file).
 */
public class PreviewSourceKey implements Key {
    private final Object source;

    public PreviewSourceKey(Object source) {
        this.source = source;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // A null source hashes as "null", the same as String.valueOf gives.
        messageDigest.update(String.valueOf(source).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Compares string forms, so a File and a String with the same path are equal.
        return o instanceof PreviewSourceKey && String.valueOf(source).equals(String.valueOf(((PreviewSourceKey) o).source));
    }

    @Override
    public int hashCode() {
        return String.valueOf(source).hashCode();
    }
}
