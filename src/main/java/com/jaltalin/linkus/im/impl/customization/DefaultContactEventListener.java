/*
 * Maps contact clicks to the extension detail screen: avatar clicks and item clicks both resolve
 * the IM account to a cached extension model and open its detail; long clicks do nothing.
 */
package com.jaltalin.linkus.im.impl.customization;

import android.content.Context;

import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.api.model.contact.ContactEventListener;
import com.jaltalin.linkus.model.ExtensionModel;

/**
 * 联系人点击事件响应处理
 */
public class DefaultContactEventListener implements ContactEventListener {

    @Override
    public void onAvatarClick(Context context, String userAccount) {
        ExtensionModel extensionModel = ImCache.getExtensionModelByImId(userAccount);
        // Accounts with no cached extension model are ignored without any message.
        if (extensionModel != null) {
            ExtensionDetailFragment.startDetail(context, extensionModel);
        }
    }

    @Override
    public void onItemClick(Context context, String account) {
        ExtensionModel extensionModel = ImCache.getExtensionModelByImId(account);
        if (extensionModel != null) {
            ExtensionDetailFragment.startDetail(context, extensionModel);
        }
    }

    /**
     * Long clicks have no effect.
     */
    @Override
    public void onItemLongClick(Context context, String account) {
    }
}
