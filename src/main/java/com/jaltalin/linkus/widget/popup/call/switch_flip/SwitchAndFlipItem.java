/*
 * Row model for the device switch/flip list. It also carries the CallDeviceVo that a tapped row
 * stands for. The row layout is not stored; it is worked out from subtitle each time getItemType
 * is called.
 */
package com.jaltalin.linkus.widget.popup.call.switch_flip;

import android.text.TextUtils;

import com.jaltalin.linkus.vo.CallDeviceVo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SwitchAndFlipItem implements MultiItemEntity {

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_SIP = 1;

    private final String type;
    private final String title;
    private final String subtitle;
    private final boolean enabled;
    private final boolean badgeShown;
    /**
     * This is the object handed to the MessageProcessor when the row is tapped.
     */
    private final CallDeviceVo device;

    public SwitchAndFlipItem(String type, String title, String subtitle, boolean enabled, boolean badgeShown, CallDeviceVo device) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.badgeShown = badgeShown;
        this.device = device;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public CallDeviceVo getDevice() {
        return device;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isBadgeShown() {
        return badgeShown;
    }

    @Override
    public int getItemType() {
        // For example, a null or empty subtitle gives 0, the title-only layout, while "abc" gives
        // 1, the layout with a subtitle and a badge.
        if (TextUtils.isEmpty(subtitle)) {
            return ITEM_TYPE_NORMAL;
        } else {
            return ITEM_TYPE_SIP;
        }
    }
}
