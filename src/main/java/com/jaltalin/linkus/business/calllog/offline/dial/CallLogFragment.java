/*
 * Shows call history as grouped rows in one list, which a popup switches between an all-calls view
 * and a missed-calls view. Each refresh takes the current records from CallLogManager and rebuilds
 * the rows for both views. It then passes the chosen view to the adapter as a diff update and
 * picks a footer or an empty-state layout from the sync status. When the list is empty on resume
 * or on pull-to-refresh, a server sync starts instead, and the rebuild comes later through a
 * PriorityHolder event. The fragment receives those events only between onResume and onPause.
 */
package com.jaltalin.linkus.business.calllog.offline.dial;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.contacts2.ExtensionStatusManager;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import app.calllog.CallLogManager;

import app.event.PriorityHolder;
import event.TrackTouchEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class CallLogFragment extends BaseTabFragment {

    private TextView clearButton;
    private TrackRefreshLayout refreshLayout;
    private VerticalRecyclerView recyclerView;
    private CallLogAdapter adapter;
    /**
     * Rows for the all-calls view; buildGroups clears and refills it on every refresh.
     */
    private final ArrayList<SortModel> firstTabItems = new ArrayList<>();
    /**
     * Rows for the missed-calls view, built from the same snapshot of records as firstTabItems.
     */
    private final ArrayList<SortModel> secondTabItems = new ArrayList<>();
    private TextView groupText;
    /**
     * Localized labels read once from the application context; they serve both as the popup option
     * labels and as the values selectedGroup is compared against.
     */
    private final String ALL;
    private final String MISSED;
    private final List<String> groupList;
    /**
     * Label of the current view; refreshList shows firstTabItems only when this equals ALL, and
     * secondTabItems for any other value.
     */
    private String selectedGroup;

    public CallLogFragment() {
        super(R.layout.fragment_calllog);
        ALL = App.getInstance().getContext().getString(R.string.all);
        MISSED = App.getInstance().getContext().getString(R.string.missed);
        selectedGroup = ALL;
        // Fixed two-entry list whose order sets the order of the popup options.
        groupList = Arrays.asList(ALL, MISSED);
    }

    @Override
    public void findView(View root) {
        groupText = root.findViewById(R.id.group_text);
        clearButton = root.findViewById(R.id.clear_text);
        recyclerView = root.findViewById(R.id.recycler_view);
        adapter = new CallLogAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Set here, before the first refreshList in onResume, so that setDiffNewData can compare
        // old and new rows with it.
        adapter.setDiffCallback(new DiffSortCallback());

        refreshLayout = root.findViewById(R.id.srL);
        initRefresh();
        clearButton.setOnClickListener(this::showClearDialog);
        bindGroupClick();
    }

    /**
     * Runs on the main thread because refreshList touches views. Any PriorityHolder post triggers
     * a full rebuild; its priority is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(PriorityHolder event) {
        Logger.info("CallLogChangeEvent result=%d", event.getPriority());
        refreshList();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                // With no rows shown, the spinner is started through autoRefresh(false) and a
                // server sync is requested. The rows are rebuilt later, when a PriorityHolder
                // event arrives.
                if (adapter.getData().size() == 0) {
                    refreshLayout.autoRefresh(false);
                    CallLogManager.getInstance().syncCdrFromServer();
                    return;
                }
                refreshList();
            }
        });
        // Touch tracking on the refresh layout is forwarded to the global bus as a
        // TrackTouchEvent.
        refreshLayout.setTrackTouch(CallLogFragment::postRefreshEvent);
    }

    private static void postRefreshEvent() {
        EventBus.getDefault().post(new TrackTouchEvent());
    }

    private void showClearDialog(View v) {
        DialogUtils.showDialog(activity, R.string.dlg_btn_clear, R.string.delete_all_call_logs_prompt, R.string.br_delete, 0,
                this::onClearConfirmed, null, true);
    }

    private void onClearConfirmed(DialogInterface dialog, int which) {
        // After every record is deleted, only the button state is recomputed: it hides when the
        // manager reports an empty log, and the list itself is not rebuilt here.
        CallLogManager.getInstance().deleteAllCdr();
        updateClearButton();
    }

    private void updateClearButton() {
        boolean empty = CallLogManager.getInstance().isCallLogEmpty();
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        clearButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extension status observer runs only while the fragment is resumed; onPause stops it.
        ExtensionStatusManager.getInstance().startStatusObserveService();
        if (adapter.getData().size() == 0) {
            refreshLayout.autoRefresh(false);
            CallLogManager.getInstance().syncCdrFromServer();
        } else {
            refreshList();
        }
        // onResume can run many times, so registration is guarded; because onPause unregisters,
        // events are handled only while the fragment is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        EventBus.getDefault().unregister(this);
        // Ends a pull-to-refresh that is still spinning, since after unregistering no event will
        // reach refreshList and its refreshComplete call.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    private void refreshList() {
        // Order matters: rows are rebuilt before the adapter gets them, and switchStateView reads
        // the adapter's new row count to choose between the footer and the empty view.
        buildGroups();
        updateClearButton();
        if (Objects.equals(selectedGroup, ALL)) {
            // The tab lists are cleared on every rebuild, so the adapter receives the result of
            // ListUtils.copy rather than the field itself.
            adapter.setDiffNewData((ArrayList) ListUtils.copy(firstTabItems));
        } else {
            adapter.setDiffNewData((ArrayList) ListUtils.copy(secondTabItems));
        }
        switchStateView();
    }

    private void switchStateView() {
        int fetchCdrResult = CallLogManager.getInstance().getSyncStatus();
        Logger.debug("CallLogFragment switchStateView fetchCdrResult=%d", fetchCdrResult);

        // Stops any refresh spinner, whatever the outcome.
        refreshLayout.refreshComplete();
        if (adapter.getData().size() > 0) {
            // When rows are present, a padding footer goes in at footer index 0, and the list
            // scrolls to the top 300 ms later.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_padding, recyclerView, false);
            adapter.setFooterView(inflate, 0);
            new Handler().postDelayed(this::scrollToTop, 300);
        } else {
            // A status of 1, or of -1 while the network is unavailable, shows the error layout,
            // whose tap retries a sync. Any other status shows the sync-empty layout, whose tap
            // only posts a TrackTouchEvent.
            if (fetchCdrResult == 1 || (fetchCdrResult == -1 && !NetworkUtils.isNetworkAvailable(App.getInstance().getContext()))) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.state_load_result_err, recyclerView, false);
                adapter.setEmptyView(emptyView);
                emptyView.setOnClickListener(this::onEmptyRetry);
            } else {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.state_empty_sync, recyclerView, false);
                adapter.setEmptyView(emptyView);
                emptyView.setOnClickListener(v -> requestRefresh(v));
            }
        }
    }

    private void onEmptyRetry(View v) {
        // The sync waits 400 ms, while the TrackTouchEvent goes out at once.
        postDelayed(CallLogFragment::fetchCdr, 400);
        postRefreshEvent();
    }

    private static void requestRefresh(View v) {
        postRefreshEvent();
    }

    private static void fetchCdr() {
        CallLogManager.getInstance().syncCdrFromServer();
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    private void buildGroups() {
        // Both tab lists are rebuilt from one snapshot of the manager's records. The grouping with
        // false fills the all-calls rows and the grouping with true fills the missed rows.
        firstTabItems.clear();
        secondTabItems.clear();
        ArrayList<CallLogModel> originList = new ArrayList<>(CallLogManager.getInstance().getCallLogList());
        ArrayList<ArrayList<CallLogModel>> allGroups = CallLogManager.getInstance().groupCallLogs(originList, false);
        ArrayList<ArrayList<CallLogModel>> missedGroups = CallLogManager.getInstance().groupCallLogs(originList, true);
        int allCount = allGroups.size();
        int missedCount = missedGroups.size();

        if (allCount > 0) {
            // Each group becomes one row whose name, pinyin, sort letters and number come from the
            // group's first record, so every group must hold at least one record. The whole group
            // is stored as the row's object, with item type 2.
            for (ArrayList<CallLogModel> list : allGroups) {
                SortModel sortModel = new SortModel();
                sortModel.setName(list.get(0).getName());
                sortModel.setPinyinModel(list.get(0).getSortModel().getPinyinModel());
                sortModel.setSortLetters(list.get(0).getSortModel().getSortLetters());
                sortModel.setNumber(list.get(0).getNumber());
                sortModel.setObject(list);
                sortModel.setItemType(2);
                firstTabItems.add(sortModel);
            }
            // Only the final row is flagged last; with 3 groups, that is index 2. An empty
            // grouping skips this and leaves the list empty.
            firstTabItems.get(allCount - 1).setLast(true);
        }

        if (missedCount > 0) {
            for (ArrayList<CallLogModel> list : missedGroups) {
                SortModel sortModel = new SortModel();
                sortModel.setName(list.get(0).getName());
                sortModel.setPinyinModel(list.get(0).getSortModel().getPinyinModel());
                sortModel.setSortLetters(list.get(0).getSortModel().getSortLetters());
                sortModel.setNumber(list.get(0).getNumber());
                sortModel.setObject(list);
                sortModel.setItemType(2);
                secondTabItems.add(sortModel);
            }

            secondTabItems.get(missedCount - 1).setLast(true);
        }
    }

    private void bindGroupClick() {
        groupText.setOnClickListener(this::showGroupPopup);
    }

    private void showGroupPopup(View anchor) {
        // A fresh option list is built on each open so the check mark follows selectedGroup. The
        // callback captures the same list to map the tapped index back to a label.
        List<GroupItem> groupItems = buildGroupOptions();
        new com.lxj.xpopup.XPopup.Builder(anchor.getContext())
                .hasShadowBg(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new GroupPopupView(anchor.getContext(), groupItems, index -> onGroupSelected(groupItems, index)))
                .show();
    }

    private void onGroupSelected(List<GroupItem> groupItems, int index) {
        // Picking the label that is already current still rebuilds the list.
        selectedGroup = groupItems.get(index).getLabel();
        groupText.setText(selectedGroup);
        refreshList();
    }

    private List<GroupItem> buildGroupOptions() {
        List<GroupItem> groupItems = new ArrayList<>();
        // One option per label, in groupList order; only the option equal to selectedGroup is
        // checked.
        for (String group : groupList) {
            if (Objects.equals(group, selectedGroup)) {
                groupItems.add(new GroupItem(group, true));
            } else {
                groupItems.add(new GroupItem(group, false));
            }
        }
        return groupItems;
    }
}
