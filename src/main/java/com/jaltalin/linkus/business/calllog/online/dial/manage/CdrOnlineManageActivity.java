/*
 * Screen for picking online call records and deleting them in bulk, with data supplied by the
 * CdrOnlineManager singleton. Pull-to-refresh clears the manager's cache and syncs again, and
 * load-more asks it for the next page. Each DialogInfoHolder event runs refreshData, which copies
 * the manager's list, restores checkmarks from selectedIds, pushes the list to the adapter, and
 * updates the state view, the select-all label and the delete button. selectedIds is shared with
 * DeleteClickListener and DeleteTask, which read and clear it. A CdrPermissionEvent closes the
 * screen.
 */
package com.jaltalin.linkus.business.calllog.online.dial.manage;

import app.contacts2.ExtensionStatusManager;
import app.event.CdrPermissionEvent;
import app.event.DialogInfoHolder;
import app.event.PlaceholderEight;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import calllog.online.CdrOnlineManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineVo;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.databinding.ActivityCdrOnlineManageBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class CdrOnlineManageActivity extends ToolBarBindingActivity<ActivityCdrOnlineManageBinding> {

    private TrackRefreshLayout refreshLayout;
    private CdrOnlineManageAdapter adapter;
    private VerticalRecyclerView recyclerView;
    /**
     * IDs of the checked, deletable records. SortModel.setCache mirrors it row by row, and it is
     * package-visible so the delete classes can use it.
     */
    List<Integer> selectedIds;

    public CdrOnlineManageActivity() {
        super(R.string.clear_call_history);
    }

    @Override
    public ActivityCdrOnlineManageBinding createBinding() {
        return ActivityCdrOnlineManageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        // Created before any listener is wired, since the click handlers and refreshData all read
        // it.
        selectedIds = new ArrayList<>();

        refreshLayout = getBinding().trlCdr;
        recyclerView = getBinding().rv;
        adapter = new CdrOnlineManageAdapter();
        recyclerView.setAdapter(adapter);
        // The diff callback is only used when a list with more than 15 rows goes through
        // setDiffNewData.
        adapter.setDiffCallback(new DiffSortCallback());
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());

        setupRefresh();
        setupLoadMore();
        setListener();
    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        // Load-more does not fire when the rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private static void loadMore() {
        CdrOnlineManager.getInstance().startLoadMoreData();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                // Selection is cleared before the cache, so no stale IDs outlive a full refresh;
                // the new data arrives later through a DialogInfoHolder event.
                selectedIds.clear();
                CdrOnlineManager.getInstance().clearCache();
                CdrOnlineManager.getInstance().syncCdr();
            }
        });
    }

    /**
     * Only rows whose CdrOnlineVo can be deleted toggle. Integer.valueOf makes the call
     * remove(Object) instead of removing by index. The row is redrawn and the button updated even
     * when nothing toggled.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        SortModel sortModel = (SortModel) adapter.getItem(position);

        if (sortModel != null && sortModel.getObject() != null && sortModel.getObject() instanceof CdrOnlineVo) {

            CdrOnlineVo call = (CdrOnlineVo) sortModel.getObject();
            if (call.canDelete()) {
                if (sortModel.isCache()) {
                    sortModel.setCache(false);
                    selectedIds.remove(Integer.valueOf(call.getId()));
                } else {
                    sortModel.setCache(true);
                    selectedIds.add(call.getId());
                }
            }
        }
        adapter.notifyItemChanged(position);
        updateDeleteButton();

    }

    private void setListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // The left toolbar action finishes the screen without deleting anything.
        setLeftTv(R.string.cancel, view -> finish());
        getBinding().tvCdrSelectAll.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The label decides the action: if it reads Select_All this click selects every
                // deletable row, otherwise it deselects them all.
                boolean checkAll = getBinding().tvCdrSelectAll.getText().toString().equals(getString(R.string.Select_All));

                List<SortModel> oldSortModels = (ArrayList<SortModel>) ListUtils.copyOf(adapter.getData());

                if(!oldSortModels.isEmpty()){
                    for(SortModel sortModel : oldSortModels){
                        CdrOnlineVo call = (CdrOnlineVo) sortModel.getObject();
                        if(call.canDelete()){
                            sortModel.setCache(checkAll);
                            if(checkAll && !selectedIds.contains(call.getId())) {
                                selectedIds.add(call.getId());
                            }
                        }
                    }
                    // Deselecting clears the whole ID list instead of removing IDs one at a time.
                    if(!checkAll){
                        selectedIds.clear();
                    }
                }

                // More than 15 rows go through the diff path; 15 or fewer replace the list. For
                // example, 16 rows use setDiffNewData.
                if (ListUtils.isNotEmpty(oldSortModels) && oldSortModels.size() > 15) {
                    adapter.setDiffNewData(oldSortModels);
                } else {
                    adapter.setList(oldSortModels);
                }

                updateSelectAllText(oldSortModels);
                updateDeleteButton();

            }
        });
        getBinding().tvDelete.setOnClickListener(new DeleteClickListener(CdrOnlineManageActivity.this));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CdrOnlineManageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Nothing is updated only when the copy is null and the sync state is below zero; a null list
     * with a state of zero or more still reaches the adapter and the state views.
     */
    private void refreshData() {
        List<SortModel> newList = (ArrayList<SortModel>) ListUtils.copyOf(CdrOnlineManager.getInstance().getSortModelList());
        if (newList == null && CdrOnlineManager.getInstance().getSyncState() < 0) {
            return;
        }

        if (ListUtils.isNotEmpty(newList)) {
            for (SortModel sortModel : newList) {
                CdrOnlineVo cdrOnlineVo = (CdrOnlineVo) sortModel.getObject();
                // Checkmarks come back from selectedIds, so a selection survives reloads and
                // load-more pages.
                sortModel.setCache(selectedIds.contains(cdrOnlineVo.getId()));
            }
        }

        if (ListUtils.isNotEmpty(newList) && newList.size() > 15) {
            adapter.setDiffNewData(newList);
        } else {
            adapter.setList(newList);
        }
        switchStateView(newList);
        updateSelectAllText(newList);
        updateDeleteButton();
        
    }

    private void addFooter(View view) {
        adapter.setFooterView(view, 0);
    }

    private static void onEmptyClick(View view) {
        EventBus.getDefault().post(new PlaceholderEight());
    }

    private void retryLoad(View view) {
        adapter.removeEmptyView();
        refreshLayout.refreshComplete();
        CdrOnlineManager.getInstance().syncCdr();
        EventBus.getDefault().post(new PlaceholderEight());
    }

    /**
     * A sync state of 0 counts as success. With rows, this either ends load-more with a
     * sync-complete footer or re-enables it. With no rows it shows the no-call view, and on any
     * other state a load-more failure or a network error view with retry.
     */
    private void switchStateView(List<SortModel> sortModels) {

        int syncState = CdrOnlineManager.getInstance().getSyncState();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }

        // Footers are cleared on each pass, so the sync-complete footer appears at most once.
        adapter.removeAllFooterView();

        int showRemoteCount = ListUtils.isNotEmpty(sortModels) ? sortModels.size() : 0;
        boolean isCdrTypeEnd = CdrOnlineManager.getInstance().isCdrTypeEnd();
        boolean isSuccessful = syncState == 0;
        Logger.debug("CdrOnlineFragment switchStateView count=%d, isEnd=%b, isSuccessful=%b", showRemoteCount, isCdrTypeEnd, isSuccessful);

        if (isSuccessful) {
            if (showRemoteCount > 0) {
                if (isCdrTypeEnd) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    View contactSyncComplete = LayoutInflater.from(this.activity).inflate(R.layout.layout_contact_sync_complete, recyclerView, false);
                    // The footer is added through the RecyclerView's message queue, after the
                    // current adapter update has been handled.
                    recyclerView.post(() -> addFooter(contactSyncComplete));
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
            } else {
                View emptyView = LayoutInflater.from(this.activity).inflate(R.layout.layout_no_call, recyclerView, false);
                adapter.setEmptyView(emptyView);
                emptyView.setOnClickListener(v -> onEmptyClick(v));
            }
        } else {
            if (showRemoteCount > 0) {
                adapter.getLoadMoreModule().loadMoreFail();
            }else {
                View emptyView = LayoutInflater.from(this.activity).inflate(R.layout.layout_internet_error, recyclerView, false);
                adapter.setEmptyView(emptyView);
                // Retry removes the empty view, stops the refresh indicator and syncs again
                // without clearing the cache.
                emptyView.setOnClickListener(v -> retryLoad(v));
            }
        }
    }

    /**
     * Shows Unselect_All only when there is at least one deletable row and all of them are
     * checked. For example, 3 deletable with 3 checked gives Unselect_All, and 0 deletable gives
     * Select_All.
     */
    private void updateSelectAllText(List<SortModel> newList) {
        boolean state = false;

        int total = 0;
        int selectCount = 0;
        if (ListUtils.isNotEmpty(newList)) {
            for (SortModel sortModel : newList) {
                if (((CdrOnlineVo) sortModel.getObject()).canDelete()) {
                    total++;
                    if (sortModel.isCache()) {
                        selectCount++;
                    }
                }
            }
        }

        if (total > 0) {
            state = total == selectCount;
        }

        if (state) {
            getBinding().tvCdrSelectAll.setText(R.string.Unselect_All);
        } else {
            getBinding().tvCdrSelectAll.setText(R.string.Select_All);
        }
    }

    /**
     * Package-visible so DeleteTask can call it. With no selection the button is not clickable and
     * shows plain Delete; otherwise it shows the count, e.g. Delete + ":4" for four IDs.
     */
    final void updateDeleteButton() {
        if (selectedIds.isEmpty()) {
            getBinding().tvDelete.setClickable(false);
            getBinding().tvDelete.setText(R.string.Delete);
            getBinding().tvDelete.setTextColor(ContextCompat.getColor(activity, R.color.light_silver));
        } else {
            getBinding().tvDelete.setClickable(true);
            String text = getString(R.string.Delete) + ":" + selectedIds.size();
            getBinding().tvDelete.setText(text);
            getBinding().tvDelete.setTextColor(ContextCompat.getColor(activity, R.color.dim_grayish));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCdrOnlineChange(DialogInfoHolder event) {
        Logger.info("CdrOnlineManageActivity cdrOnlineChangeEvent result=%d", event.getCode());
        // Every change from the manager redraws the list from the manager's current data.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCdrQueuePermissionChange(CdrPermissionEvent event) {
        Logger.info("CdrOnlineManageActivity handleCdrQueuePermissionChange");
        // A permission change closes the screen instead of reloading it.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        EventBus.getDefault().unregister(this);

        // Stops any running refresh indicator and drops footers; switchStateView adds them back on
        // the next refreshData.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }

        adapter.removeAllFooterView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
        List<SortModel> newList = CdrOnlineManager.getInstance().getSortModelList();

        // A null or empty cached list starts an automatic refresh; otherwise the cached list is
        // shown right away.
        if (!ListUtils.isNotEmpty(newList)) {
            refreshLayout.autoRefresh(false);
        } else {
            refreshData();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
}
