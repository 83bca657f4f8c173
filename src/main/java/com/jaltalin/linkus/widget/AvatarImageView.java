/*
 * Loads avatar images into this view through Glide. Each loader first takes the drawable the view
 * already shows as the placeholder, or the default avatar resource if the view is empty, so a
 * reload keeps the previous picture up until the new one arrives. The variants differ in three
 * ways: what the request is bound to (this view or a given context), the model passed to Glide
 * (the url string or a FacebookAvatarVo wrapper), and how much styling is applied. The simple
 * variant drops the circle crop, the error image and dontAnimate.
 */
package com.jaltalin.linkus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.jaltalin.linkus.R;

import app.avatar.AvatarUrlModel;

import facebookimage.FacebookPhotoKey;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.jaltalin.linkus.message.facebook.FacebookAvatarVo;

public class AvatarImageView extends AppCompatImageView {

    public AvatarImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The optional circle crop is skipped, rather than failing, for resource types that have no
     * circle transformation. The AvatarUrlModel signature is folded into Glide's cache keys along
     * with the url. A failed load shows the default avatar.
     */
    public void loadAvatar(String url) {
        // Reusing the current drawable means a second call on the same view shows the old avatar,
        // not the default, while loading.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.default_avater, null);
        }

        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .optionalCircleCrop()
                        .signature(new AvatarUrlModel(url))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .placeholder(drawable)
                        .error(R.drawable.default_avater))
                .into(this);
    }

    /**
     * Same request as loadAvatar(String), but Glide is started from the given context instead of
     * this view, so the request follows that context's lifecycle.
     */
    public void loadAvatar(Context context, String url) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.default_avater, null);
        }

        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .optionalCircleCrop()
                        .signature(new AvatarUrlModel(url))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .placeholder(drawable)
                        .error(R.drawable.default_avater))
                .into(this);
    }

    public void loadFacebookAvatar(String url) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.default_avater, null);
        }
        // Glide gets the wrapper object as its model, and the FacebookPhotoKey signature is built
        // from that same object.
        FacebookAvatarVo vo = new FacebookAvatarVo(url);
        Glide.with(this)
                .load(vo)
                .apply(new RequestOptions()
                        .optionalCircleCrop()
                        .signature(new FacebookPhotoKey(vo))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .placeholder(drawable)
                        .error(R.drawable.default_avater))
                .into(this);
    }

    /**
     * Lighter load with no circle crop and no error drawable; memory caching and animation stay at
     * Glide's defaults.
     */
    public void loadAvatarSimple(String url) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.default_avater, null);
        }

        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .signature(new AvatarUrlModel(url))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(drawable))
                .into(this);
    }
}
