package com.jaltalin.linkus.libs.widget;

import androidx.appcompat.widget.AppCompatTextView;

public class FadeInTextView extends AppCompatTextView {
    private boolean inLoading;

    public void setInLoading(boolean inLoading) {
        this.inLoading = inLoading;
    }

    /**
     * Has no Context, so it is not used for inflation.
     */
    @SuppressWarnings("unused")
    protected FadeInTextView() {
        super(null);
    }
}
