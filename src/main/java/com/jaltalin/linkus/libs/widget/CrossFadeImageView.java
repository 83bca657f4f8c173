/*
 * An image button that cross-fades between its normal src and a second drawable from the altSrc
 * attribute. When altSrc is present, both are stacked in a LayerDrawable, with src at index 0 and
 * alt at index 1, and alt starts fully transparent. setSrcAlpha and setAltSrcAlpha then set each
 * layer's alpha from a float. Without altSrc, layers stays null and the setters only store the
 * value and invalidate.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.jaltalin.linkus.libs.R;

public class CrossFadeImageView extends AppCompatImageButton {

    private float altSrcAlpha;
    private float srcAlpha;

    private LayerDrawable layers;

    public final float getAltSrcAlpha() {
        return altSrcAlpha;
    }

    public final float getSrcAlpha() {
        return srcAlpha;
    }

    public final void setAltSrcAlpha(float altSrcAlpha) {
        this.altSrcAlpha = altSrcAlpha;

        if (layers != null) {
            Drawable altDrawable = layers.getDrawable(1);

            if (altDrawable != null) {
                // Scales 0–1 to 0–255 by truncation, so 0.5 becomes 127. The getters report only
                // the last value passed in, which is 0 until a setter runs.
                altDrawable.setAlpha((int) (altSrcAlpha * 255));
            }
        }

        invalidate();
    }

    public final void setSrcAlpha(float srcAlpha) {
        this.srcAlpha = srcAlpha;

        if (layers != null) {
            Drawable srcDrawable = layers.getDrawable(0);

            if (srcDrawable != null) {
                srcDrawable.setAlpha((int) (srcAlpha * 255));
            }
        }

        invalidate();
    }

    public CrossFadeImageView(@NonNull Context context,
                          @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAltSrc(attrs);

    }

    public CrossFadeImageView(@NonNull Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAltSrc(attrs);
    }

    /**
     * The TypedArray is recycled once the drawable is read; the drawable itself is still used
     * afterwards.
     */
    private void loadAltSrc(@Nullable AttributeSet attrs) {
        TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.CrossFadeImageView);

        Drawable altSrcDrawable =
                typedArray.getDrawable(R.styleable.CrossFadeImageView_altSrc);

        typedArray.recycle();

        if (altSrcDrawable != null) {
            altSrcDrawable.setAlpha(0);
            // getDrawable() here is the image already set from src while the super constructor
            // ran.
            layers = new LayerDrawable(new Drawable[]{getDrawable(), altSrcDrawable});
            super.setImageDrawable(layers);
        }
    }
}
