/*
 * Input-panel action that places a call to the extension number of the chat's account, looked up
 * from the IM cache.
 */
package com.jaltalin.linkus.im.business.session.actions;

import android.text.TextUtils;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ExtensionModel;
import app.login.CallManager;

/**
 * 语音
 */
public class VoiceAction extends BaseAction {

    public VoiceAction() {
        super(R.drawable.im_action_call_selector, R.string.im_input_panel_call);
    }

    @Override
    public void onClick() {
        ExtensionModel extensionModel = ImCache.getExtensionModelByImId(getAccount());
        // Without a cached extension model or a non-empty extension, the user only sees a
        // not-logged-in toast and no call is made.
        if (extensionModel == null || TextUtils.isEmpty(extensionModel.getExtension())) {
            ToastUtils.show(R.string.im_not_logged_in_account);
            return;
        }

        String extensionNumber = extensionModel.getExtension();
        if (!TextUtils.isEmpty(extensionNumber)) {
            CallManager.getInstance().makeCall(getActivity(), extensionNumber, extensionModel.getName());
        }
    }
}
