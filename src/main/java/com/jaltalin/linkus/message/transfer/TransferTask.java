/*
 * Runs the conversation transfer chosen in MessageTransferActivity. It shows a progress dialog,
 * calls ConversationManager.transferConversation off the main thread with an extension or queue
 * id, and then finishes the activity or shows an error depending on the returned code.
 */
package com.jaltalin.linkus.message.transfer;

import android.app.Activity;
import android.content.Intent;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.transfer.vo.QueueVo;
import com.jaltalin.linkus.model.ExtensionModel;

import app.login.ConversationManager;

class TransferTask extends BackgroundTask<Void, Void, Integer> {

    final MessageTransferActivity activity;
    final SortModel item;

    TransferTask(MessageTransferActivity activity, SortModel item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog(R.string.transfer_in_progress);
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int id;
        String type;
        // Type 0 is an extension sent with an empty type string; any other item is cast to QueueVo
        // and sent with type "queue".
        if (item.getItemType() == 0) {
            id = ((ExtensionModel) item.getObject()).getExtId();
            type = "";
        } else {
            id = ((QueueVo) item.getObject()).getId();
            type = "queue";
        }
        return ConversationManager.getInstance().transferConversation(activity.convId, id, type).getCode();
    }

    @Override
    protected void onPostExecute(Integer code) {
        activity.closeProgressDialog();
        // Code 0 is success: the activity returns RESULT_OK to its caller and finishes.
        if (code == 0) {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);

            activity.finish();
        } else {
            // Codes 80019 and 80010 still set RESULT_OK for the caller, but the activity stays
            // open and shows the error toast as other failures do.
            if (code == 80019 || code == 80010) {
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
            }
            int stringRes = ConversationManager.getInstance().getErrorMessageRes(code);
            activity.showToast(stringRes);
        }
    }
}
