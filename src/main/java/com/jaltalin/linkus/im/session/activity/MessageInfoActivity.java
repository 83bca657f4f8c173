/*
 * Shows the settings screen for a one-to-one chat: the peer's avatar and nickname, creating a
 * group chat, muting notifications, searching the chat, and clearing its history. findView
 * resolves account from a RecentContact extra or a plain account extra, then setListener binds the
 * views. onResume syncs the mute checkbox with the SDK each time the screen returns. Group
 * creation, muting and clearing are refused with a toast while IM is stopped or the login is
 * auto-provisioned. Any RESULT_OK coming back from a screen launched here closes this screen with
 * RESULT_OK, so a caller that used request code 123 sees it.
 */
package com.jaltalin.linkus.im.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.api.NimUIKit;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.session.helper.MessageListPanelHelper;
import com.jaltalin.linkus.im.business.team.helper.TeamHelper;
import com.jaltalin.linkus.im.common.ui.imageview.HeadImageView;
import com.jaltalin.linkus.im.session.search.SearchMessageActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.Objects;

import log.Logger;

import app.login.LoginManager;

/**
 * 会话信息activity
 */
public class MessageInfoActivity extends ToolBarActivity {

    // constant
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    // data

    private String account;

    /**
     * Assigned in setListener; both updateSwitchBtn and onMsgChangedListener use it, so
     * setListener must run before onResume.
     */
    private CheckBox msgCb;

    /**
     * Passes the layout and the title string to ToolBarActivity, which sets up the screen.
     */
    public MessageInfoActivity() {
        super(R.layout.message_info_activity, R.string.message_info_title);
    }

    /**
     * Each guard returns after a toast, so the contact selector opens only when IM is running, the
     * login is not auto-provisioned and the peer is not external.
     */
    private void createTeamMsg() {
        if (ImCache.isImStop()) {
            ToastUtils.showToast(R.string.im_robot_not_used);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showToast(R.string.im_robot_not_used_allow);
            return;
        }
        ExtensionModel extensionModelByImId = ImCache.getExtensionModelByImId(account);
        boolean external = ImCache.isExternal(extensionModelByImId);
        if (external) {
            ToastUtils.showToast(R.string.im_external_cant_create_group);
            return;
        }

        Logger.log("====>?" + ImCache.getAccount() + ", account ==>" + account);
        ArrayList<String> contacts = new ArrayList<>();
        // Objects.equals also copes with a null current account. If the chat is with the user's
        // own account, the selector opens with no preselected contacts and request code 101.
        // Otherwise it opens with both the user and the peer preselected and request code 100.
        if (Objects.equals(ImCache.getAccount(), account)) {
            contacts.add(account);
            final ImContactsActivity.Option option = TeamHelper.getCreateContactSelectOption(null, 200);
            NimUIKit.startContactSelector(activity, option, 101);
        } else {
            contacts.add(ImCache.getAccount());
            contacts.add(account);
            NimUIKit.startContactSelector(MessageInfoActivity.this, TeamHelper.getCreateContactSelectOption(contacts, 200), 100);
        }
    }

