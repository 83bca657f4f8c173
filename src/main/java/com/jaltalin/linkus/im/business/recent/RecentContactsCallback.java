/*
 * Callbacks a recent-contacts list uses to report load completion, unread-count changes and item
 * taps, and to obtain digest text for attachment and tip messages.
 */
package com.jaltalin.linkus.im.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded(); // (重新) 加载结束

    void onUnreadCountChange(int unreadCount); // 未读消息变化

    void onItemClick(RecentContact recent); // 触摸事件处理

    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment); // 摘要生成

    String getDigestOfTipMsg(RecentContact recentContact); // Tip消息摘要
}
