/*
 * Starts a video call to the chat partner by looking up the session account's extension in ImCache
 * and dialing it through CallManager with the contact's name.
 */
package com.jaltalin.linkus.im.business.session.actions;

import android.text.TextUtils;

import app.login.CallManager;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ExtensionModel;

public class VideoCallAction extends BaseAction {
    private static final long serialVersionUID = -2399270909243177480L;

    public VideoCallAction() {
        super(R.mipmap.ic_action_video_call, R.string.video_call);
    }

    private void call() {
        ExtensionModel extension = ImCache.getExtensionModelByImId(getAccount());
        // A missing model or an empty extension means the contact cannot be called, so only a
        // toast is shown.
        if (extension != null && !TextUtils.isEmpty(extension.getExtension())) {
            String number = extension.getExtension();
            if (!TextUtils.isEmpty(number)) {
                CallManager.getInstance().callWithVideo(getActivity(), number, extension.getName());
            }
        } else {
            ToastUtils.showToast(R.string.call_not_allowed_now);
        }
    }

    @Override
    public void onClick() {
        call();
    }
}
