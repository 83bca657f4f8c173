/*
 * Shows the call history as a list that can be switched between all calls and missed calls.
 * refreshList takes the logs from PSeriesSyncManager and groups them twice into two ContactItem
 * lists. It hands the list chosen by mType to CallLogAdapter's diff update, then switchStateView
 * picks a footer, a loading view or an empty view. Refreshes come from onResume, pull-to-refresh,
 * the filter popup and PriorityHolder events, which arrive only between onResume and onPause
 * because the fragment registers with EventBus in one and unregisters in the other. findView
 * creates the adapter and views that every other method uses.
 */
package com.jaltalin.linkus.business.main.dial;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;

import c6.PSeriesSyncManager;

import org.greenrobot.eventbus.EventBus;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.ContactItem;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import h6.ExtensionStatusManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.event.PriorityHolder;
import event.DismissKeyboardEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

/**
 * 类的描述：历史呼叫界面
 */
public class CallLogFragment extends BaseTabFragment {

    /**
     * The labels are read from resources when the fragment is constructed. mType always holds one
     * of them and the filter is picked by string equality, so popup item names must match these
     * texts exactly.
     */
    private final String FILTER_ALL = App.getInstance().getContext().getString(R.string.all);
    private final String FILTER_MISSED = App.getInstance().getContext().getString(R.string.missed_call);
    /**
     * This order is the order of the entries in the filter popup.
     */
    private final List<String> filterList = Arrays.asList(FILTER_ALL, FILTER_MISSED);
    private LinearLayout llGroup;
    private TextView tvGroup;
    private VerticalRecyclerView recyclerView;
    private CallLogAdapter adapter;
    private LinearLayout llClear;
    private TrackRefreshLayout refreshLayout;
    /**
     * Starts at FILTER_ALL, so the full history shows until another entry is picked.
     */
    private String mType = FILTER_ALL;//呼叫类型
    /**
     * Both lists are cleared and refilled on each buildCallLogItems; the adapter is fed from them
     * and they are never edited row by row.
     */
    private ArrayList<ContactItem> mCallLogDatas = new ArrayList<>();
    private ArrayList<ContactItem> mMissedCallLogDatas = new ArrayList<>();

    public CallLogFragment() {
        super(R.layout.fragment_log);
    }

    /**
     * Builds the popup entries in filterList order and selects the one equal to mType; with mType
     * == FILTER_MISSED the result is [all: false, missed: true].
     */
    private List<GroupItem> getSimpleDataList() {
        List<GroupItem> list = new ArrayList<>();
        for (String text : filterList) {
            if (Objects.equals(text, mType)) {
                list.add(new GroupItem(text, true));
            } else {
                list.add(new GroupItem(text, false));
            }
        }
        return list;
    }

    private void buildCallLogItems() {
        mCallLogDatas.clear();
        mMissedCallLogDatas.clear();
        // Both groupings read this single snapshot, so the all and missed lists come from the same
        // set of records.
        ArrayList<CallLogModel> logList = new ArrayList<>(PSeriesSyncManager.getInstance().getCallLogs());
        ArrayList<ArrayList<CallLogModel>> callLogModels = PSeriesSyncManager.getInstance().groupCallLogs(logList, false);
        // The second grouping, called with true, is the one that feeds the missed filter.
        ArrayList<ArrayList<CallLogModel>> missedCallLogModels = PSeriesSyncManager.getInstance().groupCallLogs(logList, true);
        int logSize = callLogModels.size();
        int missedLogSize = missedCallLogModels.size();
        if (logSize > 0) {
            for (ArrayList<CallLogModel> item : callLogModels) {
                // Each group becomes one row: its first record supplies the name, sort data and
                // number, the whole group is kept as the row's data, and type 2 matches what
                // CallLogAdapter reports.
                ContactItem contactItem = new ContactItem();
                contactItem.setName(item.get(0).getName());
                contactItem.setPinyinModel(item.get(0).getSortModel().getPinyinModel());
                contactItem.setSortLetters(item.get(0).getSortModel().getSortLetters());
                contactItem.setNumber(item.get(0).getNumber());
                contactItem.setData(item);
                contactItem.setType(2);
                mCallLogDatas.add(contactItem);
            }
            // Only the final row is flagged as last; with no groups this is skipped, so
            // get(logSize - 1) is never reached on an empty list.
            mCallLogDatas.get(logSize - 1).setLast(true);
        }
        if (missedLogSize > 0) {
            for (ArrayList<CallLogModel> item : missedCallLogModels) {
                ContactItem contactItem = new ContactItem();
                contactItem.setName(item.get(0).getName());
                contactItem.setPinyinModel(item.get(0).getSortModel().getPinyinModel());
                contactItem.setSortLetters(item.get(0).getSortModel().getSortLetters());
                contactItem.setNumber(item.get(0).getNumber());
                contactItem.setData(item);
                contactItem.setType(2);
                mMissedCallLogDatas.add(contactItem);
            }
            mMissedCallLogDatas.get(missedLogSize - 1).setLast(true);
        }
    }

    private void initEvent() {
        llGroup.setOnClickListener(this::onGroupClicked);
    }


