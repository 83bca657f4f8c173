package com.jaltalin.linkus.business.guide;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.util.d;
import com.jaltalin.linkus.R;

/**
 * The layout must contain tv_i_know, or findViewById returns null and wiring the close listener
 * throws. That view is the only click handler set up here.
 */
public class DialPadBubbleAttachPopup extends BubbleAttachPopupView {

    public DialPadBubbleAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return 2131558739;
    }

    @Override
    protected void C() {
        super.C();

        T(getResources().getColor(2131099709));
        W(0);
        V(0);
        U(d.k(getContext(), 8.0F));
        S(d.k(getContext(), 8.0F));
        Q(d.k(getContext(), 9.0F));
        R(d.k(getContext(), 2.0F));

        findViewById(R.id.tv_i_know)
                .setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        n();
    }

}
