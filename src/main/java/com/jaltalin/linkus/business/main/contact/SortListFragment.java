/*
 * Provides a base fragment for an alphabetic contact list with a side letter bar, a floating group
 * header, a title and count header with a filter badge, and a filter popup. findView gets the
 * adapter from createAdapter and wires the layout manager, the floating-header decoration and the
 * listeners. Subclasses supply the title, the count text, the filter type, the popup and the data.
 * loadData runs loadSortData in a BackgroundTask, hands the result to the adapter, whose update
 * callback reaches onDataUpdated, and then refreshes the header. When scrolling stops, the side
 * bar's current letter is updated, and touching a letter jumps to the first item with that letter.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.downtail.plus.decorations.FloaterItemDecoration;
import com.downtail.plus.decorations.FloaterView;
import com.github.nukc.stateview.StateView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import log.Logger;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.libs.widget.alphalistview.QuickSideBarTipsView;
import com.jaltalin.linkus.libs.widget.alphalistview.SideBar;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SortListFragment extends BaseTabFragment {
    RecyclerView recyclerView = null;
    private SideBar sideBar = null;
    private QuickSideBarTipsView tipsView = null;

    protected SortAdapter adapter = null;

    /**
     * These values are compared with getSelectedType in updateHeader. All hides the badge, one
     * shows it blue, and any other value shows it orange.
     */
    protected int selectTypeAll = 0x00;
    protected int selectTypeOne = 0x01;
    protected int selectTypeMulti = 0x02;

    /**
     * Holds the count text shown while a load is running. It starts as "0" and is refreshed after
     * each load.
     */
    private String totalCount = "0";
    private TextView titleView;
    private TextView countView;
    private TextView badgeView;
    private LinearLayout filterLayout;
    public StateView stateView;
    private LinearLayoutManager layoutManager;
    private BackgroundTask<Void, Void, ContactsLoadResult> loadTask;

    com.chad.library.adapter.base.f.e_2 footerAdapter = null;

    public SortListFragment() {
        super(R.layout.fragment_contact);
    }

    /**
     * 绑定适配器数据加载监听
     */
    private void bindAdapterListener() {
        if (adapter != null) {
            adapter.setUpdateListener(dataUpdateListener);
        }
    }

    // 函数: 更新首字母列表
    private void updateCurrentLetter() {
        // An empty list has no first item to read a letter from.
        if (adapter.getData().size() == 0) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        BaseNode item = adapter.getItem(first);
        // The list must hold only AlphaListItem or AlphaListItem2 nodes, because anything else
        // fails the second cast.
        String letter = item instanceof AlphaListItem ? ((AlphaListItem) item).getLetter() : ((AlphaListItem2) item).getLetter();
        sideBar.setCurrentLetter(letter);
    }

    private RecyclerView.ItemDecoration createFloaterDecoration() {
        FloaterView floaterDecoration = FloaterView.init(recyclerView);
        // Header view type 0 uses the floating header layout.
        floaterDecoration.addTypeView(0, R.layout.item_contacts_side_floater_header);
        floaterDecoration.setOnBindViewListener((view, headerPos) -> {
            int first = layoutManager.findFirstVisibleItemPosition();
            // When the first visible item is a group title (AlphaListItem), the floating header
            // shows that title. Otherwise it shows the title at headerPos, but only once that
            // position has scrolled above the first visible row.
            if (adapter.getItem(first) instanceof AlphaListItem) {
                bindFloaterHeader(view, first);
            } else {
                if (first > headerPos) {
                    bindFloaterHeader(view, headerPos);
                }
            }
        });
        return new FloaterItemDecoration(adapter, floaterDecoration);
    }

    @Override
    public void findView(View view) {
        Bundle args = getArguments();
        // Missing arguments fall back to 0, the same value as selectTypeAll.
        int selectType = args != null ? args.getInt("select_type", 0) : 0;
        sideBar = view.findViewById(R.id.side_bar);
        tipsView = view.findViewById(R.id.tips_side_bar);
        recyclerView = view.findViewById(R.id.rv_contacts);
        // The StateView wraps the list so the loading, retry and empty views can take its place.
        stateView = StateView.inject(recyclerView);

        titleView = view.findViewById(R.id.tv_header_title);
        countView = view.findViewById(R.id.tv_header_count);
        badgeView = view.findViewById(R.id.tv_badge);

        filterLayout = view.findViewById(R.id.ll_filter);

        adapter = createAdapter(selectType);
        layoutManager = new LinearLayoutManager(getLifecycleActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is added after createAdapter because FloaterItemDecoration takes the
        // adapter.
        recyclerView.addItemDecoration(createFloaterDecoration());
        recyclerView.setAdapter(adapter);

        sideBar.setVisibility(getSideBarVisibility());
        tipsView.setVisibility(getSideBarVisibility());

        setListener();
    }

    /**
     * 加载数据并计算总量
     */
    public void loadData(final int selectType) {
        // Only one load runs at a time; a call while a task is pending cancels that task so the
        // newer selectType is the one loaded.
        if (loadTask != null) {
            // A pending task is cancelled so only the newest selectType is loaded.
            loadTask.cancel(false);
            loadTask = null;
        }
        if (loadTask == null) {
            loadTask = new BackgroundTask<Void, Void, ContactsLoadResult>() {
                @Override
                protected void onPostExecute(ContactsLoadResult loadResult) {
                    super.onPostExecute(loadResult);
                    // Clears the field only if it still points to this task, so a newer task
                    // started meanwhile is not lost.
                    if (loadTask == this) {
                        loadTask = null;
                    }
                    // applyData reaches adapter.updateData, which calls onDataUpdated before the
                    // count text is read on the next line.
                    applyData(loadResult);

                    totalCount = getTotalCountText();
                    updateHeader();
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    if (loadTask == this) {
                        loadTask = null;
                    }
                }

                @Override
                protected ContactsLoadResult doInBackground(Void... voids) {
                    Logger.d("updateData");
                    return loadSortData(selectType);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // While loading, the title and the last known count are shown, and an empty
                    // count text shows "(0)".
                    String titleStr = getTitleText();
                    countView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(totalCount)) {
                        countView.setText("(" + totalCount + ")");
                    } else {
                        countView.setText("(0)");
                    }

                    titleView.setText(titleStr);
                }
            };
            loadTask.execute();
        }
    }

    public Object getItem(int position) {
        if (adapter == null) {
            return null;
        }
        return adapter.getItem(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending load is cancelled when the fragment is destroyed.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    // 函数: 设置RecycleView及Sidebar监听事件
    protected void setListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // The letter is updated only when scrolling comes to rest, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    updateCurrentLetter();
            }
        });

        filterLayout.setOnClickListener(v -> showFilterPopup(v.getContext()));

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter, float y) {
                tipsView.showLetter(letter, y);

                List<BaseNode> adapterData = adapter.getData();
                if (!ListUtils.isNotEmpty(adapterData)) {
                    return;
                }
                AlphaListItem2 targetItem = null;
                for (BaseNode obj : adapterData) {
                    if (!(obj instanceof AlphaListItem2)) {
                        continue;
                    }
                    AlphaListItem2 item = (AlphaListItem2) obj;
                    String currLetter = item.getLetter();
                    // Only the first character of the touched letter is compared,
                    // case-insensitively, and the first match in list order wins. For example,
                    // touching "b" jumps to the first item whose letter is "B".
                    if (String.valueOf(letter.charAt(0)).equalsIgnoreCase(currLetter)) {
                        targetItem = item;
                        break;
                    }
                }

                // Without a matching item the list stays where it is, as it also does when the
                // lookup below gives -1.
                if (targetItem == null) return;
                int index = adapter.b(targetItem);
                if (index != -1) {
                    // An offset of 0 puts the target item at the top of the list.
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }

            @Override
            public void onTouchingStateChanged(boolean rel) {
                tipsView.setVisibility(rel ? View.VISIBLE : View.GONE);
            }
        });

        // Runs last so the listener is bound to the adapter created in findView.
        bindAdapterListener();
    }

    public void onTypeChanged(int type) {
    }

    /**
     * 返回标题文本
     */
    protected abstract String getTitleText();

    /**
     * 返回获取联系人总数文本String字符串
     */
    protected abstract String getTotalCountText();

    /**
     * 返回sideBar的可见性
     */
    protected abstract int getSideBarVisibility();

    /**
     * 创建适配器
     */
    protected abstract SortAdapter createAdapter(int selectType);

    /**
     * 返回筛选类型
     */
    protected abstract int getSelectedType();

    /**
     * 创建筛选弹出菜单
     */
    protected abstract BottomPopupView createFilterPopup();

    /**
     * 刷新列表
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新数据列表头部统计数目
     */
    protected void updateHeader() {
        String titleStr = getTitleText();
        titleView.setText(titleStr);
        countView.setText("(" + getTotalCountText() + ")");
        titleView.requestLayout();
        countView.requestLayout();


        // With filter type one the badge is blue, and with any type other than all or one it is
        // orange.
        if (getSelectedType() == selectTypeAll) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            if (getSelectedType() == selectTypeOne) {
                // 单一条件
                badgeView.setTextColor(getResources().getColor(R.color.color_normal_brand));
                badgeView.setBackgroundResource(R.drawable.bg_tag_blue);
            } else {
                // 多条件
                badgeView.setTextColor(getResources().getColor(R.color.color_high_orange));
                badgeView.setBackgroundResource(R.drawable.bg_selected_orange);
            }
        }
    }

    private void bindFloaterHeader(View view, int pos) {
        // Assumes the item at pos is an AlphaListItem, which the floating-header listener checks
        // before calling.
        AlphaListItem item = (AlphaListItem) adapter.getItem(pos);
        TextView headerView = view.findViewById(R.id.tv_header);
        headerView.setText(item.getTitle());
        view.setEnabled(false);
    }

    // 显示过滤器
    void setFilterVisible(boolean isVisible) {
        filterLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showFilterPopup(Context context) {
        BasePopupView popupView = createFilterPopup();
        if (popupView != null) {
            XPopup.Builder builder = new XPopup.Builder(context);
            // The popup shows with no shadow behind it and closes on back press or on a touch
            // outside.
            builder.hasShadowBg(Boolean.valueOf(false));
            builder.dismissOnBackPressed(true);
            builder.dismissOnTouchOutside(true);
            builder.asCustom(popupView);
            popupView.show();
        }
    }

    /**
     * 数据更新回调
     */
    private SortAdapter.OnDataUpdateListener dataUpdateListener = SortListFragment.this::onDataUpdated;

    /**
     * 数据更新回调
     */
    protected abstract void onDataUpdated(final int selectedType, final int totalCount);

    /**
     * 加载数据列表
     */
    protected abstract ContactsLoadResult loadSortData(int selectType);

    /**
     * 将数据交给适配器
     */
    private void applyData(ContactsLoadResult loadResult) {
        if (adapter != null) {
            adapter.updateData(loadResult);
        }
    }

    // 增加没有搜索结果提示
    public View showEmptyState(boolean isNotEmpty) {
        // true uses the base class empty view, and false uses the StateView empty view over the
        // list.
        return isNotEmpty ? super.showEmptyView() : stateView.showEmpty();
    }

    public void showDataStateView(boolean isAvailable) {
        if (isAvailable) {
            // true uses the base class data view, and false shows the list content through the
            // StateView.
            super.showDataView();
        } else {
            stateView.showContent();
        }
    }

    @Override
    public View showLoadingView() {
        return stateView.showLoading();
    }

    @Override
    public View showRetryView() {
        return stateView.showRetry();
    }

    protected void setSideBarVisibility(int visibility) {
        sideBar.setVisibility(visibility);
    }

    public void setFooterAdapter(com.chad.library.adapter.base.f.e_2 footerAdapter) {
        this.footerAdapter = footerAdapter;
    }
}
