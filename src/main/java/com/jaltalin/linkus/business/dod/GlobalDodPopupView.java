/*
 * Bottom sheet for choosing the global DOD, with a leading empty entry, optional paging and a
 * selection callback. Unlike the call popup, the list and adapter are built in onCreate, so
 * initLoadMore and LoadGlobalDodTask rely on onCreate having run first. LoadGlobalDodTask appends
 * fetched pages to dodList and pushes a deep copy into the adapter. A tap dismisses the sheet and
 * then reports the item to the listener.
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

public class GlobalDodPopupView extends BottomPopupView {
    private final Context context;
    /**
     * The list as given by the caller; it gains the leading entry and every appended page, while
     * the adapter only sees deep copies of it.
     */
    List<DodVo> dodList;
    GlobalDodAdapter adapter;
    /**
     * Last page loaded; LoadGlobalDodTask raises it before requesting and lowers it again on
     * failure.
     */
    int page = 1;
    private final boolean loadMoreEnabled;
    private final DodSelectListener selectListener;

    public GlobalDodPopupView(@NonNull Context context, List<DodVo> dotList, boolean loadMoreEnabled, DodSelectListener selectListener) {
        super(context);
        this.context = context;
        this.dodList = dotList;
        this.loadMoreEnabled = loadMoreEnabled;
        this.selectListener = selectListener;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        VerticalRecyclerView recyclerView = findViewById(R.id.dod_list);

        // A null or empty list is replaced so the leading entry can always be inserted.
        if (!ListUtils.isNotEmpty(dodList)) {
            dodList = new ArrayList<>();
        }

        // Leading empty entry, shown as the system-default DOD
        DodVo dodVo = new DodVo();
        dodList.add(0, dodVo);

        recyclerView.setAdapter(adapter = new GlobalDodAdapter((List) ListUtils.deepCopy(dodList)));
        adapter.setDiffCallback(new DiffDodCallback());
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        // Must follow the adapter assignment above, since initLoadMore dereferences adapter.
        initLoadMore();

        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_global_dod;
    }

    private void initLoadMore() {
        if (!loadMoreEnabled) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            Logger.log("initLoadMore 不支持加载更多");
            return;
        }
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
    }

    private void loadNextPage() {
        new LoadGlobalDodTask(this).executeParallel();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The listener runs inside the dismiss callback, after the sheet has closed.
        dismissWith(() -> notifyItemSelected(adapter, position));
    }

    private void notifyItemSelected(BaseQuickAdapter<?, ?> adapter, int position) {
        if (selectListener != null) {
            selectListener.onItemSelected(adapter.getItem(position));
        }
    }
}
