/*
 * Hands the parsed PhotoModel and the callback to ImageLoader.loadPhoto. It returns
 * InputStream.class and q.a_2.LOCAL from its other overrides, and its remaining overrides do
 * nothing.
 */
package app.avatar;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.data.d;
import com.jaltalin.linkus.model.PhotoModel;

import app.image.ImageLoader;

import java.io.InputStream;

public class PhotoStreamFetcher implements d<InputStream> {
    private PhotoModel photoModel;

    PhotoStreamFetcher(String model) {
        photoModel = JSON.parseObject(model, PhotoModel.class);
    }


    @NonNull
    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @Override
    public void b() {

    }

    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public q.a_2 d() {
        return q.a_2.LOCAL;
    }

    @Override
    public void e(@NonNull h_2 priority, @NonNull a_2<? super InputStream> callback) {
        // If the JSON parsed to null, this method never invokes the callback.
        if (photoModel != null) {
            ImageLoader.getInstance().loadPhoto(photoModel, callback);
        }
    }
}
