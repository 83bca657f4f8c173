/*
 * Runs a chat screen for one conversation held in a shared CnvCacheVo from ConversationManager.
 * findView binds the views, registers the photo picker and a keyboard-height listener, then
 * parseIntent builds a ChatHost and feeds it to the message list (MessageListController) and the
 * input bar (InputPanel), so findView must run before anything that reads cnvCache. When the page
 * opens from a notification or for an existing conversation, a task on the SDK pool waits for
 * login, marks the conversation read and refetches it, then rebuilds the title, input actions and
 * bottom bar. EventBus handlers, registered in findView and unregistered in onDestroy, apply
 * operator, read-status, send-status and download events to the cache and list. The bottom bar is
 * chosen by updateBottomBar from the conversation's dealt-with, pickable, type and expire fields.
 */
package com.jaltalin.linkus.message;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.common.util.file.FileUtil;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import android.text.style.ImageSpan;
import com.jaltalin.linkus.libs.widget.HorizontalRecyclerView;
import com.jaltalin.linkus.message.facebook.TagDetailPopupView;
import com.jaltalin.linkus.message.facebook.TagFacebookAdapter;
import com.jaltalin.linkus.message.facebook.TagVo;
import com.jaltalin.linkus.message.info.MessageInfoActivity;
import com.jaltalin.linkus.message.list.MessageListController;
import com.jaltalin.linkus.message.vo.CallInfoVo;
import com.jaltalin.linkus.message.vo.CnvCacheVo;
import com.jaltalin.linkus.message.vo.CnvOperatorVo;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.MsgWrapVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.model.ResultModel;

import app.message.action.CallAction;
import app.message.action.ChatAction;
import app.message.action.FileAction;
import app.message.action.MediaMessageAction;
import app.message.action.MediaPickAction;

import chat.ChatHost;
import chat.MessageSender;

import app.event.CallRecordData;
import app.event.ConversationReadEvent;
import app.event.MessageConversationHolder;
import app.event.OperatorHolder;

import app.calls.UriFileCopier;

import ui.actions.InputPanel;

import log.Logger;

import app.login.CallManager;
import app.login.ConversationManager;
import app.login.LoginManager;

import chat.media.picker.ImagePickerHelper;

import app.task.TaskPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天界面
 */
public class MessageFragment extends BaseFragment implements MessageSender {

    //存放来自通知拉起的页面类型，布尔值
    private boolean fromPush = false;
    /**
     * Set in parseIntent from ConversationManager.getCnvCache() and left null when the fragment
     * has no arguments; a successful fetch rewrites its conversation, name, type and callee, and
     * send-status events may replace its conversation.
     */
    protected CnvCacheVo cnvCache;

    /**
     * Card holding the pickup button; visible only in the pickable state.
     */
    private CardView pickView;
    private TextView tagTvHint;
    private HorizontalRecyclerView tagRecyclerView;
    /**
     * Container for the tag hint and tag list; visible only for a facebook conversation whose
     * expire is 0.
     */
    private LinearLayout llFace;

    private View rootView;
    /**
     * Left null when the system photo picker is unavailable, and passed as is to MediaPickAction.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia = null;

    /**
     * Static, so a height measured in one instance is kept for later instances of this fragment.
     */
    private static int keyboardHeight = 0;
    /**
     * Last observed keyboard state; the height is recorded only when it turns from hidden to
     * shown.
     */
    private boolean softKeyBoardVisibility = false;


    /**
     * Clickable span over the tag icon in the hint text; tapping it opens TagDetailPopupView
     * through XPopup with no shadow, closable by back press or an outside touch.
     */
    private class TagSpanClickable extends ClickableSpan {


        private String tag;

