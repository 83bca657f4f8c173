/*
 * The four constructors chain into the last one, which builds the layout in code: a vertical,
 * centred LinearLayout with 24 dp padding, holding a spinner and an optional text. A message id is
 * turned into text first. The shorter constructors pass style 0, so they give the normal spinner.
 */
package com.jaltalin.linkus.libs.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal progress dialog: a spinner and, when given, a message under it. The style 1 asks
 * for the large spinner.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, CharSequence message, boolean cancelable) {
        this(context, 0, message, cancelable);
    }

    public LoadingDialog(Context context, int messageId, boolean cancelable) {
        this(context, 0, messageId, cancelable);
    }

    public LoadingDialog(Context context, int style, int messageId, boolean cancelable) {
        // An id of 0 or below means no message; a positive id is looked up with getText, which
        // throws if the resource is missing.
        this(context, style, messageId > 0 ? context.getText(messageId) : null, cancelable);
    }

    public LoadingDialog(Context context, int style, CharSequence message, boolean cancelable) {
        super(context);
        // 24 dp rounded to whole pixels, such as 63 at density 2.625; the message's top gap uses
        // half of that, 31 by integer division.
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context, null,
                style == 1 ? android.R.attr.progressBarStyleLarge : android.R.attr.progressBarStyle));
        // Null or empty messages add no TextView, so the dialog shows only the spinner.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(0, pad / 2, 0, 0);
            root.addView(text);
        }
        setContentView(root);
        setCancelable(cancelable);
        // A tap outside never closes it; Back does, but only when cancelable is true.
        setCanceledOnTouchOutside(false);
    }
}
