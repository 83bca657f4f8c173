/*
 * Keeps one list of RecentContact rows that is always replaced whole. Every trigger calls
 * loadRecentContacts, which clears and refills the list from queryRecentContacts: the SDK
 * recent-contact observer, pull to refresh, onResume, and the IM login and init events. The
 * adapter built in findView and the click and double-tap handlers all read that same list, so each
 * reload reaches them. The SDK observer and EventBus are registered in findView and released in
 * onDestroy.
 */
package com.jaltalin.linkus.im.business.recent;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.FragmentRecentImBinding;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.uinfo.UserInfoHelper;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.base.BaseTabBindingFragment;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

import app.core.AppManager;
import app.event.DurationHolder;
import app.event.ImInitEvent;
import app.event.SwitchHolder;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The IM page of the chat tab: recent sessions, newest first, with their last message and unread
 * count. A tap opens the session; pull to reload.
 */
public class RecentImFragment extends BaseTabBindingFragment<FragmentRecentImBinding> {
    /**
     * Backing list, shared by reference with the adapter; only loadRecentContacts changes it.
     */
    private final List<RecentContact> items = new ArrayList<>();
    private BaseQuickAdapter<RecentContact, BaseViewHolder> adapter;

    @Override
    public FragmentRecentImBinding onCreateViewBinding() {
        return FragmentRecentImBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView(View view) {
        adapter = new BaseQuickAdapter<RecentContact, BaseViewHolder>(R.layout.item_message, items) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, RecentContact recent) {
                // The title comes from UserInfoHelper by contact id and session type, so a team
                // and a one-to-one peer are named through different paths.
                holder.setText(R.id.tv_contact, UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
                // Only text messages show their content; any other type shows the name ImCache
                // gives that type.
                holder.setText(R.id.tv_msg, recent.getMsgType() == MsgTypeEnum.text ? recent.getContent() : ImCache.getMsgTypeName(recent.getMsgType()));
                holder.setText(R.id.tv_time, TimeFormatter.getTimeShowString(getContext(), recent.getTime(), true));
                BadgeView unread = holder.getView(R.id.bv_unread_count);
                // The badge is hidden at zero, so read sessions show no count; bv_dot is always
                // hidden here.
                unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
                unread.setBadgeCount(recent.getUnreadCount());
                holder.setGone(R.id.bv_dot, true);
                AvatarImageView avatar = holder.getView(R.id.iv_avatar);
                // Teams get a fixed group picture. One-to-one rows look up the extension by IM id
                // on each bind, which is why an extension change only needs a redraw.
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    avatar.setImageResource(R.drawable.ic_group_avatar);
                } else {
                    avatar.loadAvatar(AppManager.getExtensionPhotoJson(ImCache.getExtensionModelByImId(recent.getContactId())));
                }
            }
        };
        // The session type picks the screen: team sessions open the team chat, all others the
        // one-to-one chat, both by contact id.
        adapter.setOnItemClickListener((a, v, position) -> {
            RecentContact recent = items.get(position);
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                SessionHelper.startTeamSession(activity, recent.getContactId());
            } else {
                SessionHelper.startP2PSession(activity, recent.getContactId());
            }
        });
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().recyclerView.setAdapter(adapter);
        getBinding().swipe.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                loadRecentContacts();
            }
        });
        // Any change to recent contacts triggers a full reload rather than a merge of the changed
        // entries.
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, true);
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // findView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Held in a field so the same instance is passed to register and unregister; the payload it
     * receives is ignored.
     */
    private final Observer<List<RecentContact>> recentObserver = recents -> loadRecentContacts();

    private void loadRecentContacts() {
        NIMSDK.getMsgService().queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // Stops the pull spinner first, on success and failure alike.
                getBinding().swipe.refreshComplete();
                // The list is cleared before the result is checked. On a failed query (code other
                // than 200) or a null result, the list ends up empty and the empty hint shows.
                items.clear();
                if (code == 200 && result != null) items.addAll(result);
                adapter.notifyDataSetChanged();
                boolean empty = items.isEmpty();
                getBinding().emptyBg.setVisibility(empty ? View.VISIBLE : View.GONE);
                getBinding().messageListEmptyHint.setVisibility(empty ? View.VISIBLE : View.GONE);
                getBinding().messageListEmptyHint.setText(R.string.recent_conversations_empty_tip);
                // Runs after every load, whatever its outcome.
                ImCache.initUnReadCount();
            }
        });
    }

    /** Double tap on the tab: scrolls to the next session with unread messages, or to the top. */
    public void doubleTap() {
        LinearLayoutManager manager = (LinearLayoutManager) getBinding().recyclerView.getLayoutManager();
        // The search starts one past the first visible row. Example: row 3 at top with unread rows
        // 5 and 9 scrolls to 5; the next double tap goes to 9; then, finding none below, back to
        // 0. With nothing visible (-1) the search starts at row 0.
        int first = manager.findFirstVisibleItemPosition();
        for (int i = first + 1; i < items.size(); i++) {
            if (items.get(i).getUnreadCount() > 0) {
                manager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
        manager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecentContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in findView and must pass the same observer instance.
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, false);
        EventBus.getDefault().unregister(this);
    }

    /** Names and photos come from the extensions: the rows are drawn again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleImLoginResult(SwitchHolder event) {
        // A login result or IM init triggers a fresh query, replacing whatever an earlier load
        // returned.
        loadRecentContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleImInit(ImInitEvent event) {
        loadRecentContacts();
    }
}
