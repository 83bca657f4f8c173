package com.jaltalin.linkus.business.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import agent.EmptyPlaceholder;
import agent.QueueAgentManager;
import app.avatar.AvatarUrlModel;
import app.calllog.CallLogManager;
import app.calls.BrandConfig;
import app.calls.MediaUtil;
import calllog.online.CdrOnlineManager;
import app.contacts.ContactsManager;
import app.core.AppManager;
import app.core.AppStorage;
import app.event.CallDeviceEvent;
import event.ClearNumberEvent;
import app.event.ConferenceHolder;
import app.event.ConferenceStatusEvent;
import app.event.DialogInfoHolder;
import app.event.DurationHolder;
import app.event.LabelHolder;
import app.event.LevelHolder;
import event.LoginInfoChangedEvent;
import event.MessageLicenseStatusEvent;
import app.event.OperatorHolder;
import app.event.PriorityHolder;
import app.event.SelectionHolder;
import app.event.SwitchHolder;
import app.event.TimeoutHolder;
import app.contacts2.ExtensionManager;
import app.contacts2.ExtensionStatusManager;
import feature.FeatureManager;
import permission.PbxPermissionEvent;
import im.ImSilentManager;
import log.Logger;
import app.login.CallManager;
import app.login.ConversationManager;
import app.login.LoginManager;
import app.login.PermissionRequester;
import app.notify.NotifySettings;
import permission.PermissionCallback;
import push.PushChannel;
import push.PushChannelFactory;
import app.task.TaskPoolManager;
import app.tips.TipHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.AttachPopupView;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.conference.detail.ConferenceDetailActivity;
import com.jaltalin.linkus.business.main.conference.ConferenceFragment;
import com.jaltalin.linkus.business.main.dial.CallFragment;
import com.jaltalin.linkus.business.main.directory.AllContactFragment;
import com.jaltalin.linkus.business.main.directory.AllContactSearchActivity;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.business.main.me.MeActivity;
import com.jaltalin.linkus.business.main.tip.TipBar;
import com.jaltalin.linkus.business.main.update.UpdateChecker;
import com.jaltalin.linkus.business.setting.ConnectErrorActivity;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.api.NimUIKit;
import com.jaltalin.linkus.im.api.model.contact.ContactChangedObserver;
import com.jaltalin.linkus.im.api.model.team.TeamDataChangedObserver;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.team.helper.TeamHelper;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.message.ChatTabFragment;
import com.jaltalin.linkus.message.MessageCreateActivity;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.TipModel;
import com.jaltalin.linkus.telecom.TelecomManager2;
import com.jaltalin.linkus.vo.CallDeviceVo;
import com.jaltalin.linkus.widget.popup.call.switch_flip.SwitchAndFlipPopupView;
import com.jaltalin.linkus.widget.popup.menu.MenuItem;
import com.jaltalin.linkus.widget.popup.menu.MenuPopupView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the main tabs as fragments in one container: 1 directory, 2 calls, 3 conferences, 4 chat;
 * 0 means no tab yet. Tabs are detached rather than removed, so each fragment keeps its state
 * between switches.
 */
public class MainActivity extends ToolBarActivity implements View.OnClickListener {

    private ImageView allContactIcon, callIcon, conferenceIcon;
    private TextView directoryTv, callTv, conferenceTv;
    private BadgeView viewTabCallRecently, viewTabMessage;
    private View chatLayout;
    private ImageView imageChat;
    private TextView textViewTabChat;
    private TipBar tipBar;

    /**
     * 后台启动任务
     */
    private BackgroundTask<Void, Void, Boolean> startupTask;

    private AllContactFragment allContactFragment;
    private CallFragment callFragment;
    private ConferenceFragment conferenceFragment;
    /**
     * 消息tabLayout
     */
    private ChatTabFragment chatFragment;
    private FragmentManager fragmentManager;

    /**
     * Starts at 0 so the first switchTab has nothing to detach; every switch assigns it, even for
     * an index with no case.
     */
    private int currentTab = 0;

    public MainActivity() {
        super(R.layout.activity_main);
    }

    /**
     * Tip type values used here: 0 and 1 open the connection error screen, 3 returns to a
     * conference, 4 opens the device switch popup. On the chat tab the chat sub-tab index is
     * passed so tips can depend on it; on other tabs -1 is passed.
     */
    private void refreshTips(String tag) {
        if (tipBar == null) return;
        boolean isChat = currentTab == 4;
        int checkId = isChat && chatFragment != null ? chatFragment.getCurrentTab() : -1;
        List<TipModel> tips = TipHelper.buildTips(tag, checkId);
        tipBar.setData(tips);
        // The listener captures this tips list, so a click always resolves against the list that
        // was shown, not a newer one.
        tipBar.setItemClickListener((adapter, view, position) -> onTipItemClick(tips, adapter, view, position));
    }

