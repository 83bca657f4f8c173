/*
 * Fetches the call note for the activity's current call record and shows it in a popup. Through
 * BackgroundTask's hooks, a progress dialog is shown, the note is fetched by the record's note id
 * and group id, and the dialog is closed. Then either the popup or the server's error message
 * appears. Cancelling also closes the dialog.
 */
package com.jaltalin.linkus.business.calllog.online;

import com.jaltalin.linkus.business.callnote.CallNoteManager;
import com.jaltalin.linkus.business.callnote.CallNotePopupView;
import com.jaltalin.linkus.business.callnote.vo.CallNoteResponseVo;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;

import com.lxj.xpopup.XPopup;

class CallNoteTask extends BackgroundTask<Void, Void, CallNoteResponseVo> {
    @Override
    protected CallNoteResponseVo doInBackground(final Void... voids) {
        // A group id of -1 or less becomes an empty string; 7 becomes "7".
        String groupId = outer.cdrVo.getGroup_id() > -1 ? "" + outer.cdrVo.getGroup_id() : "";
        return CallNoteManager.getInstance().getCallNote(outer.cdrVo.getCall_note_id(), groupId);
    }

    @Override
    protected void onPostExecute(CallNoteResponseVo callNoteResponseVo) {
        outer.closeProgressDialog();
        // Any errcode other than 0 shows the response's errmsg as a toast instead of the popup.
        if (callNoteResponseVo.getErrcode() == 0) {
            String groupId = outer.cdrVo.getGroup_id() > -1 ? "" + outer.cdrVo.getGroup_id() : "";
            CallNotePopupView callNotePopupView = new CallNotePopupView((BaseActivity) outer.activity, callNoteResponseVo, outer.cdrVo.getCall_note_id(), groupId, "cdr");
            new XPopup.Builder(outer.activity)
                    .isDestroyOnDismiss(true)
                    .enableDrag(false)
                    .moveUpToKeyboard(true)
                    .dismissOnTouchOutside(false).asCustom(callNotePopupView).show();
        } else {
            outer.showToast(callNoteResponseVo.getErrmsg());
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        outer.closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        outer.showProgressDialog();
    }

    CallNoteTask(CdrOnlineDetailActivity detailActivity) {
        super();
        outer = detailActivity;
    }

    final CdrOnlineDetailActivity outer;
}
