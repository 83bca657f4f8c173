/*
 * Glide model loader that turns each avatar record into a LoadData pairing a cache key with a
 * fetcher for the stream; width, height and options do not affect the result.
 */
package facebookimage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import load.Options;

import model.ModelLoader;

import com.jaltalin.linkus.message.facebook.FacebookAvatarVo;

public class FacebookPhotoLoader implements ModelLoader<FacebookAvatarVo, InputStream> {

  @Nullable
  @Override
  public LoadData<InputStream> buildLoadData(FacebookAvatarVo photo, int width, int height, Options options) {
    return new LoadData<>(new FacebookPhotoKey(photo), new FacebookPhotoFetcher(photo));
  }


  @Override
  public boolean handles(@NonNull FacebookAvatarVo model) {
    // A null model is reported as unhandled.
    return model != null;
  }

}
