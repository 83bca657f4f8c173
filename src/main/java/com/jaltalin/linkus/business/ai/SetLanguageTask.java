/*
 * Saves the language at a chosen list position as the transcription language, running the save in
 * the background with a progress dialog around it. On success it shows a toast, sets RESULT_OK
 * only when the chosen code is "auto", and finishes the activity. On failure it shows an error
 * toast and leaves the list open.
 */
package com.jaltalin.linkus.business.ai;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.Objects;

import ai.VoicemailTranscriptionSettings;

class SetLanguageTask extends BackgroundTask<Void, Void, Boolean> {
    final SettingAILanguageActivity activity;
    final BaseQuickAdapter adapter;
    final int position;


    SetLanguageTask(SettingAILanguageActivity activity, BaseQuickAdapter adapter, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        AILanguageVo vo = (AILanguageVo) adapter.getItem(position);
        // The language code goes in the second argument. SettingAIActivity uses the first argument
        // for the on/off status, and both of those calls leave the other arguments null.
        return VoicemailTranscriptionSettings.getInstance().saveVoicemailAiSettings(null, vo.getCode(), null);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        activity.closeProgressDialog();
        if (result) {
            ToastUtils.showToast(R.string.tip_saved_successfully);
            // RESULT_OK is what SettingAIActivity.onLanguageResult waits for before showing its
            // preload dialog; any other language finishes without a result.
            if (Objects.equals(((AILanguageVo) adapter.getItem(position)).getCode(), "auto")) {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        } else {
            ToastUtils.showToast(R.string.server_error);
        }
    }

    @Override
    protected void onCancelled() {
        activity.closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
    }
}
