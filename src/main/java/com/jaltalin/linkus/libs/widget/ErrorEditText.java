/*
 * An edit text that records an error state in fields instead of passing it to EditText's own error
 * handling. errorCode -1 means no error and 0 means a text message is held in errorMessage. Any
 * other value is a resource id stored by setError(int). init loads an error icon sized to 20 dp.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltalin.linkus.libs.R;

public class ErrorEditText extends AppCompatEditText {
    private Drawable errorIcon = null;
    private boolean errorEnabled = true;

    private int errorCode = -1;
    private String errorMessage = null;

    public ErrorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        init();
    }

    public ErrorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        float density = getResources().getDisplayMetrics().density;
        // The icon is square and scaled by screen density: at density 2.0 the bounds are 40×40 px.
        errorIcon = getResources().getDrawable(R.drawable.error);
        int l = (int)(density * 20);
        errorIcon.setBounds(0, 0, l, l);
    }

    /**
     * The id is stored unresolved. Any value other than -1 clears errorMessage.
     */
    public void setError(int resId) {
        if (resId == -1) {
            errorCode = -1;
            errorMessage = null;
        } else {
            errorCode = resId;
            errorMessage = null;
        }
    }

    /**
     * Does not call super, so EditText shows no error of its own. A null error or errorEnabled
     * false resets to the no-error state.
     */
    @Override
    public void setError(CharSequence error) {
        if (!errorEnabled || error == null) {
            errorCode = -1;
            errorMessage = null;
        } else {
            errorCode = 0;
            errorMessage = error.toString();
        }
    }
}
