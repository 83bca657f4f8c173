package com.jaltalin.linkus.business.main.dial;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.EventBus;

import app.calllog.CallLogManager;

import calllog.online.CdrOnlineManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.offline.dial.CallLogFragment;
import com.jaltalin.linkus.business.calllog.online.dial.CdrOnlineFragment;
import com.jaltalin.linkus.business.main.directory.BaseFragmentStateAdapter;
import com.jaltalin.linkus.business.media.RecordListFragment;
import com.jaltalin.linkus.business.media.VoiceMailListFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ThemeUtils;

import app.event.DialogInfoHolder;
import app.event.PriorityHolder;
import app.event.TimeoutHolder;
import event.ViewRecordEvent;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import app.login.LoginManager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import feature.FeatureManager;
import permission.PbxPermissionEvent;

/**
 * 对应 Call 下的二级TAB。
 */
@SuppressWarnings("all")
public class CallTabFragment extends BaseTabFragment {
    private View tabsView;
    private View noTabsView;
    private View indicatorContainer;
    private ViewPager2 viewPager;
    private MagicIndicator indicator;
    private List<BaseTabFragment> tabFragments = new ArrayList<>();

    /**
     * A position in tabTypes and tabFragments, not a tab type id.
     */
    private int currentTab = 0; // tab 索引，需与下面 tabTypes 一致
    private List<Integer> tabTypes = new ArrayList<>(); // 已启用的 tab 类型

    public CallTabFragment() {
        super(R.layout.fragment_call_tab);
    }

    /**
     * 按业务权限过滤tab
     *
     */
    private void buildTabFragments() {
        // The order and conditions here must match getCallMenuIds; refreshUnreadCounts and
        // onTabSelected assume position 0 is the call log tab.
        tabFragments = new ArrayList<>();

        if (FeatureManager.getInstance().isEnabled(1)) {
            if (LoginManager.getInstance().supportsPApi16()){
                tabFragments.add(new CdrOnlineFragment());
            }else {
                tabFragments.add(new CallLogFragment());
            }
        }

        if (FeatureManager.getInstance().isEnabled(2)) {
            tabFragments.add(new VoiceMailListFragment());
        }


        if (LoginManager.getInstance().isViewRecordEnabled()) {
            tabFragments.add(new RecordListFragment());
        }
    }

    /* 同步红点数量 */
    private void refreshUnreadCounts() {
        int unreadVoiceMailCount, unreadCdrCount;
        if (LoginManager.getInstance().supportsPApi16()){
            unreadCdrCount = CdrOnlineManager.getInstance().getUnreadTotal();
        }else {
            unreadCdrCount = CallLogManager.getInstance().getMissedCallCount();
        }
        unreadVoiceMailCount = MmkvStore.getIntOrZero(activity, "voicemailUnreadcount");

        Logger.debug("initUnreadCount unreadVoiceCount=%d,unreadCdrCount=%d",
                unreadVoiceMailCount, unreadCdrCount);

        // Badges are placed by searching tabTypes for string resource ids, so a tab that is
        // disabled yields -1 and gets no badge.
        int indexOfCalls = indexOfTabType(R.string.transfer_to);
        if (indexOfCalls > -1) {
            MagicIndicatorHelper.setTabBadgeCount(activity,
                    (CommonNavigator) indicator.getNavigator(), indexOfCalls, unreadCdrCount);
        }

        int indexOfVoiceMail = indexOfTabType(R.string.invite_to);
        if (indexOfVoiceMail > -1) {
            MagicIndicatorHelper.setTabBadgeCount(activity,
                    (CommonNavigator) indicator.getNavigator(), indexOfVoiceMail, unreadVoiceMailCount);
        }
    }

    /* 刷新二级 Tabs */
    private void updateTabs() {
        // Taken before the empty check so that later calls to tabTypesChanged compare against the
        // list currently shown.
        tabTypes = LoginManager.getInstance().getCallMenuIds(); //刷新 Tab 类型

        if (!hasTabTypes()) {
            noTabsView.setVisibility(View.VISIBLE);
            tabsView.setVisibility(View.GONE);
            setDividerLineVisibility(true);
        } else {
            noTabsView.setVisibility(View.GONE);
            tabsView.setVisibility(View.VISIBLE);
            //取消ViewPager的Fragment状态保持机制
            viewPager.setSaveEnabled(false);
            setDividerLineVisibility(false);
            setupViewPager(); //设置 ViewPager

            //选择 Call Tab 首个 Fragment
            selectTab(0);
        }
    }

