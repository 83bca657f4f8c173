/*
 * Fetches the next page of personal DODs for the global DOD popup and appends it to the popup's
 * list, refreshing the adapter through a deep copy and DiffDodCallback. Paging stops on offset -1
 * or an empty page. On an error code the load-more footer shows failure and a toast appears.
 */
package com.jaltalin.linkus.business.dod;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.dod.vo.DodListResponseVo;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.List;

class LoadGlobalDodTask extends BackgroundTask<Void, Void, DodListResponseVo> {
    final GlobalDodPopupView popupView;

    LoadGlobalDodTask(GlobalDodPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    protected DodListResponseVo doInBackground(Void... voids) {
        // Increment happens before the request; a failed request rolls the page back in onPostExecute.
        popupView.page++;
        return DodManager.getInstance().getPersonalDodList(popupView.page);
    }

    @Override
    protected void onPostExecute(DodListResponseVo dodAppResponseVo) {
        if (dodAppResponseVo.getErrcode() == 0) {
            if (ListUtils.isNotEmpty(dodAppResponseVo.getDod_list())) {
                popupView.dodList.addAll(dodAppResponseVo.getDod_list());
                // The copy keeps the adapter's data separate from dodList, which the next task
                // keeps appending to.
                popupView.adapter.setDiffNewData((List) ListUtils.deepCopy(popupView.dodList));
            }
            if (dodAppResponseVo.getOffset() != -1 && ListUtils.isNotEmpty(dodAppResponseVo.getDod_list())) {
                popupView.adapter.getLoadMoreModule().loadMoreComplete();
                popupView.adapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                popupView.adapter.getLoadMoreModule().loadMoreEnd(true);
            }
        } else {
            // Example: page 1 becomes 2 before the request; on failure it returns to 1, so the
            // retry asks for page 2 again.
            popupView.page--;
            popupView.adapter.getLoadMoreModule().loadMoreFail();
            ToastUtils.showToast(R.string.tips_load_list_error);
        }
    }
}
