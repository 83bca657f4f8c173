/*
 * Gives Glide's RequestBuilder a subclass whose chaining methods return GlideRequest, so a chain
 * started from GlideRequests keeps that type through every step. Each method passes its arguments
 * to the superclass method of the same name and casts the result. The class keeps no fields or
 * state of its own, and instances are created only through the package-private constructor.
 */
package app.calls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Typed {@link RequestBuilder} whose builder methods return {@code GlideRequest}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in app.calls can create one; GlideRequests.h does so, passing
     * its inherited fields and itself as the RequestManager.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> s0(@Nullable RequestListener<TranscodeType> targetListener) {
        return (GlideRequest<TranscodeType>) super.s0(targetListener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.a(requestOptions);
    }

    /**
     * The copy comes from super.clone, so the cast succeeds only if that copy keeps this object's
     * runtime class. Cloneable is declared again here together with the covariant return type.
     */
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> g(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.g(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> i(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.i(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> k(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequest<TranscodeType>) super.k(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> l(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.l(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> G0(@Nullable RequestListener<TranscodeType> targetListener) {
        return (GlideRequest<TranscodeType>) super.G0(targetListener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> H0(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.H0(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> I0(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.I0(file);
    }

    /**
     * Takes a boxed Integer, so null can be passed, unlike the int parameter of l.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> J0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.J0(resourceId);
    }

    /**
     * Any object type is accepted as the model; nothing is checked here before it goes to the
     * superclass.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> K0(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.K0(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> L0(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.L0(string);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> R() {
        return (GlideRequest<TranscodeType>) super.R();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> S() {
        return (GlideRequest<TranscodeType>) super.S();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> T() {
        return (GlideRequest<TranscodeType>) super.T();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> V() {
        return (GlideRequest<TranscodeType>) super.V();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> Z(int overrideWidth,
                                         int overrideHeight) {
        return (GlideRequest<TranscodeType>) super.Z(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a0(@DrawableRes int drawableResId) {
        return (GlideRequest<TranscodeType>) super.a0(drawableResId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> b0(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.b0(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> c0(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.c0(priority);
    }

    /**
     * The type parameter Y makes the compiler require that value matches the Option's type
     * argument before the call is passed up.
     */
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequest<TranscodeType> i0(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.i0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> j0(@NonNull Key key) {
        return (GlideRequest<TranscodeType>) super.j0(key);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> k0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.k0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> l0(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.l0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> m0(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.m0(theme);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> p0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.p0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> r0(boolean isTransitionEnabled) {
        return (GlideRequest<TranscodeType>) super.r0(isTransitionEnabled);
    }
}