    /**
     * 个人信息点击
     */
    private void onMeClick(View v) {
        MeActivity.start(activity);
    }

    /**
     * Clears any typed number before switching the call fragment to sub-tab 1. Assumes
     * callFragment already exists, which holds when it runs after selectTab(2).
     */
    private void jumpToVoiceMail() {
        Logger.info("getIntentData jump to VoiceMail");
        callFragment.setNumberWithDelay("");
        callFragment.selectCallTab(1);
    }

    private void onConferenceStatusChanged() {
        refreshTips("update conferenceStatus");
    }

    private void onAgentClick(View v) {
        new AgentStatusTask(this).execute();
    }

    private void onConferenceReturned() {
        refreshTips("returnConference");
    }

    private void onCallDeviceSelected(Object item) {
        CallDeviceVo deviceVo = (CallDeviceVo) item;
        CallManager.getInstance().callDevice(activity, deviceVo);
    }

    /**
     * position indexes the tips list that refreshTips captured together with this listener, so the
     * two stay in step. Any other type value does nothing.
     */
    private void onTipItemClick(List<TipModel> tips, BaseQuickAdapter adapter, View view, int position) {
        int type = tips.get(position).getTipType();
        if (type == 3) {
            TipHelper.checkPermissionsThen((BaseActivity) activity, this::onConferenceReturned);
        } else if (type == 0 || type == 1) {
            ConnectErrorActivity.startWithType(activity, type);
        } else if (type == 4) {
            new com.lxj.xpopup.XPopup.Builder(activity)
                    .hasShadowBg(Boolean.FALSE)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(new SwitchAndFlipPopupView(activity, CallManager.getInstance().getSwitchableCallItems(), true, this::onCallDeviceSelected))
                    .show();
        }
    }

