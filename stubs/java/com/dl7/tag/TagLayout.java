// Stand-in for the TagLayout library (com.dl7.tag): lays its tags out in rows that wrap. A click
// on a tag toggles it checked (getCheckedPositions); disabled tags are shown but not clickable.
package com.dl7.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {
    private final int spacing;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Tags get a fixed look set in code here, and attrs only goes to the ViewGroup constructor,
     * whereas the library's TagLayout takes its tag colours and mode from XML attributes.
     */
    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        cleanTags();
        for (String tag : tags) {
            addView(tagView(tag));
        }
    }

    public void cleanTags() {
        removeAllViews();
    }

    public void setDisableTag(List<Integer> positions) {
        for (int position : positions) {
            View tag = getChildAt(position);
            if (tag != null) {
                tag.setEnabled(false);
                tag.setAlpha(0.6f);
            }
        }
    }

    public void setCheckTag(List<Integer> positions) {
        for (int position : positions) {
            View tag = getChildAt(position);
            if (tag != null) {
                setChecked(tag, true);
            }
        }
    }

    public List<Integer> getCheckedPositions() {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                checked.add(i);
            }
        }
        return checked;
    }

    private TextView tagView(String text) {
        Context c = getContext();
        float density = c.getResources().getDisplayMetrics().density;
        TextView tag = new TextView(c);
        tag.setText(text);
        tag.setGravity(Gravity.CENTER);
        tag.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(12 * density);
        bg.setStroke((int) density, 0xFF1E88E5);
        tag.setBackground(bg);
        setChecked(tag, false);
        tag.setOnClickListener(v -> setChecked(v, !v.isSelected()));
        return tag;
    }

    private static void setChecked(View tag, boolean checked) {
        tag.setSelected(checked);
        ((GradientDrawable) tag.getBackground()).setColor(checked ? 0xFF1E88E5 : 0x00000000);
        ((TextView) tag).setTextColor(checked ? 0xFFFFFFFF : 0xFF1E88E5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
