/*
 * Runs a chat screen's message list in a RecyclerView. It loads pages of messages from
 * ConversationManager on a background pool and wraps each MsgsVo in a MsgWrapVo. The wraps are
 * kept in msgList, which is sorted and time-marked, and every change ends by handing
 * ListUtils.copyOf(msgList) to MsgAdapter through setDiffNewData. Sent and incoming messages first
 * go through updateExistingMessage, which updates a matching entry in place; only when no entry
 * matches is a new row added. Scrolling up to the top asks for 20 older messages before the
 * current first item. The controller also shows an animated typing header, recomputes read flags
 * on read events and reloads file download states on resume or refresh.
 */
package com.jaltalin.linkus.message.list;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.message.forward.MessageForwardActivity;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.FileDownloadState;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.MsgWrapVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.message.vo.UserVo;
import com.jaltalin.linkus.model.ResultModel;

import app.contacts2.ExtensionManager;

import app.event.CallRecordData;
import app.event.ConversationReadEvent;
import app.event.MessageConversationHolder;

import app.login.ConversationManager;
import app.login.LoginManager;

import app.message.bubble.MessageActionListener;

import app.task.TaskPoolManager;

import chat.ChatHost;

import app.filedownload.FileDownloadManager;

import log.Logger;

import scroll.ListScrollHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MessageListController {
    private RecyclerView recyclerView;
    private MsgAdapter adapter;
    /**
     * The controller's own list of wraps, sorted by MsgWrapVo's natural order before each push to
     * the adapter; element 0 gives the message id used as the paging cursor.
     */
    private List<MsgWrapVo> msgList;
    private final View rootView;
    /**
     * When true, every fetch checks the connection and reloads the conversation before it loads
     * messages.
     */
    private final boolean forceReload;
    private ImageView scrollButton;
    private ListScrollHelper scrollHelper;
    /**
     * Created in init after the views exist and shared with ListScrollHelper.
     */
    private Handler handler;
    private ChatHost chatHost;

    public MessageListController(ChatHost chatHost, View rootView, boolean forceReload) {
        this.chatHost = chatHost;
        this.rootView = rootView;
        this.forceReload = forceReload;
        init();
    }

    // ================= Helper methods =================
    private synchronized void markShowTime(List<MsgWrapVo> msgList) {
        if (!ListUtils.isNotEmpty(msgList)) return;
        MsgWrapVo lastFile = null;
        boolean showTime;
        boolean isFirst;
        for (MsgWrapVo f : msgList) {
            if (null != lastFile && f.getSend_time() - lastFile.getSend_time() <= 5 * 60) {
                showTime = false;
                isFirst = false;
            } else {
                isFirst = null == lastFile;
                showTime = true;
            }
            f.setFirst(isFirst);
            f.setShowTime(showTime);
            lastFile = f;
        }
    }

    /**
     * Looks for a wrap that already stands for msg and copies the server fields onto it, returning
     * true at the first match. Since && binds tighter than ||, a match is either a sent,
     * not-picked-up msg with a non-empty request id equal to the entry's, or both message ids set
     * (not -1) and equal. It does not refresh the adapter; callers do. It returns false for a null
     * msg or an empty list.
     */
    private boolean updateExistingMessage(MsgsVo msg) {
        if (null != msg && ListUtils.isNotEmpty(msgList)) {
            for (MsgWrapVo wrapVo : msgList) {
                MsgsVo vo = wrapVo.getMsgsVo();
                if (null == vo) continue;

                boolean isSameMsg = msg.isUnPickup() && msg.isSend() &&
                        !TextUtils.isEmpty(msg.getRequest_id()) &&
                        Objects.equals(vo.getRequest_id(), msg.getRequest_id()) ||
                        (msg.getMsg_id() != -1 && vo.getMsg_id() != -1 &&
                                msg.getMsg_id() == vo.getMsg_id());

                if (isSameMsg) {
                    wrapVo.getMsgsVo().setMsg_id(msg.getMsg_id());
                    wrapVo.setSend_time(msg.getSend_time());
                    wrapVo.getMsgsVo().setSend_time(msg.getSend_time());
                    wrapVo.getMsgsVo().setDelivery_status(msg.getDelivery_status());
                    wrapVo.getMsgsVo().setCnv_id(msg.getCnv_id());
                    wrapVo.getMsgsVo().setTag(msg.getTag());
                    return true;
                }
            }
        }
        return false;
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    // ================= Load more =================
    private void onLoadMore() {
        // Ignores the up-fetch trigger while a page is still loading, so one scroll to the top
        // cannot start overlapping requests.
        if (adapter.getUpFetchModule().isUpFetching()) return;
        fetchMessages(false);
    }

    // ================= Touch listener =================
    private boolean onListTouch(View v, MotionEvent event) {
        // Returns false so the RecyclerView still handles the event; the input panel collapse is
        // requested on every touch.
        chatHost.messageSender.shouldCollapseInputPanel();
        return false;
    }

    // ================= Animations =================
    private static void bounceDot1(View dot1, ValueAnimator anim) {
        dot1.setTranslationY((Float) anim.getAnimatedValue());
    }
    private static void bounceDot2(View dot2, ValueAnimator anim) {
        dot2.setTranslationY((Float) anim.getAnimatedValue());
    }
    private static void bounceDot3(View dot3, ValueAnimator anim) {
        dot3.setTranslationY((Float) anim.getAnimatedValue());
    }

    // ================= Scroll alignment =================
    private void alignItemToBottom(LinearLayoutManager layoutManager, int position) {
        // The offset is the list height minus the item height, so the item's bottom edge lands on
        // the list's bottom edge. Example: list 1200, item 300 gives offset 900. If the item is
        // not laid out yet, nothing moves.
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView != null) {
            int padding = recyclerView.getMeasuredHeight() - itemView.getMeasuredHeight();
            layoutManager.scrollToPositionWithOffset(position, padding);
        }
    }
    /**
     * Runs after a resend: re-sorts, redoes time marks, pushes the data and scrolls down. A null
     * message does nothing.
     */
    private void refreshAfterResend(MsgWrapVo msg) {
        if (msg == null) return;
        Collections.sort(msgList);
        markShowTime(msgList);
        adapter.setDiffNewData((List<MsgWrapVo>) ListUtils.copyOf(msgList));
        scrollToBottomDelayed();
    }
    /**
     * For each message not sent by the user, the sender is replaced by the conversation's current
     * to_user when the names differ, so name and photo follow the peer. Every file then gets its
     * download state again from FileDownloadManager. Nothing is pushed when the list is empty.
     */
    private void refreshFileStates() {
        if (ListUtils.isNotEmpty(msgList)) {
            UserVo toUser = ConversationManager.getInstance().getCnvCache().getConversationVo().getTo_user();
            for (MsgWrapVo wrap : msgList) {
                MsgsVo msgsVo = wrap.getMsgsVo();
                if (!wrap.isSelf() && !Objects.equals(msgsVo.getSender().getName(), toUser.getName())) {
                    msgsVo.setSender(toUser);
                    wrap.setPhotoPath(toUser.getPhotoPath());
                }
                if (msgsVo != null && ListUtils.isNotEmpty(msgsVo.getFilesVoList())) {
                    for (FileVo vo : msgsVo.getFilesVoList()) {
                        if (vo == null) continue;
                        vo.setFileDownloadState(FileDownloadManager.getInstance().getDownloadState(vo));
                    }
                }
            }
            adapter.setDiffNewData((List<MsgWrapVo>) ListUtils.copyOf(msgList));
        }
    }

    private void refreshList() {
        Collections.sort(msgList);
        markShowTime(msgList);
        adapter.setDiffNewData((List<MsgWrapVo>) ListUtils.copyOf(msgList));
        scrollToBottomDelayed();
    }

    /**
     * Download states are read on a background thread; the list itself is changed only in
     * onPostExecute, on the thread that started the task.
     */
    private void addNewMessageAsync(MsgsVo vo) {
        MsgWrapVo wrapVo = wrapMessage(vo);
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                MsgsVo tmpMsg = wrapVo.getMsgsVo();
                if (ListUtils.isNotEmpty(tmpMsg.getFilesVoList())) {
                    for (FileVo filesVo : tmpMsg.getFilesVoList()) {
                        String type = filesVo.getType();
                        // Only non-image files and GIFs get a download state; other images keep
                        // whatever state they arrived with.
                        if (TextUtils.isEmpty(type) || !type.contains("image") || type.equals("image/gif")) {
                            filesVo.setFileDownloadState(FileDownloadManager.getInstance().getDownloadState(filesVo));
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // Checked again after the background step, because a matching entry may have been
                // added while the task ran; in that case the new wrap is dropped.
                if (updateExistingMessage(vo)) return;
                msgList.add(wrapVo);
                Collections.sort(msgList);
                markShowTime(msgList);
                adapter.setDiffNewData((List<MsgWrapVo>) ListUtils.copyOf(msgList));
                scrollToBottomDelayed();
                // The conversation is marked read unless the message is in the transfer queue or
                // has msg_type 1.
                if (!vo.isTransferQueue() && vo.getMsg_type() != 1) {
                    ConversationManager.getInstance().markReadAsync(vo.getCnv_id());
                }
            }
        }.execute();
    }

    /**
     * Removes the typing indicator header view
     */
    private void removeHeaderView() {
        // Animators are stopped first, so no updates keep moving dots on a header that is being
        // removed.
        cancelTypingAnimators();
        if (adapter != null && headerView != null) {
            adapter.removeHeaderView(headerView);
        }
    }

    /**
     * Wraps a MsgsVo into MsgWrapVo with UI-specific properties.
     */
    private MsgWrapVo wrapMessage(MsgsVo messageVo) {
        MsgWrapVo wrapVo = new MsgWrapVo();
        wrapVo.setMsgsVo(messageVo);
        wrapVo.setSend_time(messageVo.getSend_time());
        // A message counts as the user's own only when the sender's user_type is 1 and its user_no
        // equals the logged-in user name.
        wrapVo.setSelf(messageVo.getSender().getUser_type() == 1 && Objects.equals(ExtensionManager.getInstance().getLoginUserName(), messageVo.getSender().getUser_no()));
        wrapVo.setPhotoPath(messageVo.getSender().getPhotoPath());
        return wrapVo;
    }
    /**
     * With isReload the cursor is 0 and, on success, the list is replaced. Otherwise the cursor is
     * the message id of msgList[0] and the page is put in front. A missing conversation together
     * with cnvId -1 means there is nothing to load.
     */
    private void fetchMessages(boolean isReload) {
        Logger.log("fetchMessages isReload = " + isReload);
        if (chatHost.chatInfo.getConversationVo() == null && chatHost.chatInfo.getCnvId() == -1)
            return;

        long cvsId = (chatHost.chatInfo.getConversationVo() != null) ? chatHost.chatInfo.getConversationVo().getId() : chatHost.chatInfo.getCnvId();
        // A one-element array, because the value is set after declaration and a plain local would
        // not be effectively final for the anonymous task.
        final long[] msgId = {0L};

        if (ListUtils.isNotEmpty(msgList) && !isReload) {
            // The fetching flag makes onLoadMore ignore triggers until onPostExecute clears it.
            MessageListController.this.adapter.getUpFetchModule().setUpFetching(true);
            msgId[0] = msgList.get(0).getMsgsVo().getMsg_id();
        } else {
            MessageListController.this.adapter.getUpFetchModule().setUpFetching(false);
        }

        // Up-fetch stays off until the result shows whether a full page came back.
        MessageListController.this.adapter.getUpFetchModule().setUpFetchEnable(false);

        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... voids) {
                // The connection is checked when a reload is forced or the device reports no
                // network.
                if (forceReload || !NetworkUtils.isNetworkAvailable(recyclerView.getContext())) {
                    ConversationManager.getInstance().checkConnection();
                }

                // For a forced reload, a missing conversation object or a user_type 5 peer, the
                // conversation is refreshed first.
                // If that fetch fails, its result is returned as is and messages are not loaded.
                if (forceReload || chatHost.chatInfo.getConversationVo() == null || chatHost.chatInfo.getConversationVo().getTo_user().getUser_type() == 5) {
                    ResultModel model = ConversationManager.getInstance().fetchConversation(cvsId);
                    if (model != null && model.isSuccess()) {
                        ConversationVo conversationVo = (ConversationVo) model.getObject();
                        chatHost.chatInfo.setConversationVo(conversationVo);
                    } else {
                        return model;
                    }
                }

                // Loads at most 20 messages before msgId[0].
                return ConversationManager.getInstance().fetchMessages(cvsId, msgId[0], 20);
            }

            @Override
            protected void onPostExecute(ResultModel resultModel) {
                // Any result, success or failure, removes the typing header.
                removeHeaderView();
                if (resultModel != null && resultModel.isSuccess()) {
                    if (resultModel.getObject() != null) {
                        List<MsgsVo> list = (List<MsgsVo>) resultModel.getObject();
                        if (isReload) {
                            // The clear happens only after a successful non-null result, so a
                            // failed reload keeps the messages already shown.
                            msgList.clear();
                        }
                        if (ListUtils.isNotEmpty(list)) {
                            List<MsgWrapVo> tmpList = new ArrayList<>();

                            for (MsgsVo msg : list) {
                                MsgWrapVo wrapVo = MessageListController.this.wrapMessage(msg);
                                MsgsVo tmpMsg = wrapVo.getMsgsVo();
                                if (chatHost.chatInfo.getConversationVo().getTo_user() != null) {
                                    // A message counts as read when its id is at or below the
                                    // peer's read_msg_id. Example: read_msg_id 50 marks 48 and 50
                                    // read and 51 unread.
                                    tmpMsg.setLiveChatRead(tmpMsg.getMsg_id() <= chatHost.chatInfo.getConversationVo().getTo_user().getRead_msg_id());
                                }

                                if (ListUtils.isNotEmpty(tmpMsg.getFilesVoList())) {
                                    for (FileVo filesVo : tmpMsg.getFilesVoList()) {
                                        String type = filesVo.getType();
                                        if (!TextUtils.isEmpty(type) && type.contains("image") && !type.equals("image/gif")) {
                                            continue;
                                        }
                                        filesVo.setFileDownloadState(FileDownloadManager.getInstance().getDownloadState(filesVo));
                                    }
                                }
                                tmpList.add(wrapVo);
                            }

                            Collections.sort(tmpList);

                            // Older pages go in front of the existing items. On reload the list
                            // was cleared above, so this fills it from scratch.
                            msgList.addAll(0, tmpList);
                            markShowTime(msgList);
                        }
                        // Paging stays on only when a full page of 20 came back; 13 results, for
                        // example, turn it off.
                        MessageListController.this.adapter.getUpFetchModule().setUpFetchEnable(list.size() >= 20);
                        MessageListController.this.adapter.setDiffNewData((List<MsgWrapVo>) ListUtils.copyOf(msgList));
                        if (isReload) {
                            // A reload jumps to the newest message; an older page keeps the scroll
                            // position.
                            scrollToLatest();
                        }
                    }
                } else if (resultModel != null) {
                    // Failures show the error text for the result code; a null result shows
                    // nothing.
                    ToastUtils.show(ConversationManager.getInstance().getErrorMessageRes(resultModel.getCode()));
                }

                // Cleared in every case, so a failed page load does not block later ones.
                MessageListController.this.adapter.getUpFetchModule().setUpFetching(false);
            }
        }.executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
    }

    // ================= Init =================
    private void init() {
        initViews();
        // ListScrollHelper is built after initViews because it needs the RecyclerView and adapter
        // made there.
        handler = new Handler();
        scrollHelper = new ListScrollHelper(chatHost.context, rootView, recyclerView, adapter, handler);
    }

    private void setupDiff() {
        // Up-fetch fires when position 0 is reached, which leads to onLoadMore and an older page.
        adapter.getUpFetchModule().setUpFetchEnable(true);
        adapter.getUpFetchModule().setStartUpFetchPosition(0);
        adapter.getUpFetchModule().setOnUpFetchListener(this::onLoadMore);

        adapter.setDiffCallback(new DiffUtil.ItemCallback<MsgWrapVo>() {
            @Override
            public boolean areContentsTheSame(@NonNull MsgWrapVo oldItem, @NonNull MsgWrapVo newItem) {
                // For msg_type 0, download states are compared file by file first, so a finished
                // download counts as changed even when the other fields match.
                if (oldItem.getMsgsVo().getMsg_type() == 0) {
                    // The names are swapped: oldFiles comes from newItem. The loop walks oldFiles'
                    // size and indexes newFiles, so lists of differing length count as changed.
                    List<FileVo> oldFiles = newItem.getMsgsVo().getFilesVoList();
                    List<FileVo> newFiles = oldItem.getMsgsVo().getFilesVoList();
                    if (ListUtils.isNotEmpty(oldFiles)) {
                        if (newFiles == null || newFiles.size() != oldFiles.size()) return false;
                        int size = oldFiles.size();
                        for (int i = 0; i < size; i++) {
                            FileVo oldFile = oldFiles.get(i);
                            FileVo newFile = newFiles.get(i);
                            if (!Objects.equals(oldFile.getFileDownloadState(), newFile.getFileDownloadState()))
                                return false;
                        }
                    }
                }
                // Otherwise contents match only if send times, show-time flag, photo, files,
                // sender name, body, delivery status, read flag, tag and message type all match.
                return Long.valueOf(oldItem.getSend_time()).equals(newItem.getSend_time()) &&
                        Boolean.valueOf(oldItem.isShowTime()).equals(newItem.isShowTime()) &&
                        Objects.equals(oldItem.getPhotoPath(), newItem.getPhotoPath()) &&
                        Objects.equals(oldItem.getMsgsVo().getFiles(), newItem.getMsgsVo().getFiles()) &&
                        Long.valueOf(oldItem.getMsgsVo().getSend_time()).equals(newItem.getMsgsVo().getSend_time()) &&
                        Objects.equals(oldItem.getMsgsVo().getSender().getName(), newItem.getMsgsVo().getSender().getName()) &&
                        Objects.equals(oldItem.getMsgsVo().getMsg_body(), newItem.getMsgsVo().getMsg_body()) &&
                        Integer.valueOf(oldItem.getMsgsVo().getDelivery_status()).equals(newItem.getMsgsVo().getDelivery_status()) &&
                        Boolean.valueOf(oldItem.getMsgsVo().isLiveChatRead()).equals(newItem.getMsgsVo().isLiveChatRead()) &&
                        Objects.equals(oldItem.getMsgsVo().getTag(), newItem.getMsgsVo().getTag()) &&
                        Integer.valueOf(oldItem.getMsgsVo().getMsg_type()).equals(newItem.getMsgsVo().getMsg_type());
            }

            @Override
            public boolean areItemsTheSame(@NonNull MsgWrapVo oldItem, @NonNull MsgWrapVo newItem) {
                // Rows count as the same message by equal message id, or by an equal non-empty
                // request id, so a locally sent message keeps its row when the server id arrives.
                return oldItem.getMsgsVo().getMsg_id() == newItem.getMsgsVo().getMsg_id() ||
                        (!TextUtils.isEmpty(oldItem.getMsgsVo().getRequest_id()) &&
                                Objects.equals(oldItem.getMsgsVo().getRequest_id(), newItem.getMsgsVo().getRequest_id()));
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        scrollButton = rootView.findViewById(R.id.img_scroll_to_latest);
        recyclerView = rootView.findViewById(com.jaltalin.linkus.R.id.recycler_message);
        recyclerView.requestDisallowInterceptTouchEvent(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling collapses the input panel; only the idle state leaves it
                // alone.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    chatHost.messageSender.shouldCollapseInputPanel();
                }
            }
        });
        recyclerView.setOnTouchListener(this::onListTouch);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        msgList = new ArrayList<>();
        adapter = new MsgAdapter(chatHost, new MessageActionListener() {
            @Override
            public void onMessageClick(MsgWrapVo msgWrapVo, int result) {
                // Resend needs a live connection and an unrestricted login; each check shows its
                // own toast and stops.
                if (!ConversationManager.getInstance().isConnected()) {
                    ToastUtils.show(R.string.xwlc_35);
                    return;
                }
                if (LoginManager.getInstance().isRestricted()) {
                    ToastUtils.show(R.string.xwlc_156);
                    return;
                }

                // result is used as an index into msgList, and the entry must share the clicked
                // message's request id before it is resent.
                MsgWrapVo wrapVo = msgList.get(result);
                if (wrapVo != null && msgWrapVo != null && Objects.equals(wrapVo.getMsgsVo().getRequest_id(), msgWrapVo.getMsgsVo().getRequest_id())) {
                    // Delivery status is reset to 0 before sending again, and the list is
                    // refreshed right after.
                    wrapVo.getMsgsVo().setDelivery_status(0);
                    ConversationManager.getInstance().sendMessage(chatHost.chatInfo, wrapVo.getMsgsVo());
                    refreshAfterResend(wrapVo);
                }
            }

            @Override
            public void onMessageLongClick(MsgWrapVo msgWrapVo, int result) {
                if (!ConversationManager.getInstance().isConnected()) {
                    ToastUtils.show(R.string.xwlc_35);
                    return;
                }
                if (LoginManager.getInstance().isRestricted()) {
                    ToastUtils.show(R.string.xwlc_156);
                    return;
                }
                if (null != msgWrapVo) {
                    // Long click opens the forward screen for the message, under the same
                    // connection and login checks.
                    MessageForwardActivity.start(chatHost.context, msgWrapVo.getMsgsVo());
                }
            }
        });

        // The diff callback and paging listener are set before the adapter is attached, and
        // fetchMessages runs last because it uses the adapter's up-fetch module.
        setupDiff();
        recyclerView.setAdapter(adapter);

        fetchMessages(true);
    }

    // ================= Lifecycle =================

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onPause() {
    }

    /** Back on screen: file states may have changed (downloads finish in the background). */
    public void onResume() {
        // Download states may have changed while off screen, so they are read again and pushed.
        refreshFileStates();
    }
    // ================= 输入提示气泡 =================
    private View headerView;
    /**
     * Holds the three running dot animators so they can be stopped when the header goes away or is
     * shown again.
     */
    private final List<ValueAnimator> typingAnimators = new ArrayList<>();

    /**
     * Listeners are removed before cancel so no late update moves a dot; the list is then emptied
     * for the next header.
     */
    private void cancelTypingAnimators() {
        for (ValueAnimator anim : typingAnimators) {
            anim.removeAllUpdateListeners();
            anim.cancel();
        }
        typingAnimators.clear();
    }

    public void showTypingHeader() {
        // Stops earlier animators first, since they repeat without end and a second call would
        // otherwise leave them running.
        cancelTypingAnimators();
        headerView = LayoutInflater.from(chatHost.context)
                .inflate(R.layout.view_typing_indicator_header, recyclerView, false);

        View dot1 = headerView.findViewById(R.id.dot1);
        View dot2 = headerView.findViewById(R.id.dot2);
        View dot3 = headerView.findViewById(R.id.dot3);

        // Each dot bounces 20 units up and back every 500 ms. The start delays of 0, 100 and 200
        // ms stagger the three dots into a wave. The animations repeat until the header is
        // removed or shown again.
        ValueAnimator anim1 = ValueAnimator.ofFloat(0f, -20f, 0f);
        anim1.setDuration(500);
        anim1.setStartDelay(0);
        anim1.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator anim2 = ValueAnimator.ofFloat(0f, -20f, 0f);
        anim2.setDuration(500);
        anim2.setStartDelay(100);
        anim2.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator anim3 = ValueAnimator.ofFloat(0f, -20f, 0f);
        anim3.setDuration(500);
        anim3.setStartDelay(200);
        anim3.setRepeatCount(ValueAnimator.INFINITE);

        anim1.addUpdateListener(animation -> bounceDot1(dot1, animation));
        anim2.addUpdateListener(animation -> bounceDot2(dot2, animation));
        anim3.addUpdateListener(animation -> bounceDot3(dot3, animation));

        anim1.start();
        anim2.start();
        anim3.start();
        typingAnimators.add(anim1);
        typingAnimators.add(anim2);
        typingAnimators.add(anim3);

        // The header view is replaced on each call; removeHeaderView removes the latest one.
        adapter.setHeaderView(headerView);
    }

    // ================= 设置读标志 =================
    public void onConversationRead(ConversationReadEvent event) {
        // Only events for the open conversation change anything; then every message's read flag is
        // recomputed against the peer's read_msg_id.
        int talkId = event.getConversationId();
        if(chatHost.chatInfo.getConversationVo().getId() == talkId) {
            for (MsgWrapVo msgWrapVo : msgList) {
                MsgsVo vo = msgWrapVo.getMsgsVo();
                vo.setLiveChatRead(vo.getMsg_id() <= chatHost.chatInfo.getConversationVo().getTo_user().getRead_msg_id());
            }
            adapter.setDiffNewData((List<MsgWrapVo>) ListUtils.copyOf(msgList));
        }
    }

    public void onMessageSent(MessageConversationHolder messageConversationHolder) {
        if (messageConversationHolder != null && messageConversationHolder.getMsgsVo() != null) {
            MsgsVo msg = messageConversationHolder.getMsgsVo();
            // A match is updated in place and re-sorted at once; a new message takes the async
            // path that also reads file states.
            if (updateExistingMessage(msg)) {
                refreshList();
            } else {
                addNewMessageAsync(msg);
            }
        }
    }
    public void onRefreshEvent(CallRecordData callRecordData) {
        refreshFileStates();
    }

    /**
     * Adds a message synchronously. When its type is 40, its first file gets FileDownloadState(id,
     * 2). Unlike addNewMessageAsync it reads no download states and does not mark the conversation
     * read.
     */
    public void appendMessage(MsgsVo message) {
        if (null == message) return;
        MsgWrapVo wrapVo = wrapMessage(message);
        if (ConversationManager.getInstance().getMsgType(wrapVo) == 40) {
            FileVo vo = message.getFilesVoList().get(0);
            vo.setFileDownloadState(new FileDownloadState(vo.getId(), 2));
        }

        // If the message is already listed, the matching entry is updated and the new wrap is
        // dropped without a push.
        if (updateExistingMessage(message)) return;

        msgList.add(wrapVo);

        Collections.sort(msgList);
        markShowTime(msgList);

        adapter.setDiffNewData((List<MsgWrapVo>) ListUtils.copyOf(msgList));
        scrollToBottomDelayed();
    }

    public void refresh() {
        refreshFileStates();
    }
    // ====== 对外接口 ======
    public void setChatHost(ChatHost host) {
        // Swapping the host reloads the whole list for the new chat info.
        this.chatHost = host;
        fetchMessages(true); // reload messages
    }
    public void scrollToLatest() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = adapter.getItemCount();
        int lastPosition = itemCount - 1;
        // First puts the last item at the top of the list, then after layout aligns it to the
        // bottom, so a tall last item is not cut off.
        layoutManager.scrollToPositionWithOffset(lastPosition, 0);
        recyclerView.post(() -> alignItemToBottom(layoutManager, lastPosition));
    }
    public void scrollToBottomDelayed() {
        // Scrolls 100 ms later, so the item count is read after the diff pushed just before has
        // had time to apply.
        recyclerView.postDelayed(this::scrollToBottom, 100);
    }
    public List<MsgWrapVo> getMessages() {
        // Returns the live list, not a copy, so changes by the caller change the controller's
        // data.
        return msgList;
    }
}
