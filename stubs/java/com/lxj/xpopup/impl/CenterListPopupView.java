// Stand-in for the XPopup library (com.lxj.xpopup): the centred list of Builder.asCenterList,
// built in code: optional title, then one row per item (with its icon when given).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    CharSequence title;
    String[] data;
    int[] iconIds;
    OnSelectListener selectListener;

    public CenterListPopupView(@NonNull Context context) {
        super(context);
    }

    public CenterListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        ((ViewGroup) getPopupContentView()).addView(buildList(this, title, data, iconIds, selectListener));
    }

    /** The list view of the list popups: rows call the listener, then dismiss when autoDismiss. */
    static ScrollView buildList(BasePopupView popup, CharSequence title, String[] data, int[] iconIds, OnSelectListener listener) {
        Context c = popup.getContext();
        int pad = (int) (14 * c.getResources().getDisplayMetrics().density);
        int textColor = popup.popupInfo.isDarkTheme ? 0xFFEEEEEE : 0xFF222222;
        LinearLayout rows = new LinearLayout(c);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(popup.popupInfo.isDarkTheme ? 0xFF333333 : 0xFFFFFFFF);
        if (!TextUtils.isEmpty(title)) {
            TextView t = new TextView(c);
            t.setText(title);
            t.setTextSize(17);
            t.setTextColor(textColor);
            t.setGravity(Gravity.CENTER);
            t.setPadding(pad, pad, pad, pad);
            rows.addView(t);
        }
        for (int i = 0; data != null && i < data.length; i++) {
            final int position = i;
            TextView row = new TextView(c);
            row.setText(data[i]);
            row.setTextColor(textColor);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                row.setCompoundDrawablePadding(pad / 2);
            }
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(position, data[position]);
                }
                if (Boolean.TRUE.equals(popup.popupInfo.autoDismiss)) {
                    popup.dismiss();
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(c);
        scroll.addView(rows);
        return scroll;
    }
}
