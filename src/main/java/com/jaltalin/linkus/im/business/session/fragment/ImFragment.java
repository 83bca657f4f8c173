/*
 * Holds one session's messages in a list shared by the adapter and by every path that changes it.
 * The history query replaces it, sending and the receive observer append to it, and a clear notice
 * empties it. Action buttons are built from the actions list, each bound to this fragment with its
 * position. Results reach onActivityResult from the host activity, where the request code routes
 * them to an action or to forwarding. Observers are registered in findView and released in
 * onDestroy, and the chatting account is set while the fragment is resumed.
 */
package com.jaltalin.linkus.im.business.session.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.forward.ForwardImActivity;
import com.jaltalin.linkus.im.business.session.actions.BaseAction;
import com.jaltalin.linkus.im.business.session.actions.ImageAction;
import com.jaltalin.linkus.im.business.session.helper.MessageListPanelHelper;
import com.jaltalin.linkus.im.session.action.FileAction;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.login.LoginManager;

/**
 * The message list of a session with its input: text is sent with the send button (blank text is
 * not sent), pictures and files through the action buttons, and a long press forwards a message
 * to a session picked in ForwardImActivity.
 */
public class ImFragment extends BaseFragment {
    /**
     * Below 256, so its high byte is 0 and it can never be taken for an action's code.
     */
    private static final int REQUEST_FORWARD = 8;

    protected String sessionId;
    protected SessionTypeEnum sessionType;
    private final List<IMMessage> items = new ArrayList<>();
    private final List<BaseAction> actions = new ArrayList<>();
    private BaseQuickAdapter<IMMessage, BaseViewHolder> adapter;
    private RecyclerView listView;
    private EditText editText;
    /**
     * Message chosen by long press, kept until the forward picker returns; forward clears it.
     */
    private IMMessage forwardMessage;

    public ImFragment() {
        super(R.layout.nim_message_fragment);
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public void findView(View view) {
        // Missing arguments act as an empty bundle, so sessionId becomes null and the type P2P.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        RecentContact recent = (RecentContact) args.getSerializable("recentContact");
        // The RecentContact argument takes priority over the account string.
        sessionId = recent != null ? recent.getContactId() : args.getString("account");
        sessionType = args.getSerializable("type") == null ? SessionTypeEnum.P2P : (SessionTypeEnum) args.getSerializable("type");

        listView = view.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<IMMessage, BaseViewHolder>(R.layout.nim_message_item, items) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, IMMessage message) {
                bindMessage(holder, message);
            }
        };
        adapter.setOnItemLongClickListener((a, v, position) -> {
            // Stored before the picker opens, because the result arrives later in
            // onActivityResult. The picker is started from the activity, so BaseImActivity relays
            // its result here.
            forwardMessage = items.get(position);
            ForwardImActivity.startActivityForResult(getActivity(), REQUEST_FORWARD);
            return true;
        });
        listView.setAdapter(adapter);

        editText = view.findViewById(R.id.editTextMessage);
        view.findViewById(R.id.buttonSendMessage).setOnClickListener(v -> onSendClick());
        // Clearing both the list and the layout keeps a repeated findView from adding duplicate
        // buttons.
        actions.clear();
        actions.add(new ImageAction());
        actions.add(new FileAction());
        LinearLayout actionsLayout = view.findViewById(R.id.actionsLayout);
        actionsLayout.removeAllViews();
        for (int i = 0; i < actions.size(); i++) {
            BaseAction action = actions.get(i);
            // Index i becomes the request-code prefix i + 1, so ImageAction decodes as 1 and
            // FileAction as 2.
            action.setContainer(this, i);
            ImageView button = new ImageView(getContext());
            button.setImageResource(action.getIconResId());
            button.setContentDescription(getString(action.getTitleId()));
            button.setOnClickListener(v -> action.onClick());
            actionsLayout.addView(button);
        }

