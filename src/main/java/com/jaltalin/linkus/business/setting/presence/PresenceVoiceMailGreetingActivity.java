/*
 * Opens the voicemail-greeting settings screen. Its save icon only shows a fixed toast message.
 * findView reads intent data, sets up the views and then wires the listeners, in that order.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.content.Context;
import android.content.Intent;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

public class PresenceVoiceMailGreetingActivity extends ToolBarActivity {

    public PresenceVoiceMailGreetingActivity() {
        super(R.layout.activity_presence_voice_mail_greeting, R.string.pb_contact_voicemail_greeting);
    }

    /**
     * Starts the screen without extras and without asking for a result, so nothing is returned to
     * the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PresenceVoiceMailGreetingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        getIntentData();
        initView();
        setListener();
    }

    public void setListener() {
        setRightIv(R.drawable.ic_save, view -> showToast("保存语音留言问候语配置！！！"));
    }

    private void getIntentData() {

    }

    private void initView() {

    }
}
