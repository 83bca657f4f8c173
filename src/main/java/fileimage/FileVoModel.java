/*
 * Lets Glide key a message file's thumbnail by the file's identity rather than by its URL or path;
 * equals, hashCode and the disk key all derive from one string.
 */
package fileimage;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.jaltalin.linkus.message.vo.FileVo;

import java.security.MessageDigest;
import java.util.Objects;

/** Glide cache key of a message file's thumbnail: the file's id and name. */
public class FileVoModel implements Key {
    private final String key;

    public FileVoModel(FileVo fileVo) {
        // For example, id 7 and name a.png give "7/a.png". Two files with the same id and name
        // share one cache entry.
        key = fileVo.getId() + "/" + fileVo.getName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileVoModel && Objects.equals(key, ((FileVoModel) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "FileVoKey{" + key + "}";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk key hashes the same string as equals, so memory and disk lookups agree.
        messageDigest.update(key.getBytes(Key.CHARSET));
    }
}
