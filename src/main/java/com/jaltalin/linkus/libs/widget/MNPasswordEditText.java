/*
 * An InputFilter caps the length, and a TextWatcher sends every edit to the single listener from
 * afterTextChanged, together with whether the text has reached TOTAL_LENGTH. The border is one
 * GradientDrawable. Its corner radius is set in the constructor, and setBorderColor sets its
 * stroke and installs it as the background. Until setBorderColor is first called, the default
 * background stays.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of a fixed-length verification code (6 characters). Reports every change with whether the
 * code is complete, and draws its border in the color last set.
 */
public class MNPasswordEditText extends AppCompatEditText {

    private static final int TOTAL_LENGTH = 6;

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isComplete);
    }

    private OnTextChangeListener onTextChangeListener;
    private final GradientDrawable border = new GradientDrawable();

    public MNPasswordEditText(Context context) {
        this(context, null);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces any filters from XML, so this is the only one; pasted or
        // programmatically set text longer than 6 is cut to its first 6 characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(TOTAL_LENGTH)});
        // 8 dp, for example 24 pixels at density 3.
        border.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    // Also fires for programmatic setText; isComplete is true only at exactly 6
                    // characters, since the filter keeps the length from going higher.
                    onTextChangeListener.onTextChange(s.toString(), s.length() == TOTAL_LENGTH);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public void setBorderColor(int color) {
        // The stroke is 1 dp truncated to whole pixels: density 2.625 gives 2, and any density
        // below 1 gives 0.
        border.setStroke((int) getResources().getDisplayMetrics().density, color);
        setBackground(border);
    }
}