        public TagSpanClickable(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View view) {
            new com.lxj.xpopup.XPopup.Builder(view.getContext())
                    .hasShadowBg(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(new TagDetailPopupView(activity))
                    .show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the link colour but drops the underline so the icon span does not show a line
            // under it.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    private MessageListController messageAdapter;
    private InputPanel inputPanel;
    private ChatHost chatPresenter;

    public MessageFragment() {
        super(R.layout.fragment_message);
    }

    /**
     * Conversations whose peer has user_type 5 query call info in the background and place a
     * live-chat call; every other conversation dials the cached callee number directly if it is
     * not empty.
     */
    private void openCallOrChat(CnvCacheVo cnvCacheVo) {
        ConversationVo conversationVo = cnvCacheVo.getConversationVo();
        if (conversationVo != null && conversationVo.getTo_user() != null && conversationVo.getTo_user().getUser_type() == 5) {
            //查询分机状态
            String cnvId = conversationVo.getId() + "";
            String didNumber = conversationVo.getDid_number();
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    // Runs off the main thread; onPreExecute shows the progress dialog and
                    // onPostExecute closes it before looking at the result.
                    return ConversationManager.getInstance().getCallInfo(conversationVo.getId());
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog(-1);
                }

                @Override
                protected void onPostExecute(ResultModel result) {
                    super.onPostExecute(result);
                    closeProgressDialog();
                    if (result != null && result.isSuccess()) {
                        CallInfoVo callInfoVo = (CallInfoVo) result.getObject();
                        // A missing call info or an "offline" status only shows a toast, and no
                        // call is placed.
                        if (callInfoVo == null || Objects.equals(callInfoVo.getOnline_status(), "offline")) {
                            ToastUtils.showShort(R.string.cnv_pbx_unavailable);
                            return;
                        }
                        // The DID number fills several parameters of liveChatCall, alongside the
                        // conversation id and the two names from the call info.
                        CallManager.getInstance().liveChatCall(getActivity(), didNumber, didNumber, cnvId, didNumber, callInfoVo.getName(), callInfoVo.getPeer_name());
                    } else if (result != null && result.getCode() == 70551) {  //disconnect
                        ToastUtils.showLong(R.string.conversation_pickup_disconnect);
                    } else if (result != null && result.getCode() == 70545) { //dropped
                        ToastUtils.showLong(R.string.conversation_pickup_dropped);
                    } else if (result != null) {
                        ToastUtils.showLong(result.getErrorMsg());
                    }
                }
            }.executeParallel();
            return;
        }
        // Fallback path for conversations not matched above.
        String to = cnvCacheVo.getTo();
        if (!TextUtils.isEmpty(to)) {
            CallManager.getInstance().callNumber(activity, to, to);
        }
    }

    /**
     * Dealt-with state: the pickup card, tag area and input are hidden; facebook and livechat
     * conversations get only the info icon, others get call plus info.
     */
    private void showClosedActions(ConversationVo conversationVo) {
        this.pickView.setVisibility(View.GONE);
        this.llFace.setVisibility(View.GONE);
        this.inputPanel.setInputVisible(false);

        //内部会话可以呼叫、查看
        if (conversationVo != null && (Objects.equals(conversationVo.getType(), "facebook") || Objects.equals(conversationVo.getType(), "livechat"))) {
            this.setRightIv(R.drawable.ic_info, this::onFacebookInfoClick);
        } else {
            this.setDoubleRightIv(R.drawable.ic_call_bg, this::onCallIconClick, R.drawable.ic_info, this::onDoubleInfoClick);
        }
    }

    /**
     * Pending facebook state: the tag area is shown and its hint is built later through post,
     * after this visibility change has been queued.
     */
    private void showPendingActions() {
        this.setRightIv(R.drawable.ic_info, this::onRightInfoClick);
        this.pickView.setVisibility(View.GONE);
        this.llFace.setVisibility(View.VISIBLE);
        this.llFace.post(this::showTagHint);
        // Input stays disabled until a tag is chosen; onTagItemClick enables it.
        this.inputPanel.setInputEnabled(!TextUtils.isEmpty(ConversationManager.getInstance().getTag()));
    }

