/*
 * Bottom sheet listing DOD entries for choosing the DOD of a call, with a leading follow-system
 * entry, optional paging and a selection callback. The constructor builds the list and the
 * adapter, and onCreate attaches the adapter to the recycler view and wires load more and clicks.
 * When load more fires, LoadCallDodTask reads page, accountId and dodList from this view, fetches
 * the next page and pushes a deep copy of dodList into the adapter. A tapped item reaches the
 * listener only after the dismiss has completed.
 */
package com.jaltalin.linkus.business.dod;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.dod.vo.DodVo;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import log.Logger;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

public class CallDodPopupView extends BottomPopupView {
    private final Context context;
    final CallDodAdapter adapter;
    final String accountId;
    private final DodSelectListener selectListener;
    final List<DodVo> dodList;
    /**
     * Last page loaded; LoadCallDodTask asks for page + 1 and advances this only on success.
     */
    int page = 1;
    private final boolean loadMoreEnabled;

    public CallDodPopupView(@NonNull Context context, List<DodVo> dotList, boolean loadMoreEnabled, String dodNumber, String accountId, DodSelectListener selectListener) {
        super(context);
        this.context = context;
        this.dodList = dotList;
        this.loadMoreEnabled = loadMoreEnabled;
        this.accountId = accountId;
        this.selectListener = selectListener;

        if (!ListUtils.isNotEmpty(dotList)) {
            dotList = new ArrayList<>();
        }

        // Leading entry that stands for following the system DOD
        DodVo dodVo = new DodVo();
        dodVo.setDod_number("follow_system");
        dotList.add(0, dodVo);

        // The adapter gets a deep copy, so items appended to dodList later reach the screen only
        // through setDiffNewData.
        adapter = new CallDodAdapter((List) ListUtils.deepCopy(dotList), dodNumber);
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 70% of screen height, for example 1400 px on a 2000 px screen.
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        VerticalRecyclerView recyclerView = findViewById(R.id.dod_list);
        recyclerView.setAdapter(adapter);
        adapter.setDiffCallback(new DiffDodCallback());
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        initLoadMore();

        adapter.setOnItemClickListener(this::onItemClick);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_dod;
    }

    private void initLoadMore() {
        // Without paging the module is switched off, so scrolling to the end never starts
        // LoadCallDodTask.
        if (!loadMoreEnabled) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            Logger.log("initLoadMore 不支持加载更多");
            return;
        }
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Auto load fires at the end of the list, but not when the first page does not fill the
        // screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
    }

    private void loadNextPage() {
        new LoadCallDodTask(this).executeParallel();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The selection callback is handed to dismissWith, so it runs after the sheet has closed
        // rather than while it is still showing.
        dismissWith(() -> notifyItemSelected(adapter, position));
    }

    private void notifyItemSelected(BaseQuickAdapter<?, ?> adapter, int position) {
        if (selectListener != null) {
            selectListener.onItemSelected(adapter.getItem(position));
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
