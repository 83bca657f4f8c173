/*
 * Gives Glide a new avatar model loader on each build call.
 */
package facebookimage;

import androidx.annotation.NonNull;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;

public class FacebookPhotoLoaderFactory implements ModelLoaderFactory {
  @NonNull
  @Override public ModelLoader build(@NonNull MultiModelLoaderFactory multiFactory) {
    return new FacebookPhotoLoader();
  }
}
