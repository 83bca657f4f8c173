/*
 * Fetches the next page of call DODs for the popup's account in the background. It then appends
 * the page to the popup's list and updates the adapter's load-more state. Paging ends when the
 * server returns offset -1 or an empty page.
 */
package com.jaltalin.linkus.business.dod;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.dod.vo.DodListResponseVo;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.List;

class LoadCallDodTask extends BackgroundTask<Void, Void, DodListResponseVo> {
    final CallDodPopupView popupView;

    LoadCallDodTask(CallDodPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    protected DodListResponseVo doInBackground(Void... voids) {
        // Requests the next page; the page number advances only once the request succeeds.
        return DodManager.getInstance().searchDodList(popupView.page + 1, popupView.accountId);
    }

    @Override
    protected void onPostExecute(DodListResponseVo dodAppResponseVo) {
        if (dodAppResponseVo.getErrcode() == 0) {
            // Advancing only here means a failed page is requested again on retry: page 1 asks for
            // 2, fails, and the retry asks for 2 again.
            popupView.page++;
            if (ListUtils.isNotEmpty(dodAppResponseVo.getDod_list())) {
                popupView.dodList.addAll(dodAppResponseVo.getDod_list());
                popupView.adapter.setDiffNewData((List) ListUtils.deepCopy(popupView.dodList));
            }
            if (dodAppResponseVo.getOffset() != -1 && ListUtils.isNotEmpty(dodAppResponseVo.getDod_list())) {
                popupView.adapter.getLoadMoreModule().loadMoreComplete();
                popupView.adapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                // With true the load-more footer is hidden instead of showing an end message.
                popupView.adapter.getLoadMoreModule().loadMoreEnd(true);
            }
        } else {
            popupView.adapter.getLoadMoreModule().loadMoreFail();
            ToastUtils.showToast(R.string.tips_load_list_error);
        }
    }
}
