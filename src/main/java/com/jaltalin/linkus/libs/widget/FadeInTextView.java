/*
 * A text view that holds an inLoading flag set through setInLoading; nothing in the class reads
 * that flag.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FadeInTextView extends AppCompatTextView {
    private boolean inLoading;

    public FadeInTextView(Context context) {
        super(context);
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInLoading(boolean inLoading) {
        this.inLoading = inLoading;
    }
}
