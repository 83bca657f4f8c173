/*
 * Saves edited transcription text in the background for AIVoiceMailEditActivity. A progress dialog
 * opens before the work and closes afterwards, including on cancel. On success the task posts a
 * sticky NumberNameHolder event with msg and the new text, shows a toast and finishes the
 * activity. On failure it only shows an error toast and keeps the screen open.
 */
package com.jaltalin.linkus.business.ai;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import app.event.NumberNameHolder;

import org.greenrobot.eventbus.EventBus;

import ai.VoicemailTranscriptionSettings;

class SaveVoicemailTask extends BackgroundTask<Void, Void, Boolean> {
    final AIVoiceMailEditActivity activity;
    final String  msg;


    SaveVoicemailTask(AIVoiceMailEditActivity activity,String msg) {
        this.activity = activity;
        this.msg=msg;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The text is read from the activity's field at run time, not passed into the task, so it
        // holds whatever the field contains when the work begins.
        return VoicemailTranscriptionSettings.getInstance().editTranscriptionContent(msg,activity.getBinding().etContent.getText().toString());
    }

    @Override
    protected void onPostExecute(Boolean result) {
        activity.closeProgressDialog();
        if (result) {
            // Posting sticky keeps the event for subscribers that register after this screen has
            // finished.
            EventBus.getDefault().postSticky(new NumberNameHolder(msg,activity.getBinding().etContent.getText().toString()));
            ToastUtils.showToast(R.string.tip_saved_successfully);
            activity.finish();
        } else {
            ToastUtils.showToast(R.string.server_error);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog();
    }
}
