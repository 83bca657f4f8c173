/*
 * Edit text that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when that icon is tapped. Focus changes and text changes both call
 * setClearIconVisible, which swaps only the right compound drawable. hasFocus keeps the last state
 * reported to onFocusChange, so text set while unfocused leaves the icon hidden. onTouchEvent
 * clears the text on a finger lift inside the icon area and still passes the event on.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltalin.linkus.libs.R;

public class CleanAbleEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private boolean hasFocus;

    public CleanAbleEditText(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, android.R.attr.editTextStyle);
    }

    public CleanAbleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // 取得右边的图片
        clearIcon = drawables[2];
        // A right drawable given in the layout is kept as the icon, and delgray is loaded only
        // when there is none. Bounds are set next because setCompoundDrawables draws with a
        // drawable's own bounds.
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.delgray);
        }
        // 设置图片大小
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Updated only through this listener, which init registers. A focus listener set elsewhere
        // would replace it and leave this flag stale.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(hasFocus){
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    protected void setClearIconVisible(boolean visible) {
        Drawable drawable = visible ? clearIcon : null;
        // Reads the current left, top and bottom drawables so that only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    /**
     * 当手指抬起的位置在clean的图标的区域 我们将此视为进行清除图标的点击事件 我们将EditText的内容设置为“” 同时也隐藏清除的图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            // 当点击图标的区域时
            if (getCompoundDrawables()[2] != null) {
                // The hit zone runs from the start of the right padding plus drawable area to the
                // plain right padding. With width 300, paddingRight 10 and total right padding 50,
                // x must lie strictly between 250 and 290. Clearing fires onTextChanged with
                // length 0, which hides the icon.
                if (event.getX() > getWidth() - getTotalPaddingRight() && (event.getX() < getWidth() - getPaddingRight())) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
