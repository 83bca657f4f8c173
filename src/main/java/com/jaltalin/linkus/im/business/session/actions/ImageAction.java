/*
 * Input-panel action that sends each picked image file as an image message to the current session,
 * using the file's name as the message's file name.
 */
package com.jaltalin.linkus.im.business.session.actions;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.jaltalin.linkus.R;

import java.io.File;

public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(R.drawable.ic_im_menu_picture, R.string.input_panel_photo, true);
    }

    @Override
    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
