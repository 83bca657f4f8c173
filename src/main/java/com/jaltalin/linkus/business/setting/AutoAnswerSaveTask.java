/*
 * Saves the auto-answer checkbox choice through AutoAnswerSettings.setCallWaitingEnabled as a
 * background task. A progress dialog opens first and closes when the task finishes or is
 * cancelled. On success the owner's checkbox is set to the requested state; on failure it is set
 * to the opposite.
 */
package com.jaltalin.linkus.business.setting;

import com.jaltalin.linkus.libs.utils.BackgroundTask;

import call.settings.AutoAnswerSettings;

class AutoAnswerSaveTask extends BackgroundTask<Void, Void, Boolean> {
    final SettingAdvanceOptionsActivity owner;
    final boolean checked;

    AutoAnswerSaveTask(SettingAdvanceOptionsActivity activity, boolean checked) {
        owner = activity;
        this.checked = checked;
    }

    @Override
    protected void onPreExecute() {
        owner.showProgressDialog();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return AutoAnswerSettings.getInstance().setCallWaitingEnabled(checked);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        owner.closeProgressDialog();
        if (result) {
            owner.autoAnswerCheck.setChecked(checked);
        } else {
            // The click has already flipped the box, so this puts it back to where it was before
            // the click.
            owner.autoAnswerCheck.setChecked(!checked);
        }
    }

    @Override
    protected void onCancelled() {
        owner.closeProgressDialog();
    }
}
