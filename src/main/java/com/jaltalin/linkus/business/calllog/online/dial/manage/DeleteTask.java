/*
 * Sends the activity's selected IDs to CdrOnlineManager.batchDeleteCdr off the UI thread. When
 * errcode is 0 it clears the selection and updates the delete button.
 */
package com.jaltalin.linkus.business.calllog.online.dial.manage;

import calllog.online.CdrOnlineManager;

import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.message.vo.ResponseVo;

import log.Logger;

class DeleteTask extends BackgroundTask<Void, Void, ResponseVo> {
    final DeleteClickListener listener;

    DeleteTask(DeleteClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    protected ResponseVo doInBackground(Void... aVoid) {
        return CdrOnlineManager.getInstance().batchDeleteCdr(listener.manageActivity.selectedIds);
    }

    @Override
    protected void onPostExecute(ResponseVo resultVo) {
        Logger.debug("CdrOnlineManageActivity deleteByIds result=%s", resultVo.toString());
        // Any non-zero errcode leaves the selection and the button as they are, so the same
        // records can be deleted again.
        if (resultVo.getErrcode() == 0) {
            listener.manageActivity.selectedIds.clear();
            listener.manageActivity.updateDeleteButton();
        }
    }
}