    /**
     * The chat tab uses a gesture detector instead of a click listener so that a double tap can be
     * told apart from a single tap. Both select tab 4; a double tap also forwards to the chat
     * fragment.
     */
    GestureDetectorCompat gestureDetector = new GestureDetectorCompat(App.getInstance().getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            Logger.debug("chat onSingleTapConfirmed");
            selectTab(4);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            Logger.debug("chat onDoubleTap");
            selectTab(4);
            if (chatFragment != null) {
                chatFragment.doubleTap();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        // Returning true on down is required. Without it the detector gets no further events and
        // no tap is ever confirmed.
        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            return true;
        }
    });

    private boolean onChatTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    Observer<List<RecentContact>> recentContactObserver = this::onRecentContactsChanged;

    private void onRecentContactsChanged(List<RecentContact> list) {
        refreshUnreadCount();
    }

    private void jumpToChat(IMMessage msg) {
        Logger.debug("跳转聊天：" + msg.getSessionType());
        if (SessionTypeEnum.P2P == msg.getSessionType()) {
            SessionHelper.startP2PSession(activity, msg.getSessionId());
        } else {
            SessionHelper.startTeamSession(activity, msg.getSessionId());
        }
    }

    private void onChatTabClick(int position) {
        refreshTips("onChatTabClick");
    }

    /**
     * Anything that is not "add contacts" or "add group" falls to conference creation, which
     * matches the third item showAddPopupMenu can add.
     */
    private void onAddMenuItemClick(List<MenuItem> menuItems, int position) {
        MenuItem menuItem = menuItems.get(position);
        if (menuItem.getTextRes() == R.string.label_add_contacts) {
            CreateContactActivity.start(activity);
        } else if (menuItem.getTextRes() == R.string.label_add_group) {
            startContactSelector();
        } else {
            ConferenceDetailActivity.start(this);
        }
    }

    /**
     * The second item in this menu is always "new message", so anything other than "add group"
     * creates a message.
     */
    private void onContactMenuItemClick(List<MenuItem> menuItems, int position) {
        MenuItem menuItem = menuItems.get(position);
        if (menuItem.getTextRes() == R.string.label_add_group) {
            startContactSelector();
        } else {
            createMessage();
        }
    }

    private void onCallTabSearchClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onCallTabAddClick(View v) {
        showAddPopupMenu(activity, v);
    }

    private void onCallTabSearchAltClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onConferenceSearchClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onConferenceDetailClick(View view) {
        ConferenceDetailActivity.start(this);
    }

    private void onConferenceSearchAltClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onDirectorySearchClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onDirectoryCreateContactClick(View view) {
        CreateContactActivity.start(activity);
    }

    private void onDirectorySearchAltClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onChatSearchClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onChatAddClick(View v) {
        showContactPopupMenu(activity, v);
    }

    private void onChatMessageSearchClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onChatMessageCreateClick(View view) {
        createMessage();
    }

    private void onChatSearchAltClick(View view) {
        AllContactSearchActivity.start(activity);
    }

    private void onChatContactAddClick(View view) {
        startContactSelector();
    }

    TeamDataChangedObserver teamChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            refreshUnreadCount();
        }

        @Override
        public void onRemoveTeam(Team team) {

        }
    };

    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {

        }

        @Override
        public void onDeletedFriends(List<String> accounts) {

        }

        @Override
        public void onAddUserToBlackList(List<String> account) {

        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {

        }

        @Override
        public void onMuteChangedList(String account) {
            refreshUnreadCount();
        }
    };

    /**
     * Re-run whenever IM visibility, login or license changes. When messages are hidden while the
     * chat tab is shown, the view moves to tab 3 before the tab is hidden. The fragment is then
     * dropped so that the next show builds a fresh one.
     */
    private void refreshChatTabState() {
        boolean messageShown = NotifySettings.getInstance().isMessageShown();
        if (messageShown) {
            if (currentTab == 4) {
                refreshTips("onChatStatusChanged");
                updateChatRightIcons();
            }
            refreshUnreadCount();
            // IM observers are only registered when messages are shown. Unregistering happens in
            // onDestroy.
            registerImObservers(true);
            chatLayout.setVisibility(View.VISIBLE);
        } else {
            if (currentTab == 4) {
                refreshTips("onChatStatusChanged");
                selectTab(3);
            }

            chatLayout.setVisibility(View.GONE);
            if (chatFragment != null) {
                chatFragment.clearCache();
                // Removing it through the fragment manager destroys it and drops its tag, so
                // restoreFragments cannot find it again.
                fragmentManager.beginTransaction().remove(chatFragment).commitNowAllowingStateLoss();
            }
            chatFragment = null;
        }
    }

    /**
     * Runs on first start and on every new intent. The calls tab is always selected before
     * handleIntentData, so any tab the intent asks for overrides it.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = IntentUtils.getSerializableExtra(intent, "com.netease.nim.EXTRA.NOTIFY_CONTENT", IMMessage.class);
            // A notification extra that cannot be read as a message ends the whole method, so the
            // cache, tab and chat steps below are skipped.
            if (message == null) {
                return;
            }

            // Delayed 500 ms so the chat screen opens after the main screen has set itself up.
            new Handler().postDelayed(() -> jumpToChat(message), 500);
        }

        AppManager.cacheMainData(activity);

        selectTab(2);//通话

        handleIntentData(intent);

        refreshChatTabState();
    }

    // 用户信息
    private void refreshMeAvatar() {
        ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
        if (loginExtension == null) return;
        // 加载自己头像
        String json = AppManager.getExtensionPhotoJson(loginExtension);
        AvatarUrlModel model = new AvatarUrlModel(json);
        // The JSON string is passed both as the load source and inside the request model. The
        // default icon is used as both placeholder and error image.
        Glide.with(getAvatarIv())
                .load(json)
                .apply(RequestOptions.circleCropTransform()
                            .signature(model)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.default_user_icon)
                            .error(R.drawable.default_user_icon))
                .into(getAvatarIv());

        ExtensionStatusModel statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(loginExtension);
        getStatusIv().setImageResource(statusModel.getPresenceSrc());

        refreshAgentEntry();
    }

    /**
     * With register set to false the same three observers are removed. Nothing happens unless IM
     * is shown and initialized, so both calls see the same guard.
     */
    private void registerImObservers(boolean register) {
        if (ImCache.isShowIm() && App.getInstance().isImInitialized()) {
            NIMSDK.getMsgServiceObserve().observeRecentContact(recentContactObserver, register);
            NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamChangedObserver, register);
            NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
        }
    }

    /**
     * Outside the China region it asks for call, audio and one storage or Bluetooth permission
     * chosen by OS level. It asks for the phone numbers permission on Android 12+ while call kit
     * is still enabled. Push init starts in every case, after the answer or at once when the list
     * is empty.
     */
    private void requestStartupPermissions() {
        boolean sdkSupport = MmkvStore.getBoolean2("Call_kit", true);
        List<String> permissions = new ArrayList<>();
        if (!BrandConfig.isChinaRegion()) {
            permissions.add("android.permission.READ_PHONE_STATE");
            permissions.add("android.permission.RECORD_AUDIO");
            permissions.add("android.permission.CALL_PHONE");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions.add("android.permission.BLUETOOTH_CONNECT");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            } else {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && sdkSupport) {
            permissions.add("android.permission.READ_PHONE_NUMBERS");
        }

        // 每天只提示一次通知权限
        long lastNotifyTime = MmkvStore.getLong2("sp_permission_notify_time");
        // 60*60*24*1000 = 86,400,000 ms, which is one day. The timestamp is stored when the
        // request is made, not when it is granted, so a denial is not asked again for a day.
        if (System.currentTimeMillis() > lastNotifyTime + 60 * 60 * 24 * 1000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
            MmkvStore.putLong2("sp_permission_notify_time", System.currentTimeMillis());
        }

        if (ListUtils.isNotEmpty(permissions)) {
            PermissionRequester.getInstance().requestPermissions(activity, new PermissionCallback.ResultListener() {
                @Override
                public void onSuccessful(List<String> grantedPermissions) {
                    startPushInitTask();
                }

                @Override
                public void onFailure(List<String> deniedPermissions) {
                    // If the phone numbers permission is denied, call kit is turned off and the
                    // stored flag is cleared, so later starts stop asking for it.
                    if (deniedPermissions.contains("android.permission.READ_PHONE_NUMBERS")) {
                        TelecomManager2.getInstance().closeTelecom();
                        MmkvStore.putBoolean2("Call_kit", Boolean.FALSE);
                    }

                    startPushInitTask();
                }
            }, permissions);
        } else {
            startPushInitTask();
        }
    }

    private void refreshUnreadCount() {
        ImCache.initUnReadCount();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // 初始化控件
        View allContactTab = findViewById(R.id.tab_directory);
        View callTab = findViewById(R.id.tab_call);
        View conferenceTab = findViewById(R.id.tab_conference);

        // 图标控件
        allContactIcon = findViewById(R.id.iv_directory);
        callIcon = findViewById(R.id.iv_deal);
        conferenceIcon = findViewById(R.id.iv_conference);

        // 文本控件
        directoryTv = findViewById(R.id.tv_directory);
        callTv = findViewById(R.id.tv_call);
        conferenceTv = findViewById(R.id.tv_conference);

        viewTabCallRecently = findViewById(R.id.view_tab_call_recently);
        viewTabMessage = findViewById(R.id.view_tab_message);

        chatLayout = findViewById(R.id.layout_message);
        imageChat = findViewById(R.id.iv_message);
        textViewTabChat = findViewById(R.id.tv_message);

        tipBar = findViewById(R.id.tip_bar);

        // 设置点击事件
        allContactTab.setOnClickListener(this);
        callTab.setOnClickListener(this);
        conferenceTab.setOnClickListener(this);
        chatLayout.setOnTouchListener((v, event) -> onChatTouch(v, event));
        showBack(false);
    }

    /**
     * Each fragment is added once under a fixed tag and reattached after that. restoreFragments
     * depends on those tags to find them again after the activity is recreated.
     */
    private void switchTab(int oldIndex, int newIndex) {
        resetTabColors();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        detachFragment(oldIndex, newIndex, transaction);

        switch (newIndex) {
            case 1 -> {
                allContactIcon.setImageResource(R.drawable.ic_community_b);
                directoryTv.setTextColor(ContextCompat.getColor(this, R.color.text_blue_1));
                if (allContactFragment == null) {
                    allContactFragment = new AllContactFragment();
                    transaction.add(R.id.content, allContactFragment, "DIRECTORY");
                } else {
                    transaction.attach(allContactFragment);
                }
                currentTab = newIndex;
            }
            case 2 -> {
                callIcon.setImageResource(R.drawable.ic_phone_b);
                callTv.setTextColor(ContextCompat.getColor(this, R.color.text_blue_1));
                if (callFragment == null) {
                    callFragment = new CallFragment();
                    transaction.add(R.id.content, callFragment, "CALL");
                } else {
                    transaction.attach(callFragment);
                }
                currentTab = newIndex;
            }
            case 3 -> {
                conferenceIcon.setImageResource(R.drawable.ic_conference_b);
                conferenceTv.setTextColor(ContextCompat.getColor(this, R.color.text_blue_1));
                if (conferenceFragment == null) {
                    conferenceFragment = new ConferenceFragment();
                    transaction.add(R.id.content, conferenceFragment, "CONFERENCE");
                } else {
                    transaction.attach(conferenceFragment);
                }
                currentTab = newIndex;
            }
            case 4 -> {
                imageChat.setImageResource(R.drawable.ic_chat_b);
                textViewTabChat.setTextColor(ContextCompat.getColor(this, R.color.text_blue_1));
                if (chatFragment == null) {
                    chatFragment = new ChatTabFragment();
                    transaction.add(R.id.content, chatFragment, "CHAT");
                } else {
                    transaction.attach(chatFragment);
                }

                chatFragment.setOnTabChangeListener(this::onChatTabClick);
                currentTab = newIndex;
                refreshTips("change to chats");
            }
            default -> currentTab = newIndex;
        }
        // Committing on a destroyed activity would throw, so the transaction is dropped in that
        // case. commitNow with state loss applies the change at once, even after
        // onSaveInstanceState.
        if (!isDestroyed()) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    // 主界面添加菜单
    private void showAddPopupMenu(Context activity, View v) {
        AttachPopupView popupView;
        List<MenuItem> menuItems = new ArrayList<>();

        // Feature 5 also controls the directory add button in updateActionBar.
        if (ContactsManager.getInstance().isContactsEnabled() && FeatureManager.getInstance().isEnabled(5)) {    //添加联系人。PBX开启功能才显示。
            MenuItem menuItem0 = new MenuItem();
            menuItem0.setTextRes(R.string.label_add_contacts);
            menuItem0.setIconRes(R.drawable.ic_add_contact_b);
            menuItems.add(menuItem0);
        }

        if (ImCache.isShowIm()) {
            MenuItem menuItem1 = new MenuItem();
            if (ImCache.isImStop() || LoginManager.getInstance().isRestricted()) {
                menuItem1.setEnabled(false);
            }
            menuItem1.setTextRes(R.string.label_add_group);
            menuItem1.setIconRes(R.drawable.vector_group_chat_blue);
            menuItems.add(menuItem1);
        }

        if (FeatureManager.getInstance().isEnabled(7)) {
            MenuItem menuItem2 = new MenuItem();
            menuItem2.setTextRes(R.string.title_add_conference);
            menuItem2.setIconRes(R.drawable.ic_conference_detail_b);
            menuItems.add(menuItem2);
        }

        // Only the first and last items in the list get the top and bottom flags. With a single
        // item, that item gets both.
        int size = menuItems.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menuItems.get(i);
            // Flags first item.
            item.setSelected(i == 0); // 是否为顶部View
            // Flags last item.
            item.setMarked(i == size - 1); // 是否为底部View
        }
        popupView = (AttachPopupView) new com.lxj.xpopup.XPopup.Builder(activity)
                .dismissOnTouchOutside(true)
                .atView(v)
                .offsetY(-ScreenUtils.dp2px(activity, 10.0f))
                .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.ScaleAlphaFromRightTop)
                .asCustom(new MenuPopupView(this.activity, menuItems, position -> onAddMenuItemClick(menuItems, position)));

        popupView.show();
    }

    // 消息添加菜单
    private void showContactPopupMenu(Context activity, View v) {
        List<MenuItem> menuItems = new ArrayList<>();

        // MenuItem 1:  选择联系人
        MenuItem menuItem1 = new MenuItem();
        menuItem1.setEnabled(!(ImCache.isImStop() || LoginManager.getInstance().isRestricted()));
        menuItem1.setTextRes(R.string.label_add_group);
        menuItem1.setIconRes(R.drawable.vector_add_user_white);
        menuItem1.setSelected(true);
        menuItem1.setMarked(false);
        menuItems.add(menuItem1);

        // MenuItem 2:  创建会话
        MenuItem menuItem2 = new MenuItem();
        menuItem2.setEnabled(ConversationManager.getInstance().isConnected() && !LoginManager.getInstance().isRestricted());
        menuItem2.setTextRes(R.string.label_new_message);
        menuItem2.setIconRes(R.drawable.vector_new_message_white);
        menuItem2.setSelected(false);
        menuItem2.setMarked(true);

        menuItems.add(menuItem2);

        AttachPopupView popIntercept = (AttachPopupView) new com.lxj.xpopup.XPopup.Builder(activity)
                .dismissOnTouchOutside(true)
                .atView(v)
                .offsetY(-ScreenUtils.dp2px(activity, 10.0f))
                .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.NoAnimation)
                .asCustom(new MenuPopupView(this.activity, menuItems, position -> onContactMenuItemClick(menuItems, position)));

        popIntercept.show();
    }

    private void updateActionBar(int tab) {
        switch (tab) {
            case 1 -> {
                setMainActionBarTitle(R.string.label_all_contacts);
                if (ContactsManager.getInstance().isContactsEnabled() && FeatureManager.getInstance().isEnabled(5)) {
                    setMainRightIv(R.drawable.ic_search_b, v -> onDirectorySearchClick(v),
                            R.drawable.ic_add_contact_b, v -> onDirectoryCreateContactClick(v));
                } else {
                    setMainRightIv(-1, null,
                            R.drawable.ic_search_b, v -> onDirectorySearchAltClick(v));
                }
            }
            case 2 -> {
                if (ImSilentManager.getInstance().isSilentMode()) {
                    setMainActionBarTitleWithIv(R.string.label_call_tab_recents);
                } else {
                    setMainActionBarTitle(R.string.label_call_tab_recents);
                }

                if (FeatureManager.getInstance().isEnabled(5) || FeatureManager.getInstance().isEnabled(7) || FeatureManager.getInstance().isEnabled(6)) {
                    setMainRightIv(R.drawable.ic_search_b, v -> onCallTabSearchClick(v),
                            R.drawable.vector_toolbar_add, v -> onCallTabAddClick(v));
                } else {
                    setMainRightIv(-1, null,
                            R.drawable.ic_search_b, v -> onCallTabSearchAltClick(v));
                }
            }
            case 3 -> {
                setMainActionBarTitle(R.string.label_call_tab_conferences);
                if (FeatureManager.getInstance().isEnabled(7)) {
                    setMainRightIv(R.drawable.ic_search_b, v -> onConferenceSearchClick(v),
                            R.drawable.ic_conference_detail_b, v -> onConferenceDetailClick(v));
                } else {
                    setMainRightIv(-1, null,
                            R.drawable.ic_search_b, v -> onConferenceSearchAltClick(v));
                }
            }
            case 4 -> {
                if (ImSilentManager.getInstance().isSilentMode()) {
                    setMainActionBarTitleWithIv(R.string.label_message);
                } else {
                    setMainActionBarTitle(R.string.label_message);
                }
                updateChatRightIcons();
            }
        }
    }

    /**
     * Same guard as the menu item's enabled state, so a disabled entry does nothing even if it is
     * reached another way.
     */
    private void startContactSelector() {
        if (ImCache.isImStop() || LoginManager.getInstance().isRestricted()) return;
        ImContactsActivity.Option option = TeamHelper.getCreateContactSelectOption(null, 199);
        NimUIKit.startContactSelector(activity, option, 101);
    }

    /**
     * The right button is chosen by state: IM online, then a conversation that is connected or
     * disconnected, then the rest. The second button gets no listener for restricted users.
     */
    private void updateChatRightIcons() {
        if (NotifySettings.getInstance().isImOnline()) {
            setMainRightIv(R.drawable.ic_search_b, v -> onChatSearchClick(v),
                    R.drawable.vector_toolbar_add, !LoginManager.getInstance().isRestricted() ? v -> onChatAddClick(v) : null);
        } else if (ConversationManager.getInstance().isConnectedOrDisconnected()) {
            setMainRightIv(R.drawable.ic_search_b, v -> onChatMessageSearchClick(v),
                    R.drawable.vector_new_message_white, !LoginManager.getInstance().isRestricted() ? v -> onChatMessageCreateClick(v) : null);
        } else {
            setMainRightIv(R.drawable.ic_search_b, v -> onChatSearchAltClick(v),
                    R.drawable.vector_add_user_white, !LoginManager.getInstance().isRestricted() ? v -> onChatContactAddClick(v) : null);
        }
    }

    private void createMessage() {
        if (!ConversationManager.getInstance().isConnected() || LoginManager.getInstance().isRestricted()) return;
        MessageCreateActivity.start(activity);
    }

    /**
     * The action bar is updated before switchTab, and switchTab still reads the old currentTab as
     * the tab to detach.
     */
    private void selectTab(int index) {
        Logger.info("updateTabIndex=%d", index);
        // 更新状态栏
        updateActionBar(index);
        // 切换Fragment
        switchTab(currentTab, index);
    }

    private void checkUpdate() {
        if (BrandConfig.isGenericBrand()) {
            UpdateChecker.checkUpdateDaily(activity);
        }
    }

    // 所有未读通话记录的数量
    private void updateCallUnreadTip() {
        // Missed calls count only with feature 1, read from the online CDR source when PApi16 is
        // supported and from the local log otherwise. Voicemails count only with feature 2. The
        // badge shows the sum, for example 3 calls and 2 voicemails give 5.
        int callLogNum = FeatureManager.getInstance().isEnabled(1) ?
                LoginManager.getInstance().supportsPApi16() ? CdrOnlineManager.getInstance().getUnreadTotal() : CallLogManager.getInstance().getMissedCallCount() : 0;
        int unreadCount = FeatureManager.getInstance().isEnabled(2) ? MmkvStore.getIntOrZero(activity, "voicemailUnreadcount") : 0;  //留言数量
        callLogNum = callLogNum + unreadCount;
        Logger.info("updateUnReadCallNumTip newCallLogNum=%d, unreadCount=%d", callLogNum - unreadCount, unreadCount);
        viewTabCallRecently.setBadgeCount(callLogNum);
    }

    /**
     * Order matters: the fragment manager must be set before the permission flow and before
     * handleLaunchIntent switches tabs, and views must exist before selectTab touches them.
     */
    @Override
    public void findView() {
        refreshMeInfo();
        checkUpdate();

        fragmentManager = getSupportFragmentManager();
        App.getInstance().setMainRunning(true);

        requestStartupPermissions();
        initViews();

        // Guarded because registering twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        handleLaunchIntent();

        setMeClickLister(this::onMeClick);
    }

    private void resetTabColors() {
        allContactIcon.setImageResource(R.drawable.ic_community_g);
        directoryTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_2));
        callIcon.setImageResource(R.drawable.ic_phone_g);
        callTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_2));
        conferenceIcon.setImageResource(R.drawable.ic_conference_g);
        conferenceTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_2));
        imageChat.setImageResource(R.drawable.ic_chat_g);
        textViewTabChat.setTextColor(ContextCompat.getColor(this, R.color.text_gray_2));
    }

    /**
     * Fragment fields are re-read from the manager by tag each time. After the activity is
     * recreated the fields would otherwise point to nothing, and duplicate fragments would be
     * added.
     */
    private void restoreFragments() {
        allContactFragment = (AllContactFragment) fragmentManager.findFragmentByTag("DIRECTORY");
        callFragment = (CallFragment) fragmentManager.findFragmentByTag("CALL");
        conferenceFragment = (ConferenceFragment) fragmentManager.findFragmentByTag("CONFERENCE");
        chatFragment = (ChatTabFragment) fragmentManager.findFragmentByTag("CHAT");
    }

    private void handleIntentData(Intent intent) {
        String pushType = intent.getStringExtra("from");
        String callNumber = intent.getStringExtra("number");
        Logger.debug("getIntentData pushType=%s", pushType);

        if (!TextUtils.isEmpty(pushType)) {
            switch (pushType) {
                // Voicemail opens after a 300 ms delay so the call fragment added by selectTab is
                // ready. It only opens with feature 2.
                case "New Voicemail", "Missed Call" -> {
                    selectTab(2);
                    if ("New Voicemail".equals(pushType) && FeatureManager.getInstance().isEnabled(2)) {
                        new Handler().postDelayed(this::jumpToVoiceMail, 300);
                    }
                }
                case "new message" -> selectTab(4);
            }
        } else if (!TextUtils.isEmpty(callNumber)) {
            AppManager.goToMain();
            selectTab(2);
            // setNumberWithDelay on callFragment is only reached after selectTab(2) has created or
            // restored it.
            callFragment.setNumberWithDelay(callNumber);
        }
    }

    private void detachFragment(int oldIndex, int newIndex, FragmentTransaction transaction) {
        restoreFragments();

        // Nothing is detached on the first switch (index 0) or when the same tab is selected
        // again.
        if (oldIndex != 0 && newIndex != oldIndex) {
            switch (oldIndex) {
                case 1 -> {
                    if (allContactFragment != null && !allContactFragment.isDetached()) {
                        transaction.detach(allContactFragment);
                    }
                }
                case 2 -> {
                    if (callFragment != null && !callFragment.isDetached()) {
                        transaction.detach(callFragment);
                    }
                }
                case 3 -> {
                    if (conferenceFragment != null && !conferenceFragment.isDetached()) {
                        transaction.detach(conferenceFragment);
                    }
                }
                case 4 -> {
                    if (chatFragment != null && !chatFragment.isDetached()) {
                        transaction.detach(chatFragment);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAgentStatusEvent(EmptyPlaceholder event) {
        Logger.debug("handleAgentStatusEvent MainActivity");
        refreshAgentEntry();
    }

    private void refreshAgentEntry() {
        setAgent(QueueAgentManager.getInstance().isShowQueueAgent(), this::onAgentClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallDeviceNotify(CallDeviceEvent event) {
        refreshTips("handleCallDeviceNotify");
    }

    // 未接电话数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(PriorityHolder event) {
        // While the recent calls sub-tab is on screen, new calls count as seen and are cleared
        // before the badge is recomputed.
        if (callFragment != null && callFragment.isResumed() && callFragment.getCallTabIndex() == 0) {
            CallLogManager.getInstance().markAllCdrRead();
        }
        updateCallUnreadTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCdrOnlineChange(DialogInfoHolder event) {
        if (callFragment != null && callFragment.isResumed() && callFragment.getCallTabIndex() == 0) {
            CdrOnlineManager.getInstance().readAllCdrAsync();
        }
        updateCallUnreadTip();
    }

    // 未读消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatUnreadCount(OperatorHolder event) {
        updateChatBadge(NotifySettings.getInstance().getUnreadCount());
    }

    private void updateChatBadge(int unreadCount) {
        if (FeatureManager.getInstance().isEnabled(6)) {
            viewTabMessage.setBadgeCount(unreadCount);
        }
    }

    /**
     * Sticky, so a conference already recorded before this activity registered still refreshes
     * tips.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleConferenceException(ConferenceHolder event) {
        refreshTips("ConferenceExceptionEvent1");
    }

    /**
     * Ends the conference tip only when it is visible, the sticky conference matches the event,
     * the user is the logged-in one and status is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleConferenceStatus(ConferenceStatusEvent event) {
        Logger.info("MainActivity conference");
        if (!tipBar.hasVisibleTips()) return;
        ConferenceHolder conferenceHolder = EventBus.getDefault().getStickyEvent(ConferenceHolder.class);
        if (conferenceHolder == null) return;
        ConferenceModel conferenceModel = conferenceHolder.getConference();

        String conferenceId = event.getConferenceId();
        String account = event.getUserName();
        int status = event.getStatus();
        if (conferenceId.equals(conferenceModel.getConferenceId()) &&
                account.equals(ExtensionManager.getInstance().getLoginUserName()) &&
                status == 2) {
            TipHelper.resetConference(this::onConferenceStatusChanged);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleConnectionChange(SelectionHolder event) {
        // The sticky event is removed once handled, so a later registration does not replay an old
        // connection change.
        EventBus.getDefault().removeStickyEvent(event);
        refreshTips("updateConnect");
    }

    // 个人信息变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.debug("handleExtensionChange reInitMeAvatar");
        refreshMeAvatar();
    }

    // 消息登录完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleImLoginResult(SwitchHolder event) {
        refreshChatTabState();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleImStatusChanged(LabelHolder event) {
        refreshChatTabState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageLicenseStatus(MessageLicenseStatusEvent event) {
        refreshChatTabState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePbxPermissionEvent(PbxPermissionEvent event) {
        Logger.debug("handlePbxPermissionEvent MainActivity");

        // Type 4 changes are ignored here.
        if (event.getType() == 4) return;
        refreshChatTabState();
        updateActionBar(currentTab);
        updateCallUnreadTip();
    }

    // Pc端登录等tip变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePcLoginNotify(LoginInfoChangedEvent event) {
        refreshTips("LoginModeEvent");
    }

    // 用户状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePresenceChange(LevelHolder event) {
        refreshMeAvatar();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleVoiceMailUnreadCount(TimeoutHolder event) {
        updateCallUnreadTip();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_directory) {
            selectTab(1);
        } else if (id == R.id.tab_call) {
            selectTab(2);
        } else if (id == R.id.tab_conference) {
            selectTab(3);
        }
        // Runs after every click, including clicks that did not change the tab.
        refreshTips("onClick");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushChannel.clearListeners();

        EventBus.getDefault().unregister(this);

        App.getInstance().setMainRunning(false);
        App.getInstance().setMainVisible(false);

        // cancel(true) can interrupt the push init thread. onCancelled still releases the SDK pool
        // task.
        if (startupTask != null && !startupTask.isCancelled()) {
            startupTask.cancel(true);
        }

        registerImObservers(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first clears a number typed on the calls tab. Otherwise the task goes to the
        // background instead of finishing the activity. If that throws, default handling is used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab == 2 && callFragment != null && !TextUtils.isEmpty(callFragment.getInputNumber())) {
                EventBus.getDefault().post(new ClearNumberEvent());
                return true;
            } else {
                try {
                    return moveTaskToBack(true);
                } catch (Exception e) {
                    AppStorage.reportCrash(e, "onKeyDown backHomePage");
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is set before handling so that handleLaunchIntent reads the new one. The new
        // intent's data is handled twice, once here and once inside handleLaunchIntent.
        fragmentManager = getSupportFragmentManager();
        DialogUtils2.cancelAllNotifications(activity);
        setIntent(intent);
        handleIntentData(intent);
        Logger.info(" === onNewIntent ===");
        handleLaunchIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any playing media only when no call is active.
        if (!TelecomManager2.getInstance().isInCall() && !CallManager.getInstance().isInPhoneCall()) {
            MediaUtil.getInstance().stopPlay();
        }

        refreshTips("onResume");
        updateCallUnreadTip();
        checkUpdate();
        refreshUpdateBadge();
        if (currentTab == 2 || currentTab == 4) {
            updateActionBar(currentTab);
        }
    }

    private void refreshUpdateBadge() {
        showBadge(UpdateChecker.shouldShowUpdate(activity));
    }

    private void refreshMeInfo() {
        refreshMeAvatar();
    }

    // 展示权限请求弹框
    private void showPermissionDialogs() {
        DialogUtils2.checkFullScreenIntentPermission(activity, R.string.label_call_kit_permission, R.string.toast_reboot);

        DialogUtils2.checkNewCallChannelPermission(activity, AppManager.isPushSupported(),
                R.string.label_call_kit_permission, R.string.toast_reboot);

        DialogUtils2.checkNotificationPermission(activity, R.string.label_call_kit_permission, R.string.call_kit_notice_setting);
    }

    private BackgroundTask<Void, Void, Boolean> getpushInitTask() {
        return new BackgroundTask<>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    boolean firebaseEnabled = AppManager.isFirebaseEnabled();
                    boolean enableSDK = PushChannelFactory.initPush(App.getInstance().getContext(), firebaseEnabled, BrandConfig.isChinaRegion());
                    // Success means Firebase and the push SDK are both enabled, or a non-default
                    // brand. Exceptions give false. Either way the permission dialogs appear
                    // afterwards.
                    return firebaseEnabled && enableSDK || !BrandConfig.isGenericBrand();
                } catch (Exception e) {
                    Logger.error(e, "initPushInfoNew");
                } finally {
                    // removeFirstSdkTask runs on every path through doInBackground, and again from
                    // onCancelled.
                    TaskPoolManager.getInstance().removeFirstSdkTask();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                new Handler().postDelayed(this::showStartupPermissionDialog, 200);
            }

            private void showStartupPermissionDialog() {
                Logger.info("===应用启动权限引导弹窗===");
                showPermissionDialogs();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                TaskPoolManager.getInstance().removeFirstSdkTask();
            }
        };
    }

    private void startPushInitTask() {
        startupTask = getpushInitTask();
        startupTask.executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
    }
}