    /**
     * Active state: input shown and enabled; the call icon is offered unless the type is facebook
     * or a livechat with can_call 0, in which case the chosen tag is cleared too.
     */
    private void showActiveActions(ConversationVo conversationVo) {
        this.pickView.setVisibility(View.GONE);
        this.llFace.setVisibility(View.GONE);
        this.inputPanel.setInputVisible(true);
        this.inputPanel.setInputEnabled(true);

        // Example: type "livechat" with can_call 0 makes the condition false, so only the info
        // icon appears; livechat with can_call 1 gets call plus info.
        if (!Objects.equals(conversationVo.getType(), "facebook") && (!Objects.equals(conversationVo.getType(), "livechat") || conversationVo.getCan_call() != 0)) {
            this.setDoubleRightIv(R.drawable.ic_call_bg, this::onPrimaryCallClick, R.drawable.ic_info, this::onSecondaryInfoClick);
        } else {
            ConversationManager.getInstance().setTag(null);
            this.setRightIv(R.drawable.ic_info, this::onOpenInfoClick);
        }
    }

    /**
     * Pickable state: pickup card shown and input disabled; the button listener captures this
     * conversation so pickConversation acts on it.
     */
    private void showPickableActions(ConversationVo conversationVo) {
        this.pickView.setVisibility(View.VISIBLE);
        this.llFace.setVisibility(View.GONE);
        this.inputPanel.setInputEnabled(false);

        Button pickupBtn = pickView.findViewById(R.id.pick_bt);
        pickupBtn.setOnClickListener(v -> onPickClick(conversationVo, v));

        //内部会话可以呼叫、查看
        if (conversationVo != null && (Objects.equals(conversationVo.getType(), "facebook") || Objects.equals(conversationVo.getType(), "livechat"))) {
            this.setRightIv(R.drawable.ic_info, this::onPickedInfoClick);
        } else {
            this.setDoubleRightIv(R.drawable.ic_call_bg, this::onDoubleCallClick, R.drawable.ic_info, this::onPickInfoClick);
        }

    }


    /**
     * Caller must pass a non-null conversation; checks run in order, dealt-with first, then
     * pickable, then the facebook expire rule. Example: a facebook conversation with is_dealtwith
     * 1 and expire 0 lands in the closed state, not the pending one.
     */
    private void updateBottomBar(ConversationVo conversationVo) {
        if (conversationVo.getIs_dealtwith() == 1) {
            showClosedActions(conversationVo);
        } else if (conversationVo.isPickAble()) {
            showPickableActions(conversationVo);
        } else {
            if ("facebook".equals(conversationVo.getType())) {
                if (conversationVo.getExpire() == 0) {
                    showPendingActions();
                } else {
                    showActiveActions(conversationVo);
                }
            } else {
                showActiveActions(conversationVo);
            }
        }
    }

    //根据接单情况设置右侧按钮
    private void updateRightIcons(ConversationVo conversationVo) {
        // Sets the header icons before any fetch: info only for facebook, or for livechat that is
        // pickable or dealt-with; otherwise call plus info, which includes the case of a null
        // conversation.
        if (conversationVo != null && (Objects.equals(conversationVo.getType(), "facebook") || (Objects.equals(conversationVo.getType(), "livechat") && (conversationVo.isPickAble() || conversationVo.getIs_dealtwith() == 1)))) {
            this.setRightIv(R.drawable.ic_info, this::onTagInfoClick);
        } else {
            this.setDoubleRightIv(R.drawable.ic_call_bg, this::onTagCallClick, R.drawable.ic_info, this::onTagDetailClick);
        }
    }


