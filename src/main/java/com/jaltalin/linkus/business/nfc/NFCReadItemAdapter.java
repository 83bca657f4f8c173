/*
 * Binds read-back NFC entries to list rows and turns coded values into localized text. Each row
 * shows the entry's resource id as its name. For the device mode, DHCP flag, VLAN mode, WAN type
 * and uptime keys the value is a translated label or a formatted duration, and for other keys it
 * is the raw text. A section title appears above the device mode, VLAN and WAN type rows.
 */
package com.jaltalin.linkus.business.nfc;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.TimeFormatter;

import java.util.List;

import app.resource.ResourceEntry;

public class NFCReadItemAdapter extends BaseQuickAdapter<ResourceEntry, BaseViewHolder> {

    public NFCReadItemAdapter(List<ResourceEntry> data) {
        super(R.layout.item_nfc_read, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResourceEntry item) {
        // Only these three keys show a group title and every other row hides it; recycled holders
        // keep the previous row's state, so both branches must set visibility.
        if (NFCWriteConstants.keyConnectType.equals(item.getKey())) {
            holder.setText(R.id.resourceTitle, R.string.device_mode);
            holder.setGone(R.id.resourceTitle, false);
        } else if (NFCWriteConstants.keyVlanMode.equals(item.getKey())) {
            holder.setText(R.id.resourceTitle, R.string.vlan);
            holder.setGone(R.id.resourceTitle, false);
        } else if (NFCWriteConstants.keyWanType.equals(item.getKey())) {
            holder.setText(R.id.resourceTitle, R.string.wan_settings_title);
            holder.setGone(R.id.resourceTitle, false);
        } else {
            holder.setGone(R.id.resourceTitle, true);
        }

        // Values that match neither static nor PPPoE fall back to the WAN label, so unknown or
        // null text still shows a string.
        if (NFCWriteConstants.keyConnectType.equals(item.getKey())) {
            int resId = R.string.wan;
            if (NFCWriteConstants.connectTypeStatic.equals(item.getText())) {
                resId = R.string.static_ip;
            } else if (NFCWriteConstants.connectTypePppoe.equals(item.getText())) {
                resId = R.string.pppoe_text;
            }
            holder.setText(R.id.txt, resId);
        } else if (NFCWriteConstants.keyDhcpFlag.equals(item.getKey())) {
            // Only the exact enabled option maps to enable; anything else, including null, shows
            // disable.
            int resId = R.string.disable;
            if (NFCWriteConstants.optionEnabled.equals(item.getText())) {
                resId = R.string.enable;
            }

            holder.setText(R.id.txt, resId);
        } else if (NFCWriteConstants.keyVlanMode.equals(item.getKey())) {
            // Any value other than the PPPoE or static WAN type shows the DHCP service label.
            int resId = R.string.aq_dhcp_service;
            if (NFCWriteConstants.wanTypePppoe.equals(item.getText())) {
                resId = R.string.port_forwarding_pppoe;
            } else if (NFCWriteConstants.wanTypeStatic.equals(item.getText())) {
                resId = R.string.port_forwarding_static;
            }

            holder.setText(R.id.txt, resId);
        } else if (NFCWriteConstants.keyWanType.equals(item.getKey())) {
            int resId = R.string.aq_dhcp_service;
            if (NFCWriteConstants.wanTypePppoe.equals(item.getText())) {
                resId = R.string.port_forwarding_pppoe;
            } else if (NFCWriteConstants.wanTypeStatic.equals(item.getText())) {
                resId = R.string.port_forwarding_static;
            }

            holder.setText(R.id.txt, resId);
        } else if (NFCWriteConstants.keyIndex7.equals(item.getKey())) {
            //开机时间
            try {
                // The text is treated as epoch seconds, so interval is the number of elapsed
                // seconds. Example: an interval of 90000 exceeds 86400, so the days come from
                // 90000 and the remainder of 3600 is formatted as the time part.
                long uptime = Long.parseLong(item.getText());
                long interval = System.currentTimeMillis() / 1000 - uptime;
                String uptimeStr;
                if (interval > 24 * 3600) {
                    String day = TimeFormatter.formatDays(interval);
                    interval %= 24 * 3600;
                    String hms = TimeFormatter.formatDuration((int) interval);
                    uptimeStr = day + getContext().getString(R.string.days) + hms;
                } else {
                    uptimeStr = TimeFormatter.formatDuration((int) interval);
                }
                holder.setText(R.id.txt, uptimeStr);

                // A zero uptime overwrites the computed text with an empty value.
                if (uptime == 0)
                    holder.setText(R.id.txt, "");
            } catch (Exception ex) {
                // Reached when the text is not a number, including null, and the row then shows an
                // empty value.
                ex.printStackTrace();
                holder.setText(R.id.txt, ""); //时间格式化失败默认显示样式
            }
        } else {
            holder.setText(R.id.txt, item.getText());
        }

        holder.setText(R.id.name, item.getResourceId());
    }
}
