/*
 * Shows the synced call logs as grouped rows for picking a number, with a filter popup that
 * switches between an all list and a missed list. findView reads the "type" argument, finds the
 * views, fills both row lists once from PSeriesSyncManager, then attaches the adapter. The filter
 * state is held in currentTab and selectedLabel, and onResume uses currentTab to bind the matching
 * list again. Extension status listening starts in onResume and stops in onPause.
 */
package com.jaltalin.linkus.business.call.selectNumber;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sync.PSeriesSyncManager;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.ContactItem;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;
import com.jaltalin.linkus.widget.popup.group.GroupPopupItem;

import status.ExtensionStatusManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 选择呼叫号码
 * 通话记录列表
 */
public class InCallHistoryFragment extends BaseFragment {

    /**
     * 1 binds primaryItems and 2 binds secondaryItems; onResume binds nothing for any other value.
     */
    public int currentTab = 1; // 1:所有  2:未接
    private RecyclerView recyclerView;
    private LinearLayout filterLayout;
    private TextView filterText;

    // 列表
    private InCallHistoryAdapter adapter;
    /**
     * Stays 0 when there are no arguments or no "type" key; it is handed to the adapter's
     * provider.
     */
    private int type;

    // 所有列表
    private ArrayList<ContactItem> primaryItems = new ArrayList<>();
    // 未接
    private ArrayList<ContactItem> secondaryItems = new ArrayList<>();

    /**
     * Both labels are resolved when the fragment is constructed and also serve as filter keys,
     * because onFilterSelected compares the chosen name with allLabel.
     */
    private String allLabel = App.getInstance().getContext().getString(R.string.common_all);
    private String missedLabel = App.getInstance().getContext().getString(R.string.mwi_missed);
    /**
     * The list order sets the popup order: index 0 is all and index 1 is missed.
     */
    private List<String> filterLabels = Arrays.asList(allLabel, missedLabel);
    /**
     * Starts on all, matching currentTab 1.
     */
    private String selectedLabel = allLabel;


    public InCallHistoryFragment() {
        super(R.layout.fragment_incall_history);
    }

    @Override
    public void findView(View view) {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        // Each view creation starts on the all list.
        currentTab = 1;
        recyclerView = view.findViewById(R.id.recycle_view);
        filterLayout = view.findViewById(R.id.ll_filter);
        filterText = view.findViewById(R.id.tv_filter);

        bindClickListeners();

        // Both lists are filled only here; onResume binds them again but does not reload them.
        loadCallGroups();

        // showPrimaryList and showSecondaryList dereference adapter, so they need this assignment
        // first.
        adapter = new InCallHistoryAdapter(activity, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        initActionBar();
        // Light theme gets a white status bar with dark icons; dark theme clears the light-icon
        // mode.
        if (!ThemeUtils.isDarkMode(activity)) {
            StatusBarUtil.setStatusBarColor2(activity, ContextCompat.getColor(activity, R.color.color_white), 1);
            StatusBarUtil.setStatusBarLightMode(activity);
        } else {
            StatusBarUtil.clearStatusBarLightMode(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startListening in onResume, so updates are received only while the fragment
        // is resumed.
        ExtensionStatusManager.getInstance().stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startListening();
        if (currentTab == 1) {
            showPrimaryList();
        } else if (currentTab == 2) {
            showSecondaryList();
        }
    }

    /**
     * 加载并分组通话记录
     */
    private void loadCallGroups() {
        // A new ArrayList copies the logs, so both groupings work from the same snapshot.
        ArrayList<CallLogModel> callLogs = new ArrayList<>(PSeriesSyncManager.getInstance().getCallLogs());

        ArrayList<ArrayList<CallLogModel>> primaryGroups =
                PSeriesSyncManager.getInstance().groupCallLogs(callLogs, false);
        ArrayList<ArrayList<CallLogModel>> secondaryGroups =
                PSeriesSyncManager.getInstance().groupCallLogs(callLogs, true);

        int primaryCount = primaryGroups.size();
        int secondaryCount = secondaryGroups.size();

        // Clearing first keeps a repeated call from adding duplicate rows.
        primaryItems.clear();
        secondaryItems.clear();
        // The guard is needed because get(count - 1) on an empty list throws; with 3 groups, rows
        // 0 to 2 are built and row 2 is marked last.
        if (primaryCount > 0) {
            for (ArrayList<CallLogModel> group : primaryGroups) {
                // The first log of a group supplies the row's name, sort key, sort letter and
                // number, and the whole group is kept on the row.
                ContactItem item = new ContactItem();
                item.setName(group.get(0).getName());
                item.setSortKey(group.get(0).getSortModel().getSortKey());
                item.setSortLetter(group.get(0).getSortModel().getSortLetter());
                item.setNumber(group.get(0).getNumber());
                item.setCallLogs(group);
                primaryItems.add(item);
            }
            primaryItems.get(primaryCount - 1).setLast(true);
        }

        if (secondaryCount > 0) {
            for (ArrayList<CallLogModel> group : secondaryGroups) {
                ContactItem item = new ContactItem();
                item.setName(group.get(0).getName());
                item.setSortKey(group.get(0).getSortModel().getSortKey());
                item.setSortLetter(group.get(0).getSortModel().getSortLetter());
                item.setNumber(group.get(0).getNumber());
                item.setCallLogs(group);
                secondaryItems.add(item);
            }
            secondaryItems.get(secondaryCount - 1).setLast(true);
        }
    }

    private void bindClickListeners() {
        filterLayout.setOnClickListener(this::showFilterPopup);
    }

    private List<GroupPopupItem> buildFilterItems() {
        List<GroupPopupItem> items = new ArrayList<>();
        for (String label : filterLabels) {
            // Exactly one item is marked selected as long as selectedLabel equals one of the
            // labels.
            if (Objects.equals(label, selectedLabel)) {
                items.add(new GroupPopupItem(label, true));
            } else {
                items.add(new GroupPopupItem(label, false));
            }
        }
        return items;
    }

    private void onFilterSelected(List<GroupPopupItem> items, int pos) {
        // pos indexes the same items list the popup was built from; any label other than allLabel
        // selects the missed list.
        selectedLabel = items.get(pos).getName();
        filterText.setText(selectedLabel);
        if (Objects.equals(allLabel, selectedLabel)) {
            currentTab = 1;
            showPrimaryList();
        } else {
            currentTab = 2;
            showSecondaryList();
        }
    }

    /**
     * 顶部筛选
     */
    private void showFilterPopup(View view) {
        List<GroupPopupItem> groups = buildFilterItems();
        // The popup content is a GroupPopupView over the built items, and its callback passes back
        // the tapped index.
        new c2.a_2.a_3(view.getContext())
                .n(false).j(true)
                .l(true)
                .f(new GroupPopupView(view.getContext(), groups, pos -> {
                    onFilterSelected(groups, pos);
                }))
                .I();
    }

    private void onBackClick(View view) {
        activity.getSupportFragmentManager().popBackStack();
    }

    public void showPrimaryList() {
        adapter.setList(primaryItems);
        // Every row is redrawn after the list is swapped.
        adapter.notifyDataSetChanged();
    }

    public void showSecondaryList() {
        adapter.setList(secondaryItems);
        adapter.notifyDataSetChanged();
    }

    public void initActionBar() {
        setBack(R.drawable.ico_common_back, this::onBackClick);
        setActionBarTitle(R.string.call_history);
    }
}