    /**
     * Lets status events for a message sent from a not-yet-created conversation through, by
     * matching its request_id against messages already in the list; once the conversation exists
     * it returns false and the id check in handleMessageStatusEvent decides.
     */
    private boolean isPendingMessage(MsgsVo msgsVo) {
        if (cnvCache.getConversationVo() == null && msgsVo.isSend() && messageAdapter != null && ListUtils.isNotEmpty(messageAdapter.getMessages())) {
            for (MsgWrapVo messages : messageAdapter.getMessages()) {
                if (Objects.equals(messages.getMsgsVo().getRequest_id(), msgsVo.getRequest_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Treats the keyboard as shown when the visible frame is under 80% of the decor height.
     * Example: decor 2000 px, visible 1400 px gives 0.7, so shown; with a 60 px status bar the
     * stored height is 2000 - 1400 - 60 = 540.
     */
    private void onKeyboardLayoutChanged(View mDecorView) {
        Rect r = new Rect();
        //获取视图中可见的屏幕大小
        mDecorView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int decorViewHeight = mDecorView.getHeight();

        boolean mCurrentKeyboard = false;
        if ((double) visibleHeight / (double) decorViewHeight < 0.8) {
            mCurrentKeyboard = true;
        }

        //通过android原生的方式获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height is subtracted because the decor height minus the visible frame
        // includes it as well as the keyboard.
        final int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        //软键盘第一次弹出的时候记录
        if (mCurrentKeyboard && !softKeyBoardVisibility) {
            // Measured only on the hidden-to-shown transition, so later layout passes while the
            // keyboard stays open do not overwrite it.
            keyboardHeight = (decorViewHeight - visibleHeight) - statusBarHeight;
            if (inputPanel != null) {
                inputPanel.setKeyboardHeight(keyboardHeight);
            }
            Logger.info("keyboardHeight=%d", keyboardHeight);
        }
        // Stored after the check so the next layout pass compares against this one.
        softKeyBoardVisibility = mCurrentKeyboard;
    }

    /**
     * These one-line handlers are View-taking method references for setRightIv and
     * setDoubleRightIv; the info ones open MessageInfoActivity and the call ones pass the current
     * cnvCache to openCallOrChat.
     */
    private void onFacebookInfoClick(View v) {
        MessageInfoActivity.start(activity);
    }

    private void onCallIconClick(View v) {
        openCallOrChat(cnvCache);
    }

    private void onDoubleInfoClick(View v) {
        MessageInfoActivity.start(activity);
    }

    private void onRightInfoClick(View v) {
        MessageInfoActivity.start(activity);
    }

    private void showTagHint() {
        showTagHintText();
    }

    private void onOpenInfoClick(View v) {
        MessageInfoActivity.start(activity);
    }

    private void onPrimaryCallClick(View v) {
        openCallOrChat(cnvCache);
    }

    private void onSecondaryInfoClick(View v) {
        MessageInfoActivity.start(activity);
    }

    private void onDoubleCallClick(View v) {
        openCallOrChat(cnvCache);
    }

    private void onPickInfoClick(View v) {
        MessageInfoActivity.start(activity);
    }

    /**
     * The clicked view is ignored; only the captured conversation is used.
     */
    private void onPickClick(ConversationVo conversationVo, View v) {
        pickConversation(conversationVo);
    }

    private void onPickedInfoClick(View v) {
        MessageInfoActivity.start(activity);
    }

    /**
     * Photo picker result: each Uri is copied to a file named from its path plus an extension
     * taken from its MIME type, and the copied paths are uploaded through chatPresenter.
     */
    private void onPhotosPicked(List<Uri> uris) {
        if (!uris.isEmpty()) {
            Logger.info("PhotoPicker Number of items selected: " + uris.size());
            List<String> selectedPhotoPaths = new ArrayList<>();
            for (Uri item : uris) {
                String fullName = FileUtil.getFileNameFromPath(item.getPath());
                String mimeType = this.getContext().getContentResolver().getType(item);
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                fullName += "." + extension;
                String sourcePath = UriFileCopier.copyUriToAbsolutePath(getActivity(), item, fullName);
                Logger.info("PhotoPicker mimeType=" + mimeType + "  extension=" + extension);
                if (TextUtils.isEmpty(sourcePath)) {
                    // The first failed copy ends the loop; files copied before it are still
                    // uploaded.
                    break;
                }
                selectedPhotoPaths.add(sourcePath);
            }
            // Nothing is uploaded when no copy succeeded.
            if (!ListUtils.isNotEmpty(selectedPhotoPaths)) {
                return;
            }
            ImagePickerHelper.uploadFiles(activity, selectedPhotoPaths, chatPresenter);

        } else {
            Logger.info("PhotoPicker No media selected");
        }
    }

    private void onTagInfoClick(View v) {
        MessageInfoActivity.start(activity);
    }

    private void onTagCallClick(View v) {
        openCallOrChat(cnvCache);
    }

    private void onTagDetailClick(View v) {
        MessageInfoActivity.start(activity);
    }

    /**
     * Tapping the tag that is already selected clears it, tapping any other tag selects it; the
     * list is then rebuilt from ConversationManager so the adapter shows the new selection, and
     * the input is enabled after either case.
     */
    private void onTagItemClick(List<TagVo> list, TagFacebookAdapter adapter, BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        String tag = ConversationManager.getInstance().getTag();
        // The label is read from the list captured when the hint was built, so buildFacebookTags
        // has to return tags in the same order on each call for positions to match.
        String currentTag = list.get(position).getLabel();
        if (!TextUtils.isEmpty(tag) && Objects.equals(tag, currentTag)) {
            ConversationManager.getInstance().setTag(null);
        } else {
            ConversationManager.getInstance().setTag(currentTag);
        }
        //刷新
        adapter.setList(ConversationManager.getInstance().buildFacebookTags());
        adapter.notifyDataSetChanged();
        inputPanel.setInputEnabled(true);
    }

    //接起会话
    private void pickConversation(ConversationVo conversationVo) {
        // The dialog is shown before the task starts and closed on both cancel and completion; a
        // successful pickup shows nothing here.
        showProgressDialog(-1);
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... voids) {
                return ConversationManager.getInstance().pickup(conversationVo.getId());
            }

            @Override
            protected void onCancelled(ResultModel result) {
                super.onCancelled(result);
                closeProgressDialog();
            }

            @Override
            protected void onPostExecute(ResultModel result) {
                super.onPostExecute(result);
                closeProgressDialog();
                if (result != null && !result.isSuccess()) {
                    // ConversationManager maps the server code to a string resource for the toast.
                    int errorRes = ConversationManager.getInstance().getErrorMessageRes(result.getCode());
                    showToast(errorRes);
                }
            }
        }.executeParallel();
    }


    //收到sdk的消息通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatUnreadCountEvent(OperatorHolder operatorHolder) {
        // Only operator events with id 2 are handled; a pickup of this conversation by someone
        // else shows a toast with the event parameter and closes the page, a transfer closes it
        // silently, and any other operation is ignored.
        if (operatorHolder.getId() == 2 && operatorHolder.getOperator() != null) {
            if (cnvCache.getConversationVo() == null) {
                return;
            }
            CnvOperatorVo cnvOperatorVo = operatorHolder.getOperator();
            if (cnvOperatorVo.getCnvId() == cnvCache.getConversationVo().getId() && Objects.equals(cnvOperatorVo.getOperat(), "pickup")) {
                //当前这个会话的被接起
                ToastUtils.showText(getString(R.string.cnv_pickup_toast, cnvOperatorVo.getParam()));
                activity.finish();
            } else if (cnvOperatorVo.getCnvId() == cnvCache.getConversationVo().getId() && Objects.equals(cnvOperatorVo.getOperat(), "transfer")) {
                activity.finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveChatReadStatusEvent(ConversationReadEvent conversationReadEvent) {
        // Applies a read receipt for this page's conversation: the peer's read_msg_id is updated
        // in the cache before the list is told to redraw read marks.
        if (cnvCache == null) {
            return;
        }
        ConversationVo conversationVo = cnvCache.getConversationVo();
        // Only a read event for this page's conversation, once it exists with its peer, applies.
        if (conversationReadEvent != null && conversationVo != null && conversationVo.getTo_user() != null
                && conversationVo.getId() == conversationReadEvent.getConversationId()) {
            conversationVo.getTo_user().setRead_msg_id(conversationReadEvent.getReadMsgId());
            if (messageAdapter != null) {
                messageAdapter.onConversationRead(conversationReadEvent);
            }
        }
    }


    /**
     * 更新聊天的状态.
     *
     * @param messageConversationHolder holder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageStatusEvent(MessageConversationHolder messageConversationHolder) {
        // Accepts a status event when its message belongs to this conversation, or is a pending
        // first message of a new one; holder id -20140 toasts the holder index, and id 20142 with
        // delivery status 2 toasts the send error text.
        MsgsVo msgsVo = messageConversationHolder.getMsgsVo();
        ConversationVo conversationVo = messageConversationHolder.getConversation();
        if (cnvCache == null || msgsVo == null) {
            return;
        }
        if (isPendingMessage(msgsVo) || (cnvCache.getConversationVo() != null && messageConversationHolder.getMsgsVo().getCnv_id() == cnvCache.getConversationVo().getId())) {
            if (messageConversationHolder.getId() == -20140) {
                ToastUtils.showShort(messageConversationHolder.getIndex());
            }
            if (messageConversationHolder.getId() == 20142 && msgsVo.getDelivery_status() == 2) {
                ToastUtils.showText(ConversationManager.getInstance().getSendErrorText(msgsVo, getResources(), R.string.cnv_sendunkown));
            }
            if (messageAdapter != null) {
                messageAdapter.onMessageSent(messageConversationHolder);
            }
            // A conversation carried by the event replaces the cached one and the bottom bar is
            // rebuilt from it; a message of type 6 also marks the conversation read.
            if (conversationVo != null) {
                cnvCache.setConversationVo(conversationVo);
                updateBottomBar(conversationVo);
                if (msgsVo.getMsg_type() == 6) {
                    ConversationManager.getInstance().markReadAsync(conversationVo.getId());
                }
            }
        }
    }

    /**
     * Forwards call record data to the message list, which refreshes the matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMsgFileDownloadEvent(CallRecordData callRecordData) {
        if (messageAdapter != null) {
            messageAdapter.onRefreshEvent(callRecordData);
        }
    }

    /**
     * Appends a "###" placeholder to the hint title and lays both the clickable span and the icon
     * span over those three characters, so the icon replaces them and tapping it opens the popup.
     * Example: title "Tag" becomes "Tag###" with both spans on 3 to 6.
     */
    private void showTagHintText() {
        String tag = getString(R.string.tag_btn_title) + "###";
        SpannableString spannableString = new SpannableString(tag);
        TagSpanClickable tagClick = new TagSpanClickable("###");
        spannableString.setSpan(tagClick, tag.indexOf("###"), tag.indexOf("###") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_block_tag);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan imageSpan = new ImageSpan(drawable);
        spannableString.setSpan(imageSpan, tag.indexOf("###"), tag.indexOf("###") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tagTvHint.setText(spannableString);
        // A zero highlight colour hides the tap highlight; LinkMovementMethod is needed for
        // ClickableSpan to receive clicks.
        tagTvHint.setHighlightColor(0);
        tagTvHint.setMovementMethod(LinkMovementMethod.getInstance());
        //显示标签菜单
        List<TagVo> list = ConversationManager.getInstance().buildFacebookTags();
        TagFacebookAdapter adapter = new TagFacebookAdapter(list);
        tagRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                onTagItemClick(list, adapter, baseQuickAdapter, view, position)
        );
    }

    /**
     * Action order is picker, media, optional call, then file; the call action needs a known
     * conversation, so the list built in parseIntent before a fetch has no call and is rebuilt
     * after a successful fetch.
     */
    private List<ChatAction> getActionList() {
        List<ChatAction> actionList = new ArrayList<>();
        actionList.add(new MediaPickAction(pickMultipleMedia));
        actionList.add(new MediaMessageAction());
        ConversationVo conversationVo = cnvCache.getConversationVo();
        //facebook 会话和不可呼叫的 livechat 会话不提供呼叫
        if (conversationVo != null && !Objects.equals(conversationVo.getType(), "facebook") &&
                (!Objects.equals(conversationVo.getType(), "livechat") || conversationVo.getCan_call() != 0)) {
            actionList.add(new CallAction());
        }
        actionList.add(new FileAction());
        return actionList;
    }


    /**
     * registerForActivityResult throws once the fragment is past CREATED, so this must run during
     * view setup; the picker allows up to 9 items.
     */
    private void initPickMultipleMedia() {
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(activity)) {
            pickMultipleMedia = registerForActivityResult(
                    new ActivityResultContracts.PickMultipleVisualMedia(9),
                    this::onPhotosPicked);

        }
    }

    /**
     * Without arguments nothing is set up and cnvCache stays null. The chosen tag is reset each
     * time, and an existing list controller or input panel is kept with only its ChatHost
     * replaced.
     */
    private void parseIntent() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        ConversationManager.getInstance().setTag(null);

        //来自通知，携带的是cnvid参数
        fromPush = bundle.getBoolean("extra_is_push", false);

        cnvCache = ConversationManager.getInstance().getCnvCache();


        //输入框发送消息动作类
        chatPresenter = new ChatHost(getActivity(), cnvCache, this);

        //消息列表
        if (messageAdapter == null) {
            messageAdapter = new MessageListController(chatPresenter, rootView, fromPush);
        } else {
            messageAdapter.setChatHost(chatPresenter);
        }

        //输入框
        if (inputPanel == null) {
            inputPanel = new InputPanel(chatPresenter, rootView, getActionList(), "");
        } else {
            inputPanel.setChatHost(chatPresenter);
        }

    }

    @Override
    public boolean sendMessage(MsgsVo msgsVo) {
        if (!isAllowSendMessage()) {
            return false;
        }
        if (msgsVo == null) {
            return false;
        }

        ConversationManager.getInstance().sendNew(cnvCache, msgsVo);

        if (messageAdapter != null) {
            messageAdapter.appendMessage(msgsVo);
        }
        return true;
    }


    @Override
    public void findView(View root) {
        rootView = root;
        pickView = root.findViewById(R.id.conversation_pick_layout);
        tagTvHint = root.findViewById(R.id.tag_tv_hint);
        tagRecyclerView = root.findViewById(R.id.tag_rv);
        llFace = root.findViewById(R.id.ll_bottom_facebook);
        addOnSoftKeyBoardVisibleListener();

        initPickMultipleMedia();
        parseIntent();

        setActionBarTitle(cnvCache.getName());
        updateRightIcons(cnvCache.getConversationVo());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A brand-new conversation with no push flag skips the fetch; otherwise the header buttons
        // and input stay disabled until the fetch succeeds.
        if (fromPush || cnvCache.getConversationVo() != null) {
            setNormalDoubleRightDisable();
            inputPanel.setInputEnabled(false);
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    //等待sdk登录成功
                    ConversationManager.getInstance().waitForLogin();

                    long cnvId;
                    //从通知打开页面，需要先获取会话信息
                    if (fromPush) {
                        cnvId = cnvCache.getCnvId();
                    } else {
                        cnvId = cnvCache.getConversationVo().getId();
                    }
                    ConversationManager.getInstance().markReadAsync(cnvId);
                    return ConversationManager.getInstance().fetchConversation(cnvId);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The list shows its typing header while the fetch is pending.
                    messageAdapter.showTypingHeader();
                }

                @Override
                protected void onPostExecute(ResultModel result) {
                    // On success the cache's name, type and callee are taken from the fetched
                    // peer, the buttons are re-enabled and the actions rebuilt; on failure they
                    // stay disabled and only a toast is shown, with a null result mapped to the
                    // unknown-client error.
                    if (result != null && result.isSuccess()) {
                        //重新获取
                        ConversationVo conversationVo = (ConversationVo) result.getObject();
                        cnvCache.setConversationVo(conversationVo);
                        cnvCache.setName(conversationVo.getTo_user().getName());
                        cnvCache.setType(conversationVo.getType());
                        cnvCache.setTo(conversationVo.getTo_user().getUser_no());
                        setNormalDoubleRightEnable();
                        setActionBarTitle(cnvCache.getName());
                        inputPanel.setActions(getActionList());
                        updateBottomBar(conversationVo);


                    } else {
                        if (result != null) {
                            int errorRes = ConversationManager.getInstance().getErrorMessageRes(result.getCode());
                            if (errorRes == R.string.error_fetch_cnv) {
                                // The generic fetch error is swapped for a different string
                                // resource.
                                errorRes = R.string.conversation_fetch_failed;
                            }
                            showToast(errorRes);
                        } else {
                            showToast(R.string.cnv_unknown_client_error);
                        }
                    }
                }
            }.executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
        }
    }


    @Override
    public void onResume() {
        // Marks read again only when the cached conversation reports unread messages, and hides
        // input, pickup card and tag area for a dealt-with conversation; a new conversation keeps
        // input visible.
        super.onResume();
        if (this.messageAdapter != null) {
            this.messageAdapter.onResume();
        }
        if (this.cnvCache == null) {
            return;
        }
        setActionBarTitle(cnvCache.getName());
        if (cnvCache.getConversationVo() != null && cnvCache.getConversationVo().getUnReadCount() > 0) {
            ConversationManager.getInstance().markReadAsync(cnvCache.getConversationVo().getId());
        }
        boolean enableIm = cnvCache.getConversationVo() == null || cnvCache.getConversationVo().getIs_dealtwith() != 1;
        //如果由已接单，变成已处理，则去掉输入框，只保留一些按钮
        inputPanel.setInputVisible(enableIm);
        if (!enableIm) {
            pickView.setVisibility(View.GONE);
            llFace.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pauses the list controller and unregisters from EventBus, matching the registration in
        // findView.
        super.onDestroy();
        if (this.messageAdapter != null) {
            this.messageAdapter.onPause();
        }

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to both the input panel and the message list, each of which checks the
        // request code itself.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.inputPanel != null) {
            this.inputPanel.onActivityResult(requestCode, resultCode, data);
        }
        if (this.messageAdapter != null) {
            this.messageAdapter.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void shouldCollapseInputPanel() {
        this.inputPanel.collapse(false);
    }

    @Override
    public void onInputPanelExpand() {
        // MessageSender callback; scrolls the list to the bottom after a delay so the expanded
        // panel does not cover the last message.
        this.messageAdapter.scrollToBottomDelayed();

    }

    protected boolean isAllowSendMessage() {
        // Checks the connection first, then auto-provisioning; each failure shows its own toast
        // and blocks sending.
        if (!ConversationManager.getInstance().isConnected()) {
            showToast(R.string.unavailable);
            return false;
        }

        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showShort(R.string.auto_provisioned);
            return false;
        }
        return true;
    }


    private void addOnSoftKeyBoardVisibleListener() {
        // The listener runs on every global layout of the window's decor view, which includes
        // keyboard show and hide.
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> //接口回调传入当前Activity最外层DecorView,在接口里面就可以实现软键盘发起的交互
                onKeyboardLayoutChanged(decorView));
    }
}
