/*
 * Search box that sets the search hint, always shows a search icon on the left, and shows a clear
 * icon on the right whenever it holds text. It keeps no focus flag: onTextChanged shows the icon
 * for any non-empty text, focused or not, and losing focus hides it only until the next focus or
 * edit. A finger lift over the clear icon empties the field, and the event still reaches the
 * normal touch handling.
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

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private Drawable searchIcon;

    public ClearEditText(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHint(R.string.public_search);
        Drawable[] drawables = getCompoundDrawables();
        // 取得左边的search图片
        searchIcon = drawables[0];
        // A left drawable given in the layout is kept, and ic_searchbar_find is loaded only when
        // there is none.
        if (searchIcon == null) {
            searchIcon = getResources().getDrawable(R.drawable.ic_searchbar_find);
        }
        // 设置图片大小
        if (searchIcon != null) {
            searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        }

        drawables = getCompoundDrawables();
        // 取得右边的清除图片
        clearIcon = drawables[2];
        // A right drawable given in the layout becomes the clear icon; otherwise
        // ic_searchbar_delete is used.
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_searchbar_delete);
        }
        // 设置图片大小
        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }

        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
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
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    protected void setClearIconVisible(boolean visible) {
        Drawable drawable = visible ? clearIcon : null;
        // Every call puts searchIcon back on the left, so a left drawable set some other way is
        // overwritten on the next text or focus change.
        setCompoundDrawables(searchIcon, getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    /**
     * 当手指抬起的位置在clean的图标的区域 我们将此视为进行清除图标的点击事件 我们将EditText的内容设置为“” 同时也隐藏清除的图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked first, so touches are tested only while the clear icon is showing.
        if (getCompoundDrawables()[2] != null) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                // 当点击图标的区域时
                if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth() && (event.getX() < getWidth() - getPaddingRight())) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
