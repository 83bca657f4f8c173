/*
 * Marks one conversation as dealt with through ConversationManager on a background thread, then
 * updates the info screen. On success it hides the given anchor view, sets the conversation's
 * dealt-with and archived flags to 1 and ticks the archive checkbox. On failure it shows the
 * mapped error toast.
 */
package com.jaltalin.linkus.message.info;

import android.view.View;

import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.model.ResultModel;

import app.login.ConversationManager;

import com.jaltalin.linkus.libs.utils.ToastUtils;

class MarkDealtWithTask extends BackgroundTask<Void, Void, ResultModel> {
    final MessageInfoActivity activity;
    final ConversationVo conversation;
    final View anchorView;

    MarkDealtWithTask(MessageInfoActivity activity, ConversationVo conversation, View anchorView) {
        this.activity = activity;
        this.conversation = conversation;
        this.anchorView = anchorView;
    }

    @Override
    protected ResultModel doInBackground(Void... voids) {
        return ConversationManager.getInstance().setDealtWith(conversation.getId(), true);
    }

    /**
     * A null result leaves the screen untouched. The flags are written onto the passed
     * ConversationVo itself, so later taps that use that object see the new state.
     */
    @Override
    protected void onPostExecute(ResultModel model) {
        super.onPostExecute(model);
        if (model != null) {
            if (model.isSuccess()) {
                anchorView.setVisibility(View.GONE);
                conversation.setIs_dealtwith(1);
                conversation.setIs_archived(1);
                activity.getBinding().cbMessageArchive.setChecked(true);
            } else {
                ToastUtils.showErrorToast(ConversationManager.getInstance().getErrorMessageRes(model.getCode()));
            }
        }
    }
}
