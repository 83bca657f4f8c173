/*
 * Loads the disposition code menu off the main thread while a progress dialog is shown, then opens
 * a DispositionCodePopupView on top of the call-note popup. It works through the popup's
 * package-private fields. It uses the activity and its type for the dialog and hands
 * selectedCodeIds to the code popup as the current selection. It stores the opened popup in
 * dispositionPopup and redraws tagDispositionCode from the selection.
 */
package com.jaltalin.linkus.business.callnote;

import com.jaltalin.linkus.business.callnote.code.DispositionCodePopupView;
import com.jaltalin.linkus.business.callnote.code.vo.DispositionCodeVo;
import com.jaltalin.linkus.business.callnote.code.vo.DispositionMenuResponseVo;
import com.jaltalin.linkus.business.callnote.code.vo.DispositionMenuVo;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.BaseBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * “Disposition code”菜单获取
 */
class DispositionMenuTask extends BackgroundTask<Void, Void, DispositionMenuResponseVo> {

    /**
     * The call-note popup whose fields this task reads and writes.
     */
    final CallNotePopupView popup;

    DispositionMenuTask(CallNotePopupView popup) {
        this.popup = popup;
    }

    @Override
    protected void onPreExecute() {
        if (popup.isBaseActivity) {
            ((BaseActivity)popup.activity).showProgressDialog();
        } else {
            ((BaseBindingActivity)popup.activity).showProgressDialog();
        }
    }

    @Override
    protected DispositionMenuResponseVo doInBackground(Void... params) {
        return CallNoteManager.getInstance().getDispositionMenu();
    }

    @Override
    protected void onPostExecute(DispositionMenuResponseVo result) {
        if (popup.isBaseActivity) {
            ((BaseActivity)popup.activity).closeProgressDialog();
        } else {
            ((BaseBindingActivity)popup.activity).closeProgressDialog();
        }
        // Only errcode 0 opens the menu; any other code shows the server's message and leaves the
        // selection untouched.
        if (result.getErrcode() == 0) {
            List<DispositionMenuVo> dispositionMenuVos = result.getDisposition_code_options();
            // The same selectedCodeIds list instance is passed in, which saveNote later joins. The
            // stored popup lets the countdown end and endCall close it.
            popup.dispositionPopup = new com.lxj.xpopup.XPopup.Builder(popup.activity)
                .hasShadowBg(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .enableDrag(false)
                .asCustom(new DispositionCodePopupView(popup.activity, dispositionMenuVos,
                    popup.selectedCodeIds, index -> fillDispositionTags(dispositionMenuVos, index))).show();
        } else {
            ToastUtils.showMessage(result.getErrmsg());
        }
    }

    @Override
    protected void onCancelled(DispositionMenuResponseVo result) {
        if (popup.isBaseActivity) {
            ((BaseActivity)popup.activity).closeProgressDialog();
        } else {
            ((BaseBindingActivity)popup.activity).closeProgressDialog();
        }
    }

    private void fillDispositionTags(List<DispositionMenuVo> dispositionMenuVos, int position) {
        List<String> tags = new ArrayList<>();
        List<Integer> disableTags = new ArrayList<>();
        int index = 0;
        DispositionCodeVo dispositionCodeVo;
        // Tags follow menu order, not selection order. For menu [A=1, B=2, C=3] and selection [3,
        // 1], tags become [A, C] and disabled indexes [0, 1].
        for (DispositionMenuVo vo : dispositionMenuVos) {
            for (int code : popup.selectedCodeIds) {
                if (vo.getValue() == code) {
                    tags.add(vo.getText());
                    disableTags.add(index);
                    dispositionCodeVo = new DispositionCodeVo();
                    dispositionCodeVo.setId(vo.getValue());
                    dispositionCodeVo.setName(vo.getText());
                    index++;
                }
            }
        }
        // The old tags are cleared first so a repeated selection replaces them instead of
        // appending.
        popup.tagDispositionCode.cleanTags();
        popup.tagDispositionCode.setTags(tags);
        popup.tagDispositionCode.setDisableTag(disableTags);
    }
}
