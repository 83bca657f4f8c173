/*
 * Shows call-log history grouped two ways, with a popup of two labels choosing which grouping the
 * list shows. loadCallLogs builds both row lists once per view creation from one copy of
 * CallLogManager's list, grouped by groupCallLogs with false and with true. Choosing a label sets
 * currentTab and rebinds the adapter, and onResume rebinds the tab named by currentTab. findView
 * must run before showFirstTab or showSecondTab, since it creates historyAdapter.
 */
package com.jaltalin.linkus.business.calllog.offline.history;

import android.os.BaseBundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts2.ExtensionStatusManager;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;
import com.jaltalin.linkus.widget.popup.group.GroupItem;

import app.calllog.CallLogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import com.lxj.xpopup.XPopup;

/**
 * @Description: 离线来电记录
 */
public class InCallHistoryFragment extends BaseFragment {

    /**
     * 1 shows the first list and 2 the second; any other value makes onResume rebind nothing.
     */
    public int currentTab = 1;
    /**
     * Filled in place by loadCallLogs and handed to the adapter by the show methods.
     */
    private final ArrayList<SortModel> firstTabItems = new ArrayList<>();
    private final ArrayList<SortModel> secondTabItems = new ArrayList<>();

    //适配器
    private InCallHistoryAdapter historyAdapter;

    //类型
    private int callType;

    //筛选视图
    private LinearLayout filterLayout;
    private TextView filterText;

    //标签
    private final String firstTabLabel;
    private final String secondTabLabel;
    private String selectedLabel;
    private final List<String> tabLabels;

    /**
     * Labels come from the application context at construction; tabLabels keeps first then second,
     * which is the popup order.
     */
    public InCallHistoryFragment() {
        super(R.layout.fragment_incall_history);
        firstTabLabel = App.getInstance().getContext().getString(R.string.in_call_history_tab_local);
        secondTabLabel = App.getInstance().getContext().getString(R.string.in_call_history_tab_online);
        selectedLabel = firstTabLabel;
        tabLabels = Arrays.asList(firstTabLabel, secondTabLabel);
    }

    /**
     * Checks the entry equal to selectedLabel: with the second label selected the items are
     * (first, false) and (second, true).
     */
    private List<GroupItem> buildPopupItems() {
        List<GroupItem> items = new ArrayList<>();
        for (String tab : tabLabels) {
            if (Objects.equals(tab, selectedLabel)) {
                items.add(new GroupItem(tab, true));
            } else {
                items.add(new GroupItem(tab, false));
            }
        }
        return items;
    }

    private void loadCallLogs() {
        // Both groupCallLogs calls receive this one copy rather than the manager's list.
        ArrayList<CallLogModel> copy = new ArrayList<>(CallLogManager.getInstance().getCallLogList());
        ArrayList<ArrayList<CallLogModel>> firstGrouped = CallLogManager.getInstance().groupCallLogs(copy, false);
        ArrayList<ArrayList<CallLogModel>> secondGrouped = CallLogManager.getInstance().groupCallLogs(copy, true);
        int sizeOne = firstGrouped.size();
        int sizeTwo = secondGrouped.size();

        // The list items are cleared before the rows are appended, so calling this again rebuilds
        // them.
        firstTabItems.clear();
        secondTabItems.clear();
        if (sizeOne > 0) {
            for (ArrayList<CallLogModel> one : firstGrouped) {
                // Each group becomes one row named and sorted by its first entry, with the whole
                // group kept as the row's object; an empty group would fail on get(0).
                SortModel model = new SortModel();
                model.setName(one.get(0).getName());
                model.setPinyinModel(one.get(0).getSortModel().getPinyinModel());
                model.setSortLetters(one.get(0).getSortModel().getSortLetters());
                model.setNumber(one.get(0).getNumber());
                model.setObject(one);
                firstTabItems.add(model);
            }
            // Marks the final row: with 3 groups, index 2 gets setLast(true). The size check
            // avoids get(-1) when there are no groups.
            firstTabItems.get(sizeOne - 1).setLast(true);
        }

        if (sizeTwo > 0) {
            for (ArrayList<CallLogModel> two : secondGrouped) {
                SortModel model = new SortModel();
                model.setName(two.get(0).getName());
                model.setPinyinModel(two.get(0).getSortModel().getPinyinModel());
                model.setSortLetters(two.get(0).getSortModel().getSortLetters());
                model.setNumber(two.get(0).getNumber());
                model.setObject(two);
                secondTabItems.add(model);
            }
            secondTabItems.get(sizeTwo - 1).setLast(true);
        }
    }

