/*
 * A two-option segmented switch. It inflates a layout holding left and right text views and keeps
 * one boolean for the selected side. Tapping a side or calling setIsCheckLeft sets that boolean
 * and restyles both sides: the selected side gets a blue background with white text, and the other
 * a white background with blue text. No listener is notified; callers read the state with
 * getStatus, where true means left.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalin.linkus.libs.R;

public class DoubleTextSwitch extends LinearLayout {
    private boolean isLeftChecked = true;
    private TextView leftText = null;
    private TextView rightText = null;

    public DoubleTextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public DoubleTextSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * If the inflater is missing, it returns early and leaves both text views null, so updateStyle
     * must not run after that.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null)
            return;

        // Passing this as the root attaches the inflated views to this layout and returns this, so
        // the following lookups search those children.
        View rootView = inflater.inflate(R.layout.layout_double_text_switch, this);

        leftText = (TextView) rootView.findViewById(R.id.switch_left_tv);
        rightText = (TextView) rootView.findViewById(R.id.switch_right_tv);

        // Applies the initial state, with left selected, before any tap.
        updateStyle();

        leftText.setFocusable(true);
        leftText.setClickable(true);

        rightText.setFocusable(true);
        rightText.setClickable(true);

        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeftChecked = true;
                updateStyle();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeftChecked = false;
                updateStyle();
            }
        });
    }

    /**
     * Both sides are restyled on every call, so setting the same value twice is harmless.
     */
    private void updateStyle() {
        if (isLeftChecked) {
            leftText.setBackgroundResource(R.drawable.shape_left_round_rect_blue);
            rightText.setBackgroundResource(R.drawable.shape_right_round_rect_white);

            leftText.setTextColor(getResources().getColor(R.color.white));
            rightText.setTextColor(getResources().getColor(R.color.blue));
        } else {
            leftText.setBackgroundResource(R.drawable.shape_left_round_rect_white);
            rightText.setBackgroundResource(R.drawable.shape_right_round_rect_blue);

            leftText.setTextColor(getResources().getColor(R.color.blue));
            rightText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public boolean getStatus() {
        return isLeftChecked;
    }

    public void setIsCheckLeft(boolean isTrue) {
        isLeftChecked = isTrue;
        updateStyle();
    }

    public interface OnCheckedChangeListener {
    }
}
