/*
 * Small counter or dot badge drawn as a TextView, placed by default at the top-end corner of a
 * FrameLayout parent. The constructor sets layout params, text style and a rounded background
 * colored with R.color.red_6, then sets count 0, which stays hidden because hide-on-null is on.
 * Every text update goes through the overridden setText. While hide-on-null is set, it makes the
 * view GONE for null or "0" text and VISIBLE otherwise. setBadgeCount caps at "99+", getBadgeCount
 * parses the text back, and setBadgeView and showDotView turn the badge into an empty round dot.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.libs.R;

/**
 * 新消息数量气泡
 */
public class BadgeView extends AppCompatTextView {

    private boolean mHideOnNull = true;
    private static final String ZERO = "0";
    private Context context;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView runs, since setTextView reads it to resolve the background color.
        this.context = context;
        initView();
    }

    /**
     * Rounds half up. For example, 5 dp at density 3.0 gives 15.5, cast to 15, and at density 2.75
     * gives 14.25, cast to 14.
     */
    private int dip2Px(float dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    private void initView() {
        this.setLayoutParams();
        this.setTextView();
        this.setDefaultValues();
    }

    /**
     * The radius is in dp. The array holds an x and a y radius for each of the four corners, so
     * every corner rounds equally, and the new drawable replaces any previous background.
     */
    private void setBackground(int radius, int color) {
        float radiusPx = (float) this.dip2Px(radius);
        float[] radii = new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx};
        RoundRectShape shape = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        this.setBackground(drawable);
    }

    private void setBadgeCount(String text) {
        this.setText(text);
    }

    private void setDefaultValues() {
        this.setHideNull(true);
        this.setBadgeCount(0);
    }

    private void setLayoutParams() {
        // A freshly constructed view has no layout params yet, so this installs WRAP_CONTENT
        // FrameLayout params with top|end gravity during construction.
        if (!(this.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

    }

    private void setTextView() {
        this.setTextColor(Color.WHITE);
        this.setTypeface(Typeface.DEFAULT);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        this.setPadding(this.dip2Px(5.0F), 0, this.dip2Px(5.0F), 0);
        this.setBackground(8, ContextCompat.getColor(context, R.color.red_6));
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Returns 0 for null text and for any text that is not a plain integer, so a badge showing
     * "99+" or a dot reports 0.
     */
    public int getBadgeCount() {
        if (this.getText() == null) {
            return 0;
        } else {
            String text = this.getText().toString();

            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public boolean isHideOnNull() {
        return this.mHideOnNull;
    }

    /**
     * 设置角标
     */
    public void setBadgeCount(int count) {
        String text;
        // For example, 100 becomes "99+" and 42 becomes "42". 0 becomes "0", which setText hides
        // while hide-on-null is on. Negative counts are shown as written.
        if (count > 99) {
            text = "99+";
        } else {
            text = String.valueOf(count);
        }

        this.setBadgeCount(text);
    }

    public void setBadgeMargin(int margin) {
        this.setBadgeMargin(margin, margin, margin, margin);
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        // The parent's own params replace the constructor's FrameLayout ones when the badge is
        // inflated, so any params that carry margins are taken.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = this.dip2Px(left);
        layoutParams.topMargin = this.dip2Px(top);
        layoutParams.rightMargin = this.dip2Px(right);
        layoutParams.bottomMargin = this.dip2Px(bottom);
        this.setLayoutParams(layoutParams);
    }

    public void setBadgeText(String text) {
        // Empty or null text hides the badge but leaves the old text in place. Other text goes
        // through setText, where "0" can still hide it.
        if (TextUtils.isEmpty(text)) {
            this.setVisibility(View.GONE);
        } else {
            this.setText(text);
        }
    }

    /**
     * 显示小圆点
     */
    public void setBadgeView(int size) {
        // With size 8, the view becomes 8 dp square with a 4 dp corner radius, which is a circle.
        // The "" text is neither null nor "0", so setText makes it visible. A size of 0 or less
        // only hides the view and leaves width, height and background unchanged.
        if (size > 0) {
            this.setText("");
            this.setWidth(this.dip2Px(size));
            this.setHeight(this.dip2Px(size));
            this.setBackground(size / 2, ContextCompat.getColor(context, R.color.red_6));
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void setHideNull(boolean mHideOnNull) {
        this.mHideOnNull = mHideOnNull;
        // Setting the current text again re-runs the visibility rule in setText under the new
        // flag.
        this.setText(this.getText());
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        if (this.isHideOnNull()) {
            // The compare ignores case and trims nothing, so "00" or " 0" count as nonzero and are
            // shown.
            if (charSequence != null && !charSequence.toString().equalsIgnoreCase(ZERO)) {
                this.setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.GONE);
            }
        } else {
            this.setVisibility(View.VISIBLE);
        }

        super.setText(charSequence, bufferType);
    }

    public void showDotView(boolean show) {
        if (show) {
            // Shows an 8 dp dot; false hides the badge through setBadgeView(0).
            this.setBadgeView(8);
        } else {
            this.setBadgeView(0);
        }
    }

}
