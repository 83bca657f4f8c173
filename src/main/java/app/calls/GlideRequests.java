/*
 * Supplies a Glide RequestManager whose request factories return GlideRequest, so chained calls
 * keep the narrower type. h builds each GlideRequest directly from the inherited fields a and b,
 * with this manager as the owner. The other factory overrides call the superclass and cast the
 * result. x wraps any options that are not already ImageLoadOptions before passing them up.
 */
package app.calls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestManager} that creates {@link GlideRequest} instances.
 */
public class GlideRequests extends RequestManager {

    /**
     * Public, unlike GlideRequest's constructor, so code outside app.calls can create it.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void x(@NonNull RequestOptions options) {
        // Options that are already ImageLoadOptions pass through unchanged. For any others, a is
        // called with them on a new ImageLoadOptions, and that result goes to the superclass
        // instead.
        if (options instanceof ImageLoadOptions) {
            super.x(options);
        } else {
            super.x(new ImageLoadOptions().a(options));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> h(@NonNull Class<ResourceType> resourceClass) {
        // The diamond infers ResourceType from resourceClass. In these files, this is where
        // GlideRequest's package-private constructor is called.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> i() {
        // The cast succeeds at run time only if the superclass returns a GlideRequest; the Bitmap
        // type argument itself is not checked.
        return (GlideRequest<Bitmap>) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> j() {
        return (GlideRequest<Drawable>) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> k() {
        return (GlideRequest<GifDrawable>) super.k();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> q(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.q(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> r(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.r(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> s(@Nullable String string) {
        return (GlideRequest<Drawable>) super.s(string);
    }
}
