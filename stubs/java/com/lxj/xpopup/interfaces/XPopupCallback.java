// Stand-in for the XPopup library (com.lxj.xpopup): popup lifecycle callback.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    /** Returns true when the back press is handled here and the popup must not react to it. */
    boolean onBackPressed(BasePopupView popupView);
}
