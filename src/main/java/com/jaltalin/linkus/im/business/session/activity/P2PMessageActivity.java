/*
 * Runs a one-to-one chat screen. It hosts an ImFragment built from the intent extras, and its
 * title shows the peer's name and presence. The call button dials the extension mapped to the
 * chat. User-info, contact, online-state and custom-notification observers, plus an EventBus
 * DurationHolder subscription, all lead to requestBuddyInfo, which refreshes the title and the
 * fragment. findView registers these observers through initData, and onDestroy removes them. A
 * typing notification replaces the title for about three seconds before requestBuddyInfo restores
 * it.
 */
package com.jaltalin.linkus.im.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jaltalin.linkus.R;
import app.event.DurationHolder;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.api.NimUIKit;
import com.jaltalin.linkus.im.api.model.contact.ContactChangedObserver;
import com.jaltalin.linkus.im.api.model.main.OnlineStateChangeObserver;
import com.jaltalin.linkus.im.api.model.session.SessionCustomization;
import com.jaltalin.linkus.im.api.model.user.UserInfoObserver;
import com.jaltalin.linkus.im.business.session.fragment.ImFragment;
import com.jaltalin.linkus.im.business.uinfo.UserInfoHelper;
import com.jaltalin.linkus.im.session.activity.MessageInfoActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import log.Logger;
import app.login.CallManager;
import app.contacts2.ExtensionStatusManager;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单聊界面
 */
public class P2PMessageActivity extends BaseImActivity {

    /**
     * Assigned in fragment(). requestBuddyInfo uses it, so fragment() must have run before any
     * refresh.
     */
    private ImFragment fragment;
    private UserInfoObserver uinfoObserver;
    /**
     * Holds the pending typing-indicator timer, or null when none is running, so at most one timer
     * runs at a time.
     */
    private BackgroundTask<Void, Void, Void> typingTask;

    /**
     * True from onResume until onStop. Typing notifications that arrive while it is false are
     * ignored.
     */
    private boolean isResume = false;

    public P2PMessageActivity() {
        super(R.layout.nim_message_activity);
    }

    /**
     * Dials the extension mapped to this chat. If there is no mapping or the extension is empty, a
     * contact-deleted toast is shown. The extension is dialled with the extension's name.
     */
    private void call() {
        // Looks up the extension mapped to this chat's IM account. With no mapping there is nobody
        // to dial.
        ExtensionModel extensionModel = ImCache.getExtensionModelByImId(sessionId);

        if (extensionModel == null || TextUtils.isEmpty(extensionModel.getExtension())) {
            ToastUtils.show(R.string.contact_deleted_tip);
            return;
        }

        String number = extensionModel.getExtension();

        if (TextUtils.isEmpty(number)) return;

        // Passes the extension number and the contact's display name to CallManager, with this
        // activity as the context.
        CallManager.getInstance().makeCall(activity, extensionModel.getExtension(), extensionModel.getName());
    }

    private void displayOnlineState() {
        // Does nothing when NimUIKit has online-state display turned off.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }

        NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
    }

    private void initData() {
        setDoubleRightIv(R.drawable.ic_message_call, v -> call(),
                R.drawable.ic_more_detail_menu, v -> showMenu());

        // Sets the title before registering the observers, and each observer later calls the same
        // refresh again.
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
    }

    public static void jump2Message(Context context, String sessionId, SessionCustomization customization, IMMessage anchor){
        Intent intent = new Intent();
        intent.putExtra("account", sessionId);
        intent.putExtra("customization", customization);
        // Adds "record" = true, the only extra that sets this launcher apart from start with an
        // account id.
        intent.putExtra("record",true);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * One method handles both directions. The flag is passed on to each observable, and onDestroy
     * calls it with false to undo what initData did.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMSDK.getMsgServiceObserve().observeCustomNotification(commandObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    private void registerUserInfoObserver() {
        // Created once and reused, so that unregistering passes the same instance that was
        // registered.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void requestBuddyInfo() {
        ExtensionModel extensionModel = ImCache.getExtensionModelByImId(sessionId);
        // A missing or external extension gets a plain title. Any other extension also gets the
        // presence icon built from its status.
        if (extensionModel == null || ImCache.isExternal(extensionModel)) {
            setActionBarTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        } else {
            ExtensionStatusModel statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
            setActionBarTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P), statusModel.getPresenceSrc(), "");
        }
        // Reloads the message list and re-checks the extension mapping after every title refresh.
        fragment.refreshMessageList();
        fragment.judgeExtensionModelEmpty();
    }

    private void showMenu() {
        MessageInfoActivity.startActivity(this, sessionId, recentContact);
    }

    public static void start(Context context, String id, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        context.startActivity(intent);
    }

    private void typingMethod() {
        setActionBarTitle(R.string.converation_flag); //正在输入

        // A new typing notification while the timer is pending changes the title again but does
        // not restart the three-second countdown.
        if (typingTask == null) {
            typingTask = new BackgroundTask<Void, Void, Void>() {
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    typingTask = null;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Restores the normal title once the three seconds have passed.
                    requestBuddyInfo();
                    typingTask = null;
                }
            }.executeParallel();
        }
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }

    @Override
    public void findView() {
        super.findView();
        // onNewIntent calls findView again, and EventBus throws if the same subscriber registers
        // twice, so registration is guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    protected ImFragment fragment() {
        fragment = new ImFragment();
        // The intent extras become the fragment's arguments, with the session type forced to P2P.
        // If the intent carries no extras, the fragment gets no arguments.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type",SessionTypeEnum.P2P);
            fragment.setArguments(arguments);
        }
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        requestBuddyInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("P2PMessageActivity onActivityResult" + requestCode + "," + resultCode);
        // A RESULT_OK reply to request code 123 closes the chat. Every other result goes to the
        // base class.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        // Cancels a pending typing timer so that it cannot refresh the title of a destroyed
        // screen.
        if (typingTask != null && !typingTask.isCancelled()) {
            typingTask.cancel(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that findView and fragment() read the new extras.
        setIntent(intent);
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddUserToBlackList(List<String> account) {
            requestBuddyInfo();
        }

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            requestBuddyInfo();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            requestBuddyInfo();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            requestBuddyInfo();
        }

        @Override
        public void onMuteChangedList(String uuid) {

        }
    };

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 sessionId 的在线状态
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Handles only notifications for this chat's account that are of the P2P session type.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // getIntValue gives 0 when "id" is absent, so only an explicit id of 1 counts as
            // typing. Any exception from parsing or reading the content is caught, and the
            // indicator is then skipped.
            int id = json.getIntValue("id");
            if (id == 1) {
                typingMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the recent contact under "recentContact" instead of an "account" id.
     */
    public static void start(Context context, RecentContact recent, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("recentContact", recent);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        context.startActivity(intent);
    }
}