    /**
     * 更新清空按钮显示状态
     */
    private void updateClearBtnState() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        boolean isCallLogEmpty = PSeriesSyncManager.getInstance().isCallLogEmpty();
        llClear.setVisibility(isCallLogEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                // With nothing shown yet, the spinner is started and a fetch is requested;
                // otherwise the already stored logs are just rebuilt.
                if (adapter.getData().size() == 0) {
                    refreshLayout.autoRefresh(false);
                    fetchCallLogs();
                } else {
                    refreshList();
                }
            }
        });
        // Touching the refresh layout posts a DismissKeyboardEvent.
        refreshLayout.setTrackTouch(CallLogFragment::onTrackTouch);
    }

    /**
     * Clears the stored logs and hides the clear button; the list itself is not rebuilt in this
     * method.
     */
    private void onClear(DialogInterface dialog, int which) {
        PSeriesSyncManager.getInstance().clearCallLogs();
        updateClearBtnState();
    }

    /**
     * 清空通话记录按钮监听
     */
    private void initListener() {
        llClear.setOnClickListener(v -> {
            // Asks for confirmation first; onClear is passed as the dialog's listener.
            DialogUtils.showDialog(activity, 0, R.string.clear_history_all, R.string.no, R.string.yes, this::onClear, null, true);
        });
    }

    private void onDialingSelected(List GroupItems, int position) {
        // The chosen entry's name becomes both mType and the header text, then the list is rebuilt
        // for that filter.
        mType = ((GroupItem) (GroupItems.get(position))).getName();
        tvGroup.setText(mType);
        refreshList();
    }

    private void onGroupClicked(View v) {
        List list = getSimpleDataList();
        // The popup has no shadow and closes on back or an outside touch; its callback position
        // indexes the same list that was passed in.
        new XPopup.Builder(v.getContext()).hasShadowBg(false).dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(new GroupPopupView(v.getContext(), list, position -> {
            onDialingSelected(list, position);
        })).show();
    }

    private static void onTrackTouch() {
        postRefreshEvent();
    }

    /**
     * Posts a DismissKeyboardEvent on the default EventBus; no data is reloaded here.
     */
    private static void postRefreshEvent() {
        EventBus.getDefault().post(new DismissKeyboardEvent());
    }

    /**
     * Order matters: the lists are rebuilt first, the clear button follows the stored logs, the
     * list matching mType goes to the adapter's diff, and switchStateView last reads the adapter's
     * new data size.
     */
    private void refreshList() {
        buildCallLogItems();
        updateClearBtnState();
        if (Objects.equals(mType, FILTER_ALL)) {
            adapter.setDiffNewData((ArrayList<ContactItem>) ListUtils.deepCopy(mCallLogDatas));
        } else {
            adapter.setDiffNewData((ArrayList<ContactItem>) ListUtils.deepCopy(mMissedCallLogDatas));
        }
        switchStateView();
    }

    /**
     * The refresh spinner is stopped in every case. With rows present, a no-more-data footer is
     * added and the list scrolls to the top after 300 ms instead of at once.
     */
    private void switchStateView() {
        int fetchCdrResult = PSeriesSyncManager.getInstance().getFetchCdrResult();
        Logger.debug("CallLogFragment switchStateView fetchCdrResult=%d", fetchCdrResult);
        refreshLayout.refreshComplete();
        if (adapter.getData().size() > 0) {
            View footerView = getLayoutInflater().inflate(R.layout.layout_no_more_data, recyclerView, false);
            adapter.setFooterView(footerView, 0);
            new Handler().postDelayed(this::scrollToTop, 300);
            return;
        }
        // The loading layout is shown unless the result is 1, or is -1 while the network is
        // unavailable. For example, 0 gives loading, 1 gives empty, -1 offline gives empty and -1
        // online gives loading.
        if (fetchCdrResult != 1 && (fetchCdrResult != -1 || NetworkUtils.isNetworkAvailable(App.getInstance().getContext()))) {
            View emptyView = getLayoutInflater().inflate(R.layout.layout_log_loading, recyclerView, false);
            adapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(CallLogFragment::onClickEmptyView);
        } else {
            View emptyView = getLayoutInflater().inflate(R.layout.layout_log_empty, recyclerView, false);
            adapter.setEmptyView(emptyView);
            // Only the empty layout retries on click; the loading layout just dismisses the
            // keyboard.
            emptyView.setOnClickListener(this::onEmptyViewClicked);
        }
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    private void onEmptyViewClicked(View view) {
        // The fetch is delayed 400 ms, while the keyboard event is posted at once.
        postDelayed(CallLogFragment::fetchCallLogs, 400);
        postRefreshEvent();
    }

    private static void onClickEmptyView(View view) {
        postRefreshEvent();
    }

    private static void fetchCallLogs() {
        PSeriesSyncManager.getInstance().fetchCallLogs();
    }

    /**
     * 初始化视图
     */
    @Override
    public void findView(View view) {
        llGroup = view.findViewById(R.id.ll_group);
        tvGroup = view.findViewById(R.id.tv_group);

        llClear = view.findViewById(R.id.ll_clear);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new CallLogAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setDiffCallback(new DiffSortCallback());

        refreshLayout = view.findViewById(R.id.refreshLayout);
        initRefresh();

        initListener();
        initEvent();
    }

    /**
     * Delivered on the main thread, so refreshList may touch views; the priority value is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(PriorityHolder event) {
        Logger.info("CallLogChangeEvent result=%d", event.getPriority());
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();

        ExtensionStatusManager.getInstance().pause();
        // Paired with registration in onResume, so events fired while paused are missed; onResume
        // rebuilds the list to catch up.
        EventBus.getDefault().unregister(this);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ExtensionStatusManager.getInstance().resume();
        // Same rule as pull-to-refresh: fetch when nothing is shown, otherwise rebuild from the
        // stored logs.
        if (adapter.getData().size() == 0) {
            refreshLayout.autoRefresh(false);
            fetchCallLogs();
        } else {
            refreshList();
        }
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
