// Stand-in for the XPopup library (com.lxj.xpopup): popup animations. Only the values the app names.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromRightTop
}