    /**
     * Opens the detail screen for the directory entry mapped to account, passing whether that
     * entry counts as external.
     */
    View.OnClickListener headImgClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ExtensionModel extensionModel = ImCache.getExtensionModelByImId(account);
            boolean external = ImCache.isExternal(extensionModel);
            ExtensionDetailFragment.startDetailWithSource(activity, extensionModel, external);
        }
    };
    View.OnClickListener createGroupChatListener = view -> createTeamMsg();

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. No result comes back to
     * the caller this way.
     */
    public static void startActivity(Context context, String account) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageInfoActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);

        context.startActivity(intent);
    }

    /**
     * The RecentContact extra, when given, wins over the account in findView because its contact
     * id is used first.
     */
    public static void startActivity(Activity activity, String account, RecentContact recentContact) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageInfoActivity.class);
        if (recentContact != null) {
            intent.putExtra("recentContact", recentContact);
        }
        intent.putExtra(EXTRA_ACCOUNT, account);
        activity.startActivityForResult(intent, 123);
    }

    /**
     * A checked box means muted, so the box is the inverse of the SDK's notify flag:
     * needMessageNotify true gives an unchecked box.
     */
    private void updateSwitchBtn() {
        //判断当前消息提醒是否屏蔽
        boolean needMessageNotify = NIMSDK.getFriendService().isNeedMessageNotify(account);
        // Detaching the listener stops this programmatic change from being treated as a user
        // toggle and sending a setMessageNotify call.
        msgCb.setOnCheckedChangeListener(null);
        msgCb.setChecked(!needMessageNotify);
        msgCb.setOnCheckedChangeListener(onMsgChangedListener);
    }

    /**
     * account must be set before setListener, because setListener loads the avatar, the nickname
     * and the checks for the user's own account from it.
     */
    @Override
    public void findView() {
        RecentContact recentContact = IntentUtils.getParcelableExtra(this.getIntent(), "recentContact", RecentContact.class);
        if (recentContact != null) {
            account = recentContact.getContactId();
        } else {
            account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        }
        setListener();
    }

    /**
     * The request code is not checked, so a successful return from either contact selector request
     * (100 or 101) closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up any mute change made while this screen was in the background.
        updateSwitchBtn();
    }

    public void setListener() {
        HeadImageView headImage = findViewById(R.id.message_info_header);
        TextView nameText = findViewById(R.id.message_info_name);
        nameText.setTypeface(ListUtils.getTypeface());
        headImage.loadBuddyAvatar(account);
        nameText.setText(ImCache.getNickNameByImId(account));

        View headlayout = findViewById(R.id.llInfoHeader);
        headlayout.setOnClickListener(headImgClick);

        findViewById(R.id.llMemberLayout).setOnClickListener(createGroupChatListener);

        View msgLayout = findViewById(R.id.ll_msg_remind_layout);
        ((TextView) msgLayout.findViewById(R.id.tv_des)).setText(R.string.message_remind);
        View deleteLayout = findViewById(R.id.llDeleteMsg);
        ((TextView) deleteLayout.findViewById(R.id.tv_delete_label)).setText(R.string.search_chat_content);

        msgCb = msgLayout.findViewById(R.id.cb_msg_remind);
        // The mute row is hidden when the chat is with the user's own account.
        if (account.equals(ImCache.getAccount())) {
            findViewById(R.id.ll_msg_remind_layout).setVisibility(View.GONE);
        }
        // The listener is attached after the row is bound and before onResume sets the state;
        // updateSwitchBtn detaches it around its setChecked call, so that call does not fire it.
        msgCb.setOnCheckedChangeListener(onMsgChangedListener);

        findViewById(R.id.ll_find_chat_layout).setOnClickListener(searchMsgListener);

        findViewById(R.id.llDeleteMsg).setOnClickListener(deleteMsgListener);
    }

    /**
     * Each local guard restores the box to its earlier state before returning, so the UI does not
     * show a change the SDK never got.
     */
    private final CompoundButton.OnCheckedChangeListener onMsgChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            if (ImCache.isImStop()) {
                ToastUtils.showToast(R.string.im_robot_not_used);
                msgCb.setChecked(!isChecked);
                return;
            }
            if (LoginManager.getInstance().isAutoProvisioned()) {
                ToastUtils.showToast(R.string.im_robot_not_used_allow);
                msgCb.setChecked(!isChecked);
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(MessageInfoActivity.this)) {
                showToast(R.string.app_generic_error);
                msgCb.setChecked(!isChecked);
                return;
            }

            // The SDK flag is the inverse of the box. For example, checking the box gives
            // isChecked true, which sends notify false and mutes the chat.
            NIMSDK.getFriendService()
                    .setMessageNotify(account, !isChecked)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                        }

                        @Override
                        public void onFailed(int code) {
                            // Code 408 shows the generic error; any other code shows a fixed text.
                            // Both paths then restore the box to its earlier state.
                            if (code == 408) {
                                showToast(R.string.app_generic_error);
                            } else {
                                showToast("on failed:onMsgChangedListener");
                            }
                            msgCb.setChecked(!isChecked);
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
        }
    };
    View.OnClickListener searchMsgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Searches only this peer's P2P conversation.
            SearchMessageActivity.start(MessageInfoActivity.this.activity, account, SessionTypeEnum.P2P);
        }
    };
    View.OnClickListener deleteMsgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ImCache.isImStop()) {
                ToastUtils.showToast(R.string.im_robot_not_used);
                return;
            }
            if (LoginManager.getInstance().isAutoProvisioned()) {
                ToastUtils.showToast(R.string.im_robot_not_used_allow);
                return;
            }
            // Nothing is cleared until the user confirms. On confirm the history for this P2P
            // session is cleared through the SDK, and MessageListPanelHelper is told about it so
            // an open message list for account can drop its messages.
            DialogUtils.showAlertDialog(activity, 0, R.string.delete_message, R.string.alert_delete_message, R.string.sure, (dialog, which) -> {
                NIMSDK.getMsgService().clearChattingHistory(account, SessionTypeEnum.P2P);
                MessageListPanelHelper.getInstance().notifyClearMessages(account);
            }, null, true);

        }
    };
}
