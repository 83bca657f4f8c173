/*
 * Adds no behaviour of its own; each constructor forwards to AppCompatButton, so layouts can name
 * this type while attributes and style decide its look.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button of the login and password screens; its rounded shape comes from the layout's background.
 */
public class RoundCornerButton extends AppCompatButton {

    public RoundCornerButton(Context context) {
        super(context);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a default style attribute be passed in; XML inflation uses the two-argument
     * constructor.
     */
    public RoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
