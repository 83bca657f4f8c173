/*
 * Shows a guide bubble attached to another view, using the XPopup bubble-attach base class. The
 * base inflates the layout returned by getImplLayoutId, and onCreate then styles the bubble in dp
 * values converted to pixels and wires the close button to dismiss it.
 */
package com.jaltalin.linkus.business.guide;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.jaltalin.linkus.R;

public class DialPadBubbleAttachPopup extends BubbleAttachPopupView {

    public DialPadBubbleAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialpad_guide;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        setBubbleBgColor(getResources().getColor(R.color.blue_6));
        // Shadow size and shadow color are both zero, so the bubble is drawn flat with only the
        // blue fill.
        setBubbleShadowSize(0);
        setBubbleShadowColor(0);
        setBubbleRadius(XPopupUtils.dp2px(getContext(), 8.0F));
        setArrowWidth(XPopupUtils.dp2px(getContext(), 8.0F));
        setArrowHeight(XPopupUtils.dp2px(getContext(), 9.0F));
        setArrowRadius(XPopupUtils.dp2px(getContext(), 2.0F));

        findViewById(R.id.tv_i_know)
                .setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

}