        // Registered before the first query and paired with the releases in onDestroy.
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(receiveObserver, true);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, true);
        refreshMessageList();
        judgeExtensionModelEmpty();
    }

    private void bindMessage(BaseViewHolder holder, IMMessage message) {
        holder.setText(R.id.tv_name, ImCache.getNickNameByImId(message.getFromAccount()));
        // Picture rows show the file at the attachment's local path. A null path clears the image
        // so a recycled row doesn't keep the previous picture, and tv_content is emptied for the
        // same reason.
        boolean picture = message.getMsgType() == MsgTypeEnum.image;
        holder.setGone(R.id.iv_image, !picture);
        if (picture) {
            String path = ((FileAttachment) message.getAttachment()).getPath();
            ((ImageView) holder.getView(R.id.iv_image)).setImageURI(path == null ? null : Uri.fromFile(new File(path)));
            holder.setText(R.id.tv_content, "");
        } else if (message.getAttachment() instanceof FileAttachment) {
            holder.setText(R.id.tv_content, ((FileAttachment) message.getAttachment()).getDisplayName());
        } else {
            holder.setText(R.id.tv_content, message.getContent());
        }
    }

    /** Reads the session's history again (the newest 100 messages). */
    public void refreshMessageList() {
        // Before findView the adapter is null, so calls that early do nothing.
        if (adapter == null) return;
        // The result replaces the whole list and scrolls to its last row. On failure or exception
        // the list is left as it was.
        NIMSDK.getMsgService().queryMessageListEx(MessageBuilder.createEmptyMessage(sessionId, sessionType, 0), QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        items.clear();
                        items.addAll(result);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /** A one-to-one chat whose peer is no longer an extension of the PBX takes no input. */
    public void judgeExtensionModelEmpty() {
        // Team chats, and calls made before findView, are left untouched.
        if (editText == null || sessionType != SessionTypeEnum.P2P) return;
        // Example: a peer IM id with no extension disables the input and shows
        // im_not_logged_in_account as hint; once known, the input is enabled with an empty hint.
        boolean known = ImCache.getExtensionModelByImId(sessionId) != null;
        editText.setEnabled(known);
        editText.setHint(known ? "" : getString(R.string.im_not_logged_in_account));
    }

    /** Sending stops while the PBX has IM stopped, and for auto-provisioned logins. */
    public boolean isAllowSendMessage() {
        // The IM-stop check comes first, so when both conditions hold only its toast shows.
        if (ImCache.isImStop()) {
            showToast(R.string.im_server_state_stop);
            return false;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showToast(R.string.error_auto_login);
            return false;
        }
        return true;
    }

    private void onSendClick() {
        String text = editText.getText().toString();
        // Whitespace-only text is ignored, but the text sent keeps its spaces, so "  hi " goes out
        // as typed.
        if (TextUtils.isEmpty(text.trim())) return;
        // The input is cleared only when the send was allowed, so a blocked message stays in the
        // box.
        if (sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
            editText.setText("");
        }
    }

    /** Sends the message and shows it in the list; false when sending is not allowed. */
    public boolean sendMessage(IMMessage message) {
        // Returns true once the send has started, not when it succeeds. A later failure only shows
        // a toast, and the message stays in the list.
        if (!isAllowSendMessage()) return false;
        NIMSDK.getMsgService().sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showToast(R.string.im_send_failed);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showToast(R.string.im_send_failed);
            }
        });
        // Only messages for this very session are appended; a forward to another session is sent
        // but not shown here.
        if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
            items.add(message);
            adapter.notifyItemInserted(items.size() - 1);
            scrollToBottom();
        }
        return true;
    }

    private void scrollToBottom() {
        // Guards against scrolling to -1 on an empty list.
        if (!items.isEmpty()) listView.scrollToPosition(items.size() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Decodes BaseAction.makeRequestCode: 516 >> 8 = 2 selects actions.get(1) with 516 & 0xff
        // = 4. Codes whose high byte is 0, such as REQUEST_FORWARD, fall to the forward branch.
        int index = requestCode >> 8;
        if (index > 0 && index <= actions.size()) {
            actions.get(index - 1).onActivityResult(requestCode & 0xff, resultCode, data);
        } else if (requestCode == REQUEST_FORWARD && resultCode == Activity.RESULT_OK && data != null && forwardMessage != null) {
            forward((SortModel) data.getSerializableExtra("data"));
        }
    }

    /** Sends a copy of the chosen message to the picked session, team or extension. */
    private void forward(SortModel target) {
        // The picked entry's object decides the target. A recent contact keeps its own session
        // type, a team goes to its id as Team, and an extension goes to its IM id as P2P. Any
        // other object sends nothing.
        Object object = target.getObject();
        if (object instanceof RecentContact) {
            RecentContact recent = (RecentContact) object;
            sendMessage(MessageBuilder.createForwardMessage(forwardMessage, recent.getContactId(), recent.getSessionType()));
        } else if (object instanceof Team) {
            sendMessage(MessageBuilder.createForwardMessage(forwardMessage, ((Team) object).getId(), SessionTypeEnum.Team));
        } else if (object instanceof ExtensionModel) {
            sendMessage(MessageBuilder.createForwardMessage(forwardMessage, ((ExtensionModel) object).getImId(), SessionTypeEnum.P2P));
        }
        // Cleared in every case, so a later forward result without a new long press is ignored.
        forwardMessage = null;
    }

    private final Observer<List<IMMessage>> receiveObserver = messages -> {
        boolean added = false;
        // A batch can mix sessions. Only messages matching both type and id are kept, and the list
        // is redrawn once per batch.
        for (IMMessage message : messages) {
            if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = account -> {
        // Matches on the account alone, not on the session type.
        if (account.equals(sessionId)) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    };

    /** While the list is on screen, its session's messages arrive read. */
    @Override
    public void onResume() {
        super.onResume();
        NIMSDK.getMsgService().setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting on pause means no session counts as the open one while this screen is hidden.
        NIMSDK.getMsgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pass the same observer instances that findView registered.
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(receiveObserver, false);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, false);
    }
}
