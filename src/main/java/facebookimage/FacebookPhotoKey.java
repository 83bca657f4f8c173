/*
 * Glide cache key for an avatar record: equality and hash delegate to the record, and the disk
 * cache key is the record's toString text encoded in Glide's key charset.
 */
package facebookimage;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

import com.jaltalin.linkus.message.facebook.FacebookAvatarVo;

public class FacebookPhotoKey implements Key {
  private final FacebookAvatarVo photo;

  public FacebookPhotoKey(FacebookAvatarVo photo) {
    this.photo = photo;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof FacebookPhotoKey) {
      FacebookPhotoKey other = (FacebookPhotoKey) o;
      // Requires a non-null record, as do hashCode and updateDiskCacheKey, since each dereferences
      // photo directly.
      return photo.equals(other.photo);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return photo.hashCode();
  }

  @NonNull
  @Override
  public String toString() {
    return "FacebookKey{Photo=" + photo + "}";
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Two records with equal toString output share one disk cache entry, whatever their equals
    // says.
    messageDigest.update(photo.toString().getBytes(Key.CHARSET));
  }
}
