package com.jaltalin.linkus.message;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.BaseFragmentStateAdapter;
import com.jaltalin.linkus.databinding.FragmentChatTabBinding;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.recent.RecentImFragment;
import com.jaltalin.linkus.libs.base.BaseTabBindingFragment;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;

import app.event.LabelHolder;
import event.MessageLicenseStatusEvent;
import app.event.OperatorHolder;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.ConversationManager;

import app.notify.NotifySettings;

/**
 * Chat screen that shows either a two-page pager (IM and messages) or one fragment in
 * fl_container, chosen from NotifySettings.
 */
public class ChatTabFragment extends BaseTabBindingFragment<FragmentChatTabBinding> {

    private int currentTab = 0;
    private List<BaseTabBindingFragment> fragments = new ArrayList<BaseTabBindingFragment>();
    private RecentImFragment imFragment;
    private RecentMessageFragment messageFragment;

    private void initFragments() {
        fragments = new ArrayList<>();

        imFragment = new RecentImFragment();
        fragments.add(imFragment);
        messageFragment = RecentMessageFragment.newInstance();
        fragments.add(messageFragment);
    }

    /**
     * Sticky, so a status change posted before registration is still delivered on resume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleImStatusChanged(LabelHolder labelHolder) {
        refreshFragments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageLicenseStatus(MessageLicenseStatusEvent licenseStatusEvent) {
        refreshFragments();
    }

    private void refreshFragments() {
        // The list size tells which layout is built: 2 means pager, 0 means single fragment. A
        // rebuild happens only when that no longer matches the IM online state.
        if (fragments.size() == 2 && !NotifySettings.getInstance().isImOnline()) {
            showContent();
        } else if (fragments.size() == 0 && NotifySettings.getInstance().isImOnline()) {
            showContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatUnreadCount(OperatorHolder countHolder) {
        updateUnreadCount();
    }

    private void updateUnreadCount() {
        // Badges exist only on the pager's indicator, so skip when IM is offline or the indicator
        // is hidden.
        if (!NotifySettings.getInstance().isImOnline() || ((FragmentChatTabBinding) getBinding()).magicIndicator.getVisibility() != View.VISIBLE) {
            return;
        }

        int imCount = ImCache.getUnReadImCount();
        int messageCount = ConversationManager.getInstance().getUnreadTotal();
        // Tab index 0 is IM and 1 is messages, matching the order in initFragments.
        MagicIndicatorHelper.setTabBadgeCount(activity, (CommonNavigator) ((FragmentChatTabBinding) getBinding()).magicIndicator.getNavigator(), 0, imCount);
        MagicIndicatorHelper.setTabBadgeCount(activity, (CommonNavigator) ((FragmentChatTabBinding) getBinding()).magicIndicator.getNavigator(), 1, messageCount);
    }

    private void showContent() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The notify status doubles as the starting tab; 0 allows IM, 1 shows messages only.
        currentTab = NotifySettings.getInstance().getNotifyStatus();
        if (currentTab == 0) {
            if (NotifySettings.getInstance().isImOnline()) {
                updateLayoutVisibility(true);
                //禁止viewPager的状态保存
                ((FragmentChatTabBinding) getBinding()).viewPager.setSaveEnabled(false);
                setupViewPager();
                selectTab(currentTab);
            } else {
                updateLayoutVisibility(false);
                imFragment = new RecentImFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fl_container, imFragment);
                // Allows commit after onSaveInstanceState, since this can run from event handlers
                // on resume; the added fragment may be lost on restore.
                transaction.commitAllowingStateLoss();

                // Empties the list so refreshFragments sees size 0 for the single-fragment layout.
                fragments.clear();
            }
        } else {
            if (currentTab == 1) {
                updateLayoutVisibility(false);
                messageFragment = RecentMessageFragment.newInstance();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fl_container, messageFragment);
                transaction.commitAllowingStateLoss();

                fragments.clear();
            }
            // Logged for every nonzero status, including 1 which did show a fragment.
            Logger.log("error! chat dismiss!");
        }
    }

    private void setupViewPager() {
        MagicIndicatorHelper.bindRoundTabIndicator(activity, ((FragmentChatTabBinding) getBinding()).magicIndicator, NotifySettings.getInstance().getMenuItemIds(), position -> onTabSelected(position), ((FragmentChatTabBinding) getBinding()).viewPager);

        // Replaces the list before the adapter is created, so the adapter holds this new list.
        initFragments();
        BaseFragmentStateAdapter adapter = new BaseFragmentStateAdapter(this, null, fragments);
        ((FragmentChatTabBinding) getBinding()).viewPager.setAdapter(adapter);
    }

    private OnTabChangeListener listener;

    private void onTabSelected(int position) {
        currentTab = position;

        if (listener != null) {
            listener.onTabChanged(currentTab);
        }
    }

    private void updateLayoutVisibility(boolean imOnline) {
        setDividerLineVisibility(!imOnline);
        ((FragmentChatTabBinding) getBinding()).flContainer.setVisibility(imOnline ? View.GONE : View.VISIBLE);

        ((FragmentChatTabBinding) getBinding()).llTitle.setVisibility(imOnline ? View.VISIBLE : View.GONE);
        ((FragmentChatTabBinding) getBinding()).dividerLine.setVisibility(imOnline ? View.VISIBLE : View.GONE);
        ((FragmentChatTabBinding) getBinding()).magicIndicator.setVisibility(imOnline ? View.VISIBLE : View.GONE);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Only the IM tab reacts; imFragment must be set, which is not so after onDestroy.
     */
    public void doubleTap() {
        if (currentTab == 0) {
            imFragment.doubleTap();
        }
    }

    public void selectTab(int position) {
        setCurrentTab(position);
        ((FragmentChatTabBinding) getBinding()).viewPager.setCurrentItem(position);
        ((FragmentChatTabBinding) getBinding()).magicIndicator.onPageSelected(position);
    }

    public interface OnTabChangeListener {
        void onTabChanged(int position);
    }

    @Override
    public FragmentChatTabBinding onCreateViewBinding() {
        return FragmentChatTabBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView(View rootView) {
        showContent();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int tabIndex) {
        currentTab = tabIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        fragments.clear();
        // -1 matches no tab, so doubleTap does nothing after destruction.
        currentTab = -1;
        messageFragment = null;
        imFragment = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistered on pause and re-registered on resume, so events arrive only while visible;
        // missed ones are caught by the refresh in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Brings badges and layout up to date for anything that changed while unregistered.
        updateUnreadCount();
        refreshFragments();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
