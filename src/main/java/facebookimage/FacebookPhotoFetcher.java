/*
 * Glide data fetcher for an avatar record: loadData passes the record's avatar value and Glide's
 * callback to ImageLoader.loadAvatar, which takes over delivering the InputStream.
 */
package facebookimage;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import com.jaltalin.linkus.message.facebook.FacebookAvatarVo;

import java.io.InputStream;

import image.ImageLoader;

import load.DataSource;

public class FacebookPhotoFetcher implements DataFetcher<InputStream> {
  private final FacebookAvatarVo photo;

  FacebookPhotoFetcher(FacebookAvatarVo photo) {
    this.photo = photo;
  }

  /**
   * No cancel or cleanup work is done here; the load itself is left to ImageLoader.
   */
  @Override
  public void cancel() {

  }

  @Override
  public void cleanup() {

  }

  @NonNull
  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @NonNull
  @Override public DataSource getDataSource() {
    return DataSource.LOCAL;
  }

  @Override
  public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
    // A null record makes this return without calling the callback at all.
    if (photo != null) {
      ImageLoader.getInstance().loadAvatar(photo.getAvatar(), callback);
    }
  }
}