    private void onTabSelected(int position) {
        currentTab = position; //保存当前活跃 Tab
        // Marking calls as read assumes the call log is tab 0, which holds only when feature 1 is
        // enabled.
        if (position == 0 && FeatureManager.getInstance().isEnabled(1)) {
            if (LoginManager.getInstance().supportsPApi16()){
                //进入 通话记录 tab 时，标记已读
                CdrOnlineManager.getInstance().readAllCdrAsync();
            }else {
                CallLogManager.getInstance().resetNewCallLogNum();
            }
            refreshUnreadCounts();
        }
    }

    private void setupViewPager() {
        MagicIndicatorHelper.bindRoundTabIndicator(activity, indicator, tabTypes,
                this::onTabSelected, viewPager);

        //初始 TAB 页面
        buildTabFragments();

        //创建 ViewPager 适配器
        BaseFragmentStateAdapter fragmentAdapter;
        fragmentAdapter = new BaseFragmentStateAdapter(this, tabFragments);
        viewPager.setAdapter(fragmentAdapter);
        // A single tab hides the indicator bar; an empty list never gets this far.
        if (tabTypes.size() == 1) {
            indicatorContainer.setVisibility(View.GONE);
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void findView(View rootView) {
        noTabsView = rootView.findViewById(R.id.no_tabs_view);
        indicatorContainer = rootView.findViewById(R.id.indicator_container);
        tabsView = rootView.findViewById(R.id.tabs_view);
        viewPager = rootView.findViewById(R.id.tabs_view_pager);
        indicator = rootView.findViewById(R.id.indicator);

        updateTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(PriorityHolder event) {
        refreshUnreadCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCdrOnlineChange(DialogInfoHolder event) {
        refreshUnreadCounts();
    }

    /* PBX 权限变化时，Tab 有变化则刷新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePbxPermissionEvent(PbxPermissionEvent event) {
        Logger.info("handlePbxPermissionEvent CallTabFragment");
        // Type 4 permission changes never affect the tab set.
        if (event.getType() == 4) return;
        if (tabTypesChanged()) {
            updateTabs();
        }
    }

    /**
     * 功能（录音、语音邮箱等）变更，移除tab
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleViewRecordEvent(ViewRecordEvent event) {
        Logger.debug("CallTabFragment ViewRecordEvent");

        if (tabTypesChanged()) updateTabs();

        refreshUnreadCounts();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleVoiceMailUnreadCount(TimeoutHolder event) {
        Logger.debug("CallTabFragment voiceMailUnreadCountEvent");
        refreshUnreadCounts();
    }

    /**
     * 返回 tab 类型所在的索引，不存在时返回 -1
     */
    private int indexOfTabType(int typeRes) {
        if (!ListUtils.isNotEmpty(tabTypes)) return -1;
        for (int i = 0; i < tabTypes.size(); i++) {
            if (tabTypes.get(i) == typeRes) return i;
        }
        return -1;
    }

    public void selectTab(int tab) {
        setCurrentTab(tab);
        viewPager.setCurrentItem(tab);
        indicator.onPageSelected(tab);
    }

    /**
     * Tab 是否有变化
     */
    private boolean tabTypesChanged() {
        // Comparing in order matters: the same ids in a different order count as a change, because
        // positions would shift.
        List<Integer> callMenuIds = LoginManager.getInstance().getCallMenuIds();
        //大小都不相等的话，肯定是 true
        if (tabTypes.size() != callMenuIds.size()) return true;
        //检查内容是不是不相等
        for (int i = 0; i < tabTypes.size(); i++) {
            if (tabTypes.get(i).intValue() != callMenuIds.get(i).intValue()) return true;
        }
        return false; //全部内容相同返回 false
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * 是否至少有一个 tab
     *
     * @return true if there are any tabs
     */
    private boolean hasTabTypes() {
        return ListUtils.isNotEmpty(LoginManager.getInstance().getCallMenuIds());
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs every time on resume so that permission changes made while paused still rebuild the
        // tabs.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (tabTypesChanged()) updateTabs();

        // The mark-as-read step is skipped in night mode; the badges below are refreshed
        // regardless.
        if (currentTab == 0 && FeatureManager.getInstance().isEnabled(1) &&
                !ThemeUtils.isDarkMode(activity)) {
            if (LoginManager.getInstance().supportsPApi16()){
                //进入 通话记录 tab 时，标记已读
                CdrOnlineManager.getInstance().readAllCdrAsync();
            }else {
                CallLogManager.getInstance().resetNewCallLogNum();
            }
        }
        refreshUnreadCounts();
    }
}