    private void bindFilterClick() {
        filterLayout.setOnClickListener(this::showFilterPopup);
    }

    private void onFilterSelected(List<GroupItem> items, int position) {
        // The label comes from the items list the popup was built with, so position indexes that
        // same list.
        String label = items.get(position).getLabel();
        selectedLabel = label;
        filterText.setText(label);
        // The tab is chosen by label, and currentTab is updated so onResume shows the same tab.
        if (Objects.equals(firstTabLabel, selectedLabel)) {
            currentTab = 1;
            showFirstTab();
        } else {
            currentTab = 2;
            showSecondTab();
        }
    }

    private void showFilterPopup(View view) {
        List<GroupItem> items = buildPopupItems();
        // A new popup is built on each click and destroyed on dismiss, so its checked state always
        // reflects selectedLabel.
        new XPopup.Builder(view.getContext()).hasShadowBg(false).isDestroyOnDismiss(true).dismissOnTouchOutside(true).asCustom(
                new GroupPopupView(view.getContext(), items, position -> onFilterSelected(items, position))
        ).show();
    }

    @Override
    public void findView(View view) {
        // Without arguments callType stays 0; Bundle.getInt also returns 0 when "type" is absent.
        BaseBundle arguments = getArguments();
        if (null != arguments) {
            callType = arguments.getInt("type");
        }
        // 初始显示第一个标签
        currentTab = 1;

        RecyclerView recyclerView = view.findViewById(R.id.rv_in_call_history);
        filterLayout = view.findViewById(R.id.ll_filter);
        filterText = view.findViewById(R.id.tv_filter);
        bindFilterClick();
        // Both lists are filled before the adapter exists, but rows reach the adapter only through
        // onResume or a filter choice.
        loadCallLogs();

        //适配器初始化
        historyAdapter = new InCallHistoryAdapter(activity, callType);
        //设置放置View的容器，同时设置布局样式
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(historyAdapter);

        setupActionBar();

        // In dark mode the status bar takes the toolbar color and light mode is cleared; otherwise
        // light status-bar mode is set.
        if (ThemeUtils.isDarkMode(activity)) {
            StatusBarUtil.setStatusBarColor2(activity, ContextCompat.getColor(activity, R.color.toolbar_background), 1);
            StatusBarUtil.clearStatusBarLightMode(activity);
        } else {
            StatusBarUtil.setStatusBarLightMode(activity);
        }
    }

    public void showFirstTab() {
        historyAdapter.setList(firstTabItems);
        historyAdapter.notifyDataSetChanged();
    }

    public void showSecondTab() {
        historyAdapter.setList(secondTabItems);
        historyAdapter.notifyDataSetChanged();
    }

    public void setupActionBar() {
        setBack(R.drawable.ic_title_back, this::onBackClick);
        setActionBarTitle(R.string.in_call_history_title);
    }

    private void onBackClick(View view) {
        // Back leaves by popping the activity's fragment back stack.
        activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Status observing runs only while the fragment is resumed.
        ExtensionStatusManager.getInstance().stopStatusObserveService();
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
        // Lists are not reloaded here; the lists built in findView are bound again.
        if (currentTab == 1) {
            showFirstTab();
        } else if (currentTab == 2) {
            showSecondTab();
        }
    }
}
