/*
 * Shows a message image as a thumbnail whose view size follows the image's shape. loadThumbnail
 * loads a FileVo through Glide with fit-center, 4dp rounded corners and a FileVoModel signature.
 * When the drawable is ready, the listener passes its intrinsic size to ImageUtil, bounded by two
 * edge limits taken from the screen width, and writes the result into this view's layout params.
 * Both listener callbacks return false, so Glide still places the drawable or the error image
 * itself.
 */
package com.jaltalin.linkus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.common.util.media.ImageUtil;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.message.vo.FileVo;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import fileimage.FileVoModel;

public class MessageImageView extends AppCompatImageView {


    public MessageImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The placeholder is always the generic image placeholder, never the drawable currently shown,
     * so reused views don't briefly show an earlier message's picture.
     */
    public void loadThumbnail(FileVo fileVo) {
        Drawable drawable =
                ResourcesCompat.getDrawable(getResources(), R.mipmap.common_image_placeholder, null);

        // The 4dp corner radius is converted to pixels for the current screen density on every
        // call.
        Glide.with(this)
                .load(fileVo)
                .apply(new RequestOptions().optionalFitCenter().optionalTransform(new RoundedCorners(ScreenUtils.dp2px(getContext(), 4.0F))).signature(new FileVoModel(fileVo)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).dontAnimate().placeholder(drawable).error(R.mipmap.default_feed_img))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable final GlideException e,
                            final Object model,
                            final Target<Drawable> target,
                            final boolean isFirstResource
                    ) {
                        // Returning false leaves failure handling to Glide, which then shows
                        // default_feed_img.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            final Drawable resource,
                            final Object model,
                            final Target<Drawable> target,
                            final DataSource dataSource,
                            final boolean isFirstResource
                    ) {
                        // Example: on a 1080px-wide screen the bounds passed are a 556px max edge
                        // and a 256px min edge; ImageUtil decides the final width and height from
                        // them.
                        ImageUtil.ImageSize size = ImageUtil.getThumbnailDisplaySize(
                                resource.getIntrinsicWidth(),
                                resource.getIntrinsicHeight(),
                                getImageMaxEdge(),
                                getImageMinEdge()
                        );
                        // The resize runs before Glide sets the drawable, because returning false
                        // lets Glide deliver it to the target right after this callback.
                        setViewSize(size.width, size.height, MessageImageView.this);
                        return false;
                    }
                })
                .into(this);

    }


    /**
     * Each view must already have layout params, since they are read and changed in place. Calling
     * setLayoutParams again is what makes the new size take effect.
     */
    protected void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public int getImageMaxEdge() {
        // Truncated fraction of screen width, e.g. 1080 * 0.515625 = 556.875, giving 556.
        return (int) (ScreenUtils.getScreenWidth(getContext()) * 0.515625);
    }

    public int getImageMinEdge() {
        // Truncated fraction of screen width, e.g. 1080 * 0.2375 = 256.5, giving 256.
        return (int) (ScreenUtils.getScreenWidth(getContext()) * 0.2375);
    }
}
