/*
 * Narrows the return type of the superclass's chaining methods to ImageLoadOptions, so a chain of
 * option calls keeps this type without a cast at each step. Each override only calls the
 * superclass method with the same arguments and casts the result, so all behaviour comes from the
 * superclass. A call succeeds only when the superclass returns an instance of this class; any
 * other result throws ClassCastException at the cast.
 */
package app.calls;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.n_2;

/**
 * Declared final, so every cast in this class targets exactly this type and never a subclass.
 */
public final class ImageLoadOptions extends h0.g_2 implements Cloneable {

    @Override
    @CheckResult
    public ImageLoadOptions clone() {
        return (ImageLoadOptions) super.clone();
    }

    /**
     * overrideWidth and overrideHeight go to the superclass unchanged; this method adds only the
     * narrower return type.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions Z(int overrideWidth, int overrideHeight) {
        return (ImageLoadOptions) super.Z(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions a0(@DrawableRes int resourceId) {
        return (ImageLoadOptions) super.a0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions b0(@Nullable Drawable drawable) {
        return (ImageLoadOptions) super.b0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions c0(@NonNull com.bumptech.glide.h_2 priority) {
        return (ImageLoadOptions) super.c0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions a(@NonNull h0.a_2<?> other) {
        return (ImageLoadOptions) super.a(other);
    }

    @Override
    @NonNull
    public ImageLoadOptions c() {
        return (ImageLoadOptions) super.c();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageLoadOptions d() {
        return (ImageLoadOptions) super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions e() {
        return (ImageLoadOptions) super.e();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions g(@NonNull Class<?> clazz) {
        return (ImageLoadOptions) super.g(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions i(@NonNull s.a_2 diskCacheStrategy) {
        return (ImageLoadOptions) super.i(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions j() {
        return (ImageLoadOptions) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions k(@NonNull n_2 downsampleStrategy) {
        return (ImageLoadOptions) super.k(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions l(@DrawableRes int resourceId) {
        return (ImageLoadOptions) super.l(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions m() {
        return (ImageLoadOptions) super.m();
    }

    @Override
    @NonNull
    public ImageLoadOptions R() {
        return (ImageLoadOptions) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions S() {
        return (ImageLoadOptions) super.S();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions T() {
        return (ImageLoadOptions) super.T();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions U() {
        return (ImageLoadOptions) super.U();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions V() {
        return (ImageLoadOptions) super.V();
    }

    /**
     * Y and p0 both take a Bitmap transformation and pass it straight on; any difference between
     * them lies in the superclass.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions Y(@NonNull q.k_2<Bitmap> transformation) {
        return (ImageLoadOptions) super.Y(transformation);
    }

    /**
     * The type parameter ties the option to its value type, so the compiler rejects a value that
     * does not match the option.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> ImageLoadOptions i0(@NonNull q.f_2<Y> option, @NonNull Y value) {
        return (ImageLoadOptions) super.i0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions j0(@NonNull q.e key) {
        return (ImageLoadOptions) super.j0(key);
    }

    /**
     * sizeMultiplier is annotated to lie between 0 and 1. This override adds no check of its own
     * and passes it on.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions k0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (ImageLoadOptions) super.k0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions l0(boolean skipMemoryCache) {
        return (ImageLoadOptions) super.l0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions m0(@Nullable Resources.Theme theme) {
        return (ImageLoadOptions) super.m0(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions p0(@NonNull q.k_2<Bitmap> transformation) {
        return (ImageLoadOptions) super.p0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageLoadOptions r0(boolean isTransformationRequired) {
        return (ImageLoadOptions) super.r0(isTransformationRequired);
    }
}
