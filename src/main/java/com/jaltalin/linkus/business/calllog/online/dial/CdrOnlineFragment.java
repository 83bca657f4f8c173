/*
 * Shows the online call log in a tab. Rows come from the shared CdrOnlineManager list, and the
 * footer, load-more and empty views are chosen from its sync state. Pull-to-refresh queues a cache
 * clear on the data-sync pool and starts a sync, while main-thread EventBus handlers call
 * refreshList when manager data changes. The title opens a popup that sets the call-log type, and
 * the right-hand action becomes either a manage link or a clear-all button for that type. Every
 * method relies on the views and adapter that findView assigns, and events arrive only between
 * onResume and onPause.
 */
package com.jaltalin.linkus.business.calllog.online.dial;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.contacts2.ExtensionStatusManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.online.dial.manage.CdrOnlineManageActivity;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;
import com.jaltalin.linkus.widget.popup.group.GroupItem;

import app.event.DialogInfoHolder;
import app.event.DurationHolder;
import app.event.PlaceholderEight;

import app.login.LoginManager;

import app.task.TaskPoolManager;

import agent.EmptyPlaceholder;
import agent.QueueAgentManager;

import calllog.online.CdrOnlineManager;

import app.core.AppStorage;

import log.Logger;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CdrOnlineFragment extends BaseTabFragment {

    private VerticalRecyclerView recyclerView;

    private CdrOnlineAdapter adapter;

    private TrackRefreshLayout refreshLayout;

    private TextView groupTextView;
    private TextView stateTextView;


    public CdrOnlineFragment() {
        super(R.layout.cdr_online_fragment);
    }

    /**
     * A null list while the sync state is negative returns early, so the shown rows and state
     * views stay as they are. In every other case the list, null included, goes to the adapter and
     * the state views are rebuilt.
     */
    private void refreshList() {
        List<SortModel> sortModels = ListUtils.cast(CdrOnlineManager.getInstance().getSortModelList());

        if (sortModels == null && CdrOnlineManager.getInstance().getSyncState() < 0) {
            return;
        }

        // More than 15 rows go through setDiffNewData and the DiffSortCallback set in findView.
        // Fewer rows, or none, replace the data outright: 16 rows are diffed, 15 are not.
        if (ListUtils.isNotEmpty(sortModels) && sortModels.size() > 15) {
            adapter.setDiffNewData(sortModels);
        } else {
            adapter.setList(sortModels);
        }

        switchStateView(sortModels);
    }

    /**
     * Ends a running pull-refresh and drops all footers, then picks one state from success (sync
     * state 0), row count and isCdrTypeEnd. Success with rows at the end adds the list footer, and
     * success with rows not at the end re-enables load-more. Success with no rows shows the empty
     * view, failure with rows marks load-more failed, and failure with no rows shows the error
     * view with retry.
     */
    private void switchStateView(List<SortModel> sortModels) {
        int syncState = CdrOnlineManager.getInstance().getSyncState();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        adapter.removeAllFooterView();

        int count = ListUtils.isNotEmpty(sortModels) ? sortModels.size() : 0;
        boolean isEnd = CdrOnlineManager.getInstance().isCdrTypeEnd();
        boolean isSuccessful = syncState == 0;
        Logger.debug("CdrOnlineFragment switchStateView count=%d, isEnd=%b, isSuccessful=%b", count, isEnd, isSuccessful);

        if (isSuccessful) {
            if (count > 0) {
                if (isEnd) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.call_log_list_footer, recyclerView, false);
                    // The footer is added in a posted runnable, so it attaches on a later
                    // main-thread turn, after the footer removal above has run.
                    recyclerView.post(() ->addFooterView(footerView));
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
            } else {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_calllog_empty_view, recyclerView, false);
                adapter.setEmptyView(emptyView);
                // Tapping the empty view only posts a PlaceholderEight event, the same one a track
                // touch posts; it starts no sync itself.
                emptyView.setOnClickListener(CdrOnlineFragment::onEmptyClick);
            }
        } else {
            if (count > 0) {
                adapter.getLoadMoreModule().loadMoreFail();
            } else {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_favorites_empty_error_view, recyclerView, false);
                adapter.setEmptyView(emptyView);
                emptyView.setOnClickListener(this::onEmptyRetry);
            }
        }
    }

    /**
     * The popup callback passes the chosen position together with the list the popup was built
     * from, so the title and type are read from that same list.
     */
    private void initGroupFilter() {
        groupTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                List<GroupItem> menuItems = CdrOnlineManager.getInstance().getFilterMenuItems();
                new com.lxj.xpopup.XPopup.Builder(v.getContext())
                        .hasShadowBg(false)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(new GroupPopupView(v.getContext(), menuItems,  position -> this.onGroupSelected(menuItems, position)))
                        .show();
            }

            private void onGroupSelected(List<GroupItem> menuItems, int position) {
                int title = menuItems.get(position).getTitleRes();
                groupTextView.setText(title);
                // The item's extra must hold an Integer; it is unboxed as the cdr type.
                int cdrType = (int) menuItems.get(position).getExtra();
                CdrOnlineManager.getInstance().setCdrType(cdrType);
                // The type is stored first so that the refresh, whose listener clears the cache
                // and syncs, works on the new type.
                refreshLayout.autoRefresh(false);

                updateStateButton();
            }
        });
    }

    /**
     * When supportsPApi21 is true and the type is above 2, the action opens the manage screen; in
     * every other case it offers clearing. For example, type 3 with support shows the list label,
     * while type 2 shows clear.
     */
    private void updateStateButton() {

        if (LoginManager.getInstance().supportsPApi21() && CdrOnlineManager.getInstance().getCdrType() > 2) {
            stateTextView.setText(R.string.contact_list);
            stateTextView.setOnClickListener(this::onManageClick);
        } else {
            stateTextView.setText(R.string.clear);
            stateTextView.setOnClickListener(this::showDeleteDialog);
        }
    }

    /**
     * Load-more fires on its own as the list reaches its end and asks the manager for the next
     * page. It stays off while rows don't fill the page.
     */
    private void initLoadMore() {
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(CdrOnlineFragment::loadMoreCdr);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                Logger.info("CdrOnlineFragment initRefreshLayout onRefreshing");
                Callable<Void> task = () -> {
                    try {
                        CdrOnlineManager.getInstance().clearCache();
                    } catch (Exception ex) {
                        AppStorage.reportCrash(ex, "onRefreshing");
                    } finally {
                        TaskPoolManager.getInstance().removeFirstDataSyncTask();
                    }
                    return null;
                };
                FutureTask<Void> futureTask = new FutureTask<>(task);
                TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
                CdrOnlineManager.getInstance().syncCdr();
            }
        });
        refreshLayout.setTrackTouch(CdrOnlineFragment::postCdrRefreshEvent);
    }

    private void onManageClick(View view) {
        CdrOnlineManageActivity.start(activity);
    }

    /**
     * Body of the clear-all task on the data-sync pool. Failures are reported rather than
     * rethrown, removeFirstDataSyncTask runs either way, and returning Void lets it serve as a
     * Callable.
     */
    private static Void deleteAllCdrTask() throws Exception {
        try {
            CdrOnlineManager.getInstance().deleteAllCdr();
        } catch (Exception ex) {
            AppStorage.reportCrash(ex, "deleteAllCdr");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    /**
     * Neither the dialog nor which is used; the delete is submitted and not waited for.
     */
    private static void onDeleteConfirmed(DialogInterface dialog, int which) {
        Callable<Void> task = CdrOnlineFragment::deleteAllCdrTask;
        FutureTask<Void> futureTask = new FutureTask<>(task);
        TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
    }

    private void showDeleteDialog(View view) {
        DialogUtils.showDialog(activity, 0, QueueAgentManager.getInstance().isShowQueueAgent() ? R.string.clear_missed_calls_notice : R.string.call_log_delete, R.string.clear_all_call_logs, R.string.cancel, CdrOnlineFragment::onDeleteConfirmed, null, true);
    }

    private static void loadMoreCdr() {
        CdrOnlineManager.getInstance().startLoadMoreData();
    }

    private static void postCdrRefreshEvent() {
        EventBus.getDefault().post(new PlaceholderEight());
    }

    private void addFooterView(View view) {
        adapter.setFooterView(view, 0);
    }

    private static void onEmptyClick(View v) {
        EventBus.getDefault().post(new PlaceholderEight());
    }

    /**
     * Removes the error view, then starts an auto refresh, calls syncCdr directly and posts
     * PlaceholderEight; the next refreshList picks a new state view.
     */
    private void onEmptyRetry(View v) {
        adapter.removeEmptyView();
        refreshLayout.autoRefresh(false);
        CdrOnlineManager.getInstance().syncCdr();
        EventBus.getDefault().post(new PlaceholderEight());
    }

    /**
     * The diff callback must be set before refreshList can call setDiffNewData, and refreshLayout
     * must be found before initRefreshLayout, so keep this order.
     */
    @Override
    public void findView(View parent) {
        // 获取控件
        groupTextView = parent.findViewById(R.id.actionbar_title_textview);
        stateTextView = parent.findViewById(R.id.actionbar_right_textview);
        recyclerView = parent.findViewById(R.id.fragment_dial_contact_list);

        // 设置Adapter
        adapter = new CdrOnlineAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setDiffCallback(new DiffSortCallback( ));
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());

        // 设置刷新控件
        refreshLayout = parent.findViewById(R.id.recent_calllog_refresh);


        updateStateButton();

        initRefreshLayout();

        initGroupFilter();

        initLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAgentStatusEvent(EmptyPlaceholder event) {
        Logger.info("handleAgentStatusEvent CdrOnlineFragment");
        groupTextView.setText(CdrOnlineManager.getInstance().getCdrTypeTitleRes());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCdrOnlineChange(DialogInfoHolder event) {
        Logger.info("cdrOnlineChangeEvent result=%d", event.getCode());
        refreshList();
        groupTextView.setText(CdrOnlineManager.getInstance().getCdrTypeTitleRes());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("CdrOnlineFragment ExtensionChangeEvent:%d(1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        // Only duration 4, extStatus in the log text, rebuilds the list.
        if (event.getDuration() == 4) {
            refreshList();
        }
    }

    @Override
    public void onPause() {
        // Unregistering stops handler calls while paused. Closing an unfinished refresh and
        // dropping footers leaves onResume to rebuild them.
        super.onPause();
        // 停止状态刷新
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        EventBus.getDefault().unregister(this);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        adapter.removeAllFooterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        groupTextView.setText(CdrOnlineManager.getInstance().getCdrTypeTitleRes());
        // 启动状态刷新，进入页面后，若列表无数据，则启动同步
        ExtensionStatusManager.getInstance().startStatusObserveService();
        // A null or empty manager list starts an auto refresh; otherwise the cached list is
        // redrawn.
        if (!ListUtils.isNotEmpty(CdrOnlineManager.getInstance().getSortModelList())) {
            refreshLayout.autoRefresh(true);
        } else {
            refreshList();
        }
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
