/*
 * Answers true only for strings fastjson parses to a JSON object; for those, pairs an
 * AvatarUrlModel key with a PhotoStreamFetcher, both built from the same string.
 */
package app.avatar;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;

import log.Logger;

import q.g_2;

import w.o_2;

/**
 * Provides ability to load {@link InputStream} using Glide from a PhotoModel JSON string.
 */
public class AvatarModelLoader implements o_2<String, InputStream> {
    /**
     * {@inheritDoc}.
     */
    @Nullable
    @Override
    public a_2<InputStream> b(String model, int width, int height, g_2 options) {
        return new a_2<>(new AvatarUrlModel(model), new PhotoStreamFetcher(model));
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean a(String model) {
        try {
            return JSON.parse(model) instanceof JSONObject;
        } catch (Exception e){
            // Malformed JSON is logged and rejected; arrays or bare values fail the instanceof
            // check.
            Logger.e(e, "AvatarModelLoader");
        }
        return false;
    }
}
