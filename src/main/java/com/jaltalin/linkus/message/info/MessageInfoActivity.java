/*
 * Shows the details of one message conversation read from ConversationManager's conversation
 * cache: a header with name and avatar, a list of detail rows that depends on the channel type,
 * and controls for dealt-with, transfer, mute and archive. findView builds everything from the
 * cache, and live chat and Facebook conversations first add rows from a background getCnvInfo
 * call. Each server action runs as a BackgroundTask behind connection and auto-provisioning
 * checks, and the checkbox actions flip the box back when a call fails. Contact screens opened
 * from the add-to-contact dialogs report back to onActivityResult, which reloads the conversation
 * and switches the header to the new contact.
 */
package com.jaltalin.linkus.message.info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.contacts.AddToContactsActivity;
import com.jaltalin.linkus.business.main.directory.contacts.detail.ContactsDetailFragment;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.databinding.ActivityMessageInfoBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.message.transfer.MessageTransferActivity;
import com.jaltalin.linkus.message.vo.CnvCacheVo;
import com.jaltalin.linkus.message.vo.CnvInfoVo;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.PreChatFormVo;
import com.jaltalin.linkus.message.vo.UserVo;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.PhotoModel;
import com.jaltalin.linkus.model.ResultModel;

import app.contacts2.ExtensionManager;
import app.core.AppStorage;
import app.login.ConversationManager;
import app.login.LoginManager;

import i9.SessionDetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.jaltalin.linkus.libs.utils.ToastUtils;

public class MessageInfoActivity extends ToolBarBindingActivity<ActivityMessageInfoBinding> {

    /**
     * Cache read once in findView. onActivityResult reads it again to refetch the conversation and
     * writes the reloaded user and name back into it.
     */
    private CnvCacheVo conversationCache;

    @Override
    public ActivityMessageInfoBinding createBinding() {
        return ActivityMessageInfoBinding.inflate(getLayoutInflater());
    }

    /**
     * When the cache is empty nothing is bound. Cached type, DID number and recipient act as
     * defaults; a full ConversationVo overrides them with its own type and to_user and makes the
     * fourth and fifth cards visible.
     */
    @Override
    public void findView() {
        setActionBarTitle(R.string.sdk_message_info);

        conversationCache = ConversationManager.getInstance().getCnvCache();
        if (conversationCache != null) {
            String type = conversationCache.getType();
            String name = conversationCache.getName();
            String did_number = conversationCache.getDid_number();
            String to = conversationCache.getTo();
            ConversationVo conversation = conversationCache.getConversationVo();
            UserVo toUser;
            if (conversation != null) {
                type = conversation.getType();
                toUser = conversation.getTo_user();
                to = toUser.getUser_no();
                String source = toUser.getUser_source();
                // The DID number is the part of user_source before the first dot. For example
                // "12345.abc" gives index 5 and "12345". A source with no dot, or one starting
                // with a dot, keeps the cached DID number.
                int index = source.indexOf(".");
                if (index > 0) {
                    did_number = source.substring(0, index);
                }
                getBinding().cvFourth.setVisibility(View.VISIBLE);
                getBinding().cvFifth.setVisibility(View.VISIBLE);
                // Flags use 1 for set. A conversation already dealt with hides the dealt-with row,
                // and both checkboxes start from the stored flags.
                boolean isDealtWith = conversation.getIs_dealtwith() == 1;
                getBinding().llDealtWith.setVisibility(isDealtWith ? View.GONE : View.VISIBLE);
                getBinding().cbMuteNotification.setChecked(conversation.getIs_muted() == 1);
                getBinding().cbMessageArchive.setChecked(conversation.getIs_archived() == 1);
            } else {
                // With only a cached user there is no conversation to act on, so the fourth and
                // fifth cards stay hidden.
                toUser = conversationCache.getUserVo();
                getBinding().cvFourth.setVisibility(View.GONE);
                getBinding().cvFifth.setVisibility(View.GONE);
            }

            // Rows are added as phone number, then recipient. Facebook shows neither, and live
            // chat omits the recipient. Each branch below inserts the session-type row at index 0,
            // so it always comes first.
            List<SessionDetailItem> itemList = new ArrayList<>();
            // Objects.equals keeps these checks from throwing on a null type.
            if (!TextUtils.isEmpty(did_number) && !Objects.equals(type, "facebook")) {
                itemList.add(new SessionDetailItem(R.string.sdk_message_phone_number, did_number));
            }
            if (!TextUtils.isEmpty(to) && !Objects.equals(type, "livechat") && !Objects.equals(type, "facebook")) {
                itemList.add(new SessionDetailItem(R.string.sdk_message_to, to));
            }
            switch (type) {
                case "livechat":
                    itemList.add(0, new SessionDetailItem(R.string.sdk_message_session_type, R.mipmap.chat_type_livechat_large));
                    // Live chat and Facebook rows come from a server call, so those branches show
                    // the list asynchronously (at once without a conversation) instead of calling
                    // showDetailList here.
                    loadLiveChatInfo(conversation, toUser, itemList);
                    break;
                // WhatsApp and the default branch append a source row when the conversation has a
                // named source, then show the list at once.
                case "whatsapp":
                    itemList.add(0, new SessionDetailItem(R.string.sdk_message_session_type, R.mipmap.chat_type_whatsapp_large));
                    if (conversation != null && conversation.getSource() != null && !TextUtils.isEmpty(conversation.getSource().getName())) {
                        itemList.add(new SessionDetailItem(R.string.sdk_message_source, conversation.getSource().getName()));
                    }
                    showDetailList(itemList);
                    break;
                case "facebook":
                    itemList.add(0, new SessionDetailItem(R.string.sdk_message_session_type, R.mipmap.chat_type_facebook_large));
                    loadConversationInfo(conversation, itemList);
                    break;
                default:
                    itemList.add(0, new SessionDetailItem(R.string.sdk_message_session_type, R.mipmap.chat_type_other_large));
                    if (conversation != null && conversation.getSource() != null && !TextUtils.isEmpty(conversation.getSource().getName())) {
                        itemList.add(new SessionDetailItem(R.string.sdk_message_source, conversation.getSource().getName()));
                    }
                    showDetailList(itemList);
                    break;
            }

            // The header has two modes. An anonymous user gets the bottom card with the
            // add-to-contacts action and no arrow. A known user gets the arrow, and tapping the
            // top row opens that contact's detail.
            if (isAnonymousUser(toUser)) {
                getBinding().cvBottom.setVisibility(View.VISIBLE);
                getBinding().ivArrow.setVisibility(View.GONE);
                // A Facebook user's avatar comes from the avatar URL, or from the photo path when
                // that is empty. No add-to-contacts listener is set here; loadConversationInfo
                // hides that action after a successful load.
                if (type.equals("facebook")) {
                    if (!TextUtils.isEmpty(toUser.getAvatar())) {
                        getBinding().ivPhoto.loadAvatar(toUser.getAvatar());
                    } else {
                        getBinding().ivPhoto.loadAvatar(toUser.getPhotoPath());
                    }
                } else {
                    String photoPath;
                    // With no user, an avatar is generated from the last three characters of the
                    // number: "12345" has length 5 and gives "345". Numbers of three characters or
                    // fewer are used whole. The PhotoModel reaches loadAvatar as a fastjson
                    // string.
                    if (toUser == null) {
                        int length = to.length();
                        String photoName = to;
                        if (length > 3) {
                            photoName = to.substring(length - 3, length);
                        }
                        PhotoModel photoModel = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), photoName, true);
                        photoPath = JSON.toJSONString(photoModel);
                    } else {
                        photoPath = toUser.getPhotoPath();
                    }
                    getBinding().ivPhoto.loadAvatar(photoPath);
                    // to was reassigned above, so the lambda needs this effectively final copy.
                    String number = to;
                    getBinding().tvAdd2contacts.setOnClickListener(view -> onAddToContactsClick(number, view));
                }
            } else {
                // Known users get their stored photo path.
                getBinding().ivPhoto.loadAvatar(toUser.getPhotoPath());
                getBinding().cvBottom.setVisibility(View.GONE);
                getBinding().ivArrow.setVisibility(View.VISIBLE);
                getBinding().llTop.setOnClickListener(view -> openContactDetail(conversationCache));
            }

            // This runs after the dealt-with flag was applied, so a pickable conversation hides
            // the row even when it is not yet dealt with.
            if (conversation != null && conversation.isPickAble()) {
                getBinding().llDealtWith.setVisibility(View.GONE);
            }

            getBinding().tvName.setText(name);
            // The listeners capture the conversation found above, which is null when the cache
            // held only a user.
            bindClickListeners(conversation);
        }
    }

    /**
     * Every item's last flag is recomputed on each call. A list that is shown, extended and shown
     * again therefore has only its final item flagged. An empty list just gets an empty adapter,
     * and each call replaces the previous adapter.
     */
    private void showDetailList(List<SessionDetailItem> itemList) {
        if (ListUtils.isNotEmpty(itemList)) {
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setLast(i == itemList.size() - 1);
            }
        }

        SessionDetailAdapter mSessionDetailAdapter = new SessionDetailAdapter(itemList);
        getBinding().rvSessionDetail.setAdapter(mSessionDetailAdapter);
    }

    /**
     * A user counts as anonymous when there is none, the username is empty, user_type is 4, or
     * user_type is 5 with an empty contact type or a contact id of "0". Anonymous users get the
     * add-to-contacts action instead of a link to contact details.
     */
    private boolean isAnonymousUser(UserVo userVo) {
        return userVo == null || TextUtils.isEmpty(userVo.getUsername()) ||
                (userVo.getUser_type() == 5 && (TextUtils.isEmpty(userVo.getContact_type()) || Objects.equals(userVo.getContact_id(), "0")))
                || userVo.getUser_type() == 4;
    }

    private void onAddToContactsClick(String to, View view) {
        showAddContactDialog(to);
    }

    /**
     * Like findView, this prefers the conversation's to_user over the cached user. The contact id
     * string is parsed as an int. Extension contacts open the extension detail only when
     * ExtensionManager finds that id. Other contacts open the contact detail with type 0 for
     * company and -1 for anything else.
     */
    private void openContactDetail(CnvCacheVo conversationCache) {
        ConversationVo conversation = conversationCache.getConversationVo();
        UserVo toUser = conversationCache.getUserVo();
        if (conversation != null) {
            toUser = conversation.getTo_user();
        }
        int contactId = Integer.parseInt(toUser.getContact_id());
        if (Objects.equals(toUser.getContact_type(), "extension")) {
            ExtensionModel extensionModel = ExtensionManager.getInstance().getExtensionById(contactId);
            if (extensionModel != null) {
                ExtensionDetailFragment.startDetail(activity, extensionModel);
            }
        } else {
            int contactType = -1;
            if (Objects.equals(toUser.getContact_type(), "company")) {
                contactType = 0;
            }
            ContactsDetailFragment.open(activity, contactId, contactType);
        }
    }

    /**
     * Dealt-with and transfer share the same guards: a toast and no action while
     * ConversationManager is disconnected or the login is auto-provisioned. The llDealtWith row is
     * passed on so that a successful mark hides it.
     */
    private void onDealtWithClick(ConversationVo conversation, View view) {
        if (!ConversationManager.getInstance().isConnected()) {
            showToast(R.string.sdk_connecting);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.show(R.string.sdk_message_not_support);
            return;
        }
        showDealtWithConfirm(conversation, this, getBinding().llDealtWith);
    }

    /**
     * The guards match onDealtWithClick, and once both pass the transfer screen opens for this
     * conversation's id.
     */
    private void onTransferClick(ConversationVo conversation, View view) {
        if (!ConversationManager.getInstance().isConnected()) {
            showToast(R.string.sdk_connecting);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.show(R.string.sdk_message_not_support);
            return;
        }
        openTransfer(conversation);
    }

    /**
     * A checkbox has already toggled when its click listener runs, so isChecked is the requested
     * state. Each rejected case flips the box back before returning, so it keeps showing the
     * stored state.
     */
    private void onMuteClick(ConversationVo conversation, View view) {
        boolean isChecked = getBinding().cbMuteNotification.isChecked();
        if (!ConversationManager.getInstance().isConnected()) {
            getBinding().cbMuteNotification.setChecked(!isChecked);
            showToast(R.string.sdk_connecting);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            getBinding().cbMuteNotification.setChecked(!isChecked);
            ToastUtils.show(R.string.sdk_message_not_support);
            return;
        }
        setMuted(conversation, isChecked);
    }

    /**
     * Uses the same toggle-and-revert steps as onMuteClick, here for the archive flag.
     */
    private void onArchiveClick(ConversationVo conversation, View view) {
        boolean isChecked = getBinding().cbMessageArchive.isChecked();
        if (!ConversationManager.getInstance().isConnected()) {
            getBinding().cbMessageArchive.setChecked(!isChecked);
            showToast(R.string.sdk_connecting);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            getBinding().cbMessageArchive.setChecked(!isChecked);
            ToastUtils.show(R.string.sdk_message_not_support);
            return;
        }
        setArchived(conversation, isChecked);
    }

    /**
     * Only the positive button has a handler. Cancelling leaves the conversation and row as they
     * are.
     */
    private void showDealtWithConfirm(ConversationVo conversation, Context context, View view) {
        DialogUtils.showConfirmDialog(
                context, R.string.sdk_message_mark_as_dealt_with, R.string.sdk_message_mark_dealt_with_all_contact
                , R.string.sdk_message_mark_dealt_with, R.string.cancel, (dialog1, which) -> onDealtWithConfirmed(conversation, view, dialog1, which), null, false);
    }

    /**
     * A null conversation is ignored. Otherwise MarkDealtWithTask sends the request and updates
     * this screen when the result returns.
     */
    private void onDealtWithConfirmed(ConversationVo conversation, View view, DialogInterface dialog, int which) {
        if (conversation != null) {
            new MarkDealtWithTask(this, conversation, view).execute();
        }
    }

    /**
     * Sends the requested archive state while a progress dialog is shown. On success the local
     * ConversationVo flag is set to match the checkbox. On failure the mapped error is shown and
     * the checkbox is flipped back.
     */
    private void setArchived(ConversationVo conversation, boolean isChecked) {
        if (conversation != null) {
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected void onPreExecute() {
                    showProgressDialog(R.string.sdk_please_wait);
                }

                @Override
                protected ResultModel doInBackground(Void... voids) {
                    return ConversationManager.getInstance().setArchived(conversation.getId(), isChecked);
                }

                @Override
                protected void onPostExecute(ResultModel model) {
                    super.onPostExecute(model);
                    closeProgressDialog();
                    if (model != null) {
                        if (model.isSuccess()) {
                            ToastUtils.showSuccessToast(R.string.sdk_done);
                            conversation.setIs_archived(isChecked ? 1 : 0);
                        } else {
                            int errorMsgRes = ConversationManager.getInstance().getErrorMessageRes(model.getCode());
                            // Flipping back undoes the toggle the user made before the request, so
                            // the box again matches the unchanged server state.
                            showToast(errorMsgRes);
                            getBinding().cbMessageArchive.setChecked(!isChecked);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Mirrors setArchived for the mute flag and cbMuteNotification.
     */
    private void setMuted(ConversationVo conversation, boolean isChecked) {
        if (conversation != null) {
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected void onPreExecute() {
                    showProgressDialog(R.string.sdk_please_wait);
                }

                @Override
                protected ResultModel doInBackground(Void... voids) {
                    return ConversationManager.getInstance().setMuted(conversation.getId(), isChecked);
                }

                @Override
                protected void onPostExecute(ResultModel model) {
                    super.onPostExecute(model);
                    closeProgressDialog();
                    if (model != null) {
                        if (model.isSuccess()) {
                            ToastUtils.showSuccessToast(R.string.sdk_done);
                            conversation.setIs_muted(isChecked ? 1 : 0);
                        } else {
                            int errorMsgRes = ConversationManager.getInstance().getErrorMessageRes(model.getCode());
                            showToast(errorMsgRes);
                            getBinding().cbMuteNotification.setChecked(!isChecked);
                        }
                    }
                }
            }.execute();
        }
    }

    private void openTransfer(ConversationVo conversation) {
        MessageTransferActivity.start(activity, conversation.getId());
    }

    private void bindClickListeners(ConversationVo conversation) {
        getBinding().tvDealtWith.setOnClickListener(v -> onDealtWithClick(conversation, v));
        getBinding().tvTransfer.setOnClickListener(v -> onTransferClick(conversation, v));
        getBinding().cbMuteNotification.setOnClickListener(v -> onMuteClick(conversation, v));
        getBinding().cbMessageArchive.setOnClickListener(v -> onArchiveClick(conversation, v));
    }

    // Load Facebook conversation info
    private void loadConversationInfo(ConversationVo conversation, List<SessionDetailItem> itemList) {
        // Without a conversation there is no id to query, so the rows built in findView are shown
        // as they are.
        if (conversation == null) {
            showDetailList(itemList);
            return;
        }
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected ResultModel doInBackground(Void... voids) {
                return ConversationManager.getInstance().getCnvInfo(conversation.getId());
            }

            @Override
            protected void onPostExecute(ResultModel model) {
                super.onPostExecute(model);
                closeProgressDialog();
                // On success, rows for the Facebook user id, the page name and a named source are
                // appended after the rows findView built. On failure, a retry view reruns this
                // method with the same list, which is unchanged because no rows were added.
                if (model != null) {
                    if (model.isSuccess()) {
                        // getCnvInfo's result object is used as a CnvInfoVo.
                        CnvInfoVo cnvInfoVo = (CnvInfoVo) model.getObject();
                        // Show Facebook user id
                        if (!TextUtils.isEmpty(cnvInfoVo.getUser_info().getUser_no())) {
                            itemList.add(new SessionDetailItem(R.string.sdk_message_user_facebook_id, cnvInfoVo.getUser_info().getUser_no()));
                        }
                        // Show page name
                        if (!TextUtils.isEmpty(cnvInfoVo.getPage_name())) {
                            itemList.add(new SessionDetailItem(R.string.sdk_message_page_name, cnvInfoVo.getPage_name()));
                        }
                        if (conversation != null && conversation.getSource() != null && !TextUtils.isEmpty(conversation.getSource().getName())) {
                            itemList.add(new SessionDetailItem(R.string.sdk_message_source, conversation.getSource().getName()));
                        }
                        // The list is shown only now, so the first display for a Facebook
                        // conversation with an id already includes the loaded rows.
                        showDetailList(itemList);
                        // Do not show Add to contact button
                        getBinding().tvAdd2contacts.setVisibility(View.GONE);

                    } else {
                        setReTryStateView(R.mipmap.ic_empty_state, R.string.sdk_error_loading_failed, R.string.sdk_retry,
                                R.drawable.sdk_btn_state_green, v -> loadConversationInfo(conversation, itemList));
                    }
                }

            }
        }.execute();
    }

    // Load LiveChat conversation info
    private void loadLiveChatInfo(ConversationVo conversation, UserVo toUser, List<SessionDetailItem> itemList) {
        // Without a conversation id there is nothing to load, so the list is shown at once, as in
        // loadConversationInfo.
        if (conversation == null) {
            showDetailList(itemList);
            return;
        }
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected ResultModel doInBackground(Void... voids) {
                return ConversationManager.getInstance().getCnvInfo(conversation.getId());
            }

            @Override
            protected void onPostExecute(ResultModel model) {
                super.onPostExecute(model);
                closeProgressDialog();
                if (model != null) {

                    // The pre-chat card is made visible first and hidden again below when the form
                    // has no name, phone or email.
                    if (model.isSuccess()) {
                        getBinding().tvPreChatForm.setVisibility(View.VISIBLE);
                        getBinding().cvThird.setVisibility(View.VISIBLE);
                        CnvInfoVo cnvInfoVo = (CnvInfoVo) model.getObject();
                        // Show Channel name
                        if (!TextUtils.isEmpty(cnvInfoVo.getChannel_name())) {
                            itemList.add(new SessionDetailItem(R.string.sdk_message_widget_name, cnvInfoVo.getChannel_name()));
                        }
                        // Show website domain
                        if (!TextUtils.isEmpty(cnvInfoVo.getWebsite_domain())) {
                            itemList.add(new SessionDetailItem(R.string.sdk_message_website_domain, cnvInfoVo.getWebsite_domain()));
                        }
                        if (conversation != null && conversation.getSource() != null && !TextUtils.isEmpty(conversation.getSource().getName())) {
                            itemList.add(new SessionDetailItem(R.string.sdk_message_source, conversation.getSource().getName()));
                        }
                        // The list is shown before the pre-chat views are set up, so rows appear
                        // even if the form is missing.
                        showDetailList(itemList);
                        // Show pre-chat form content
                        if (cnvInfoVo.getPre_chat_form() != null && (!TextUtils.isEmpty(cnvInfoVo.getPre_chat_form().getName())
                                || !TextUtils.isEmpty(cnvInfoVo.getPre_chat_form().getPhone())
                                || !TextUtils.isEmpty(cnvInfoVo.getPre_chat_form().getEmail()))) {
                            getBinding().cvThird.setVisibility(View.VISIBLE);
                            getBinding().tvPreChatForm.setVisibility(View.VISIBLE);
                        } else {
                            getBinding().cvThird.setVisibility(View.GONE);
                            getBinding().tvPreChatForm.setVisibility(View.GONE);
                        }
                        // Each pre-chat row is hidden when its field is empty; otherwise its value
                        // is filled in. A null form leaves the rows as laid out inside the card
                        // that was hidden above.
                        if (cnvInfoVo.getPre_chat_form() != null) {
                            if (TextUtils.isEmpty(cnvInfoVo.getPre_chat_form().getName())) {
                                getBinding().llPreChatName.setVisibility(View.GONE);
                            } else {
                                getBinding().tvPreChatNameValue.setText(cnvInfoVo.getPre_chat_form().getName());
                            }

                            if (TextUtils.isEmpty(cnvInfoVo.getPre_chat_form().getEmail())) {
                                getBinding().llPreChatEmail.setVisibility(View.GONE);
                            } else {
                                getBinding().tvPreChatEmailValue.setText(cnvInfoVo.getPre_chat_form().getEmail());
                            }

                            if (TextUtils.isEmpty(cnvInfoVo.getPre_chat_form().getPhone())) {
                                getBinding().clPreChatPhone.setVisibility(View.GONE);
                            } else {
                                getBinding().tvPreChatPhoneValue.setText(cnvInfoVo.getPre_chat_form().getPhone());
                            }
                        }

                        // For anonymous users the add-to-contacts action is offered only when the
                        // pre-chat form has an email. It then opens the dialog built from the form
                        // instead of the number-based one set in findView.
                        if (isAnonymousUser(toUser)) {
                            if (cnvInfoVo.getPre_chat_form() == null || TextUtils.isEmpty(cnvInfoVo.getPre_chat_form().getEmail())) {
                                // Do not show the Add to contact button
                                getBinding().tvAdd2contacts.setVisibility(View.GONE);
                            } else {
                                getBinding().tvAdd2contacts.setVisibility(View.VISIBLE);
                                getBinding().tvAdd2contacts.setOnClickListener(view -> showPreChatForm(cnvInfoVo, view));
                            }
                        }
                    } else {
                        // Failure offers a retry that reloads with the same user and list; nothing
                        // was appended, so no rows are duplicated.
                        setReTryStateView(R.mipmap.ic_empty_state, R.string.sdk_error_loading_failed, R.string.sdk_retry,
                                R.drawable.sdk_btn_state_green, v -> loadLiveChatInfo(conversation, toUser, itemList));
                    }
                }

            }
        }.execute();
    }

    private void showPreChatForm(CnvInfoVo cnvInfoVo, View view) {
        PreChatFormVo preChatForm = cnvInfoVo.getPre_chat_form();
        showPreChatFormDialog(preChatForm);
    }

    // Show the Add to Contact Dialog filled from the pre-chat form
    private void showPreChatFormDialog(PreChatFormVo preChatFormVo) {
        // The layout is inflated with the root cl for its layout params but not attached, because
        // the dialog takes the view.
        View view = getLayoutInflater().inflate(R.layout.sdk_dialog_add_to_contact, getBinding().cl, false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setView(view);
        dialog.show();
        // Both choices dismiss the dialog first. Adding to an existing contact uses request code
        // 100011 and creating one uses 100012, and onActivityResult reloads the conversation for
        // either.
        view.findViewById(R.id.tv_add_to_exist_contact).setOnClickListener(view1 -> onAddToContactsWithPreChat(dialog, preChatFormVo, view1));
        view.findViewById(R.id.tv_create_new_contact).setOnClickListener(view1 -> onCreateContactWithPreChat(dialog, preChatFormVo, view1));
    }

    // Show the Add to Contact Dialog
    private void showAddContactDialog(String to) {
        View view = getLayoutInflater().inflate(R.layout.sdk_dialog_add_to_contact, getBinding().cl, false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setView(view);
        dialog.show();
        // Offers the same two choices as the pre-chat dialog, but based only on the conversation's
        // number.
        view.findViewById(R.id.tv_add_to_exist_contact).setOnClickListener(view1 -> onAddToExistingContact(dialog, to, view1));
        view.findViewById(R.id.tv_create_new_contact).setOnClickListener(view1 -> onCreateContactWithExternal(dialog, to, view1));
    }

    private void onAddToExistingContact(AlertDialog dialog, String to, View view) {
        dialog.dismiss();
        AddToContactsActivity.startForResult(this, to, "", 100011);
    }

    private void onCreateContactWithExternal(AlertDialog dialog, String to, View view) {
        dialog.dismiss();
        ExternalModel externalModel = new ExternalModel(to);
        CreateContactActivity.startFromExternal(activity, externalModel, 100012);
    }

    private void onCreateContactWithPreChat(AlertDialog dialog, PreChatFormVo preChatFormVo, View view) {
        dialog.dismiss();
        CreateContactActivity.startFromPreChat(activity, preChatFormVo, 100012);
    }

    private void onAddToContactsWithPreChat(AlertDialog dialog, PreChatFormVo preChatFormVo, View view) {
        dialog.dismiss();
        // The form's phone and email go to the add-to-contacts screen under the same request code
        // as the number-based path.
        AddToContactsActivity.startForResult(this, preChatFormVo.getPhone(), preChatFormVo.getEmail(), 100011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100011:
                case 100012: {
                    // Reload the conversation to pick up the new contact
                    new BackgroundTask<Void, Void, ResultModel>() {
                        @Override
                        protected void onPreExecute() {
                            showProgressDialog();
                        }

                        @Override
                        protected ResultModel doInBackground(Void... voids) {
                            // A cached conversation is refetched by its id; otherwise the
                            // conversation is queried by DID number, recipient and channel. The
                            // result is handled below as either a ConversationVo or a CnvInfoVo.
                            if (conversationCache.getConversationVo() != null) {
                                return ConversationManager.getInstance().fetchConversation(conversationCache.getConversationVo().getId());
                            } else {
                                return ConversationManager.getInstance().queryConversation(conversationCache.getDid_number(), conversationCache.getTo(), conversationCache.getChannel());
                            }
                        }

                        @Override
                        protected void onPostExecute(ResultModel model) {
                            closeProgressDialog();
                            if (model != null && model.isSuccess()) {
                                if (model.getObject() != null) {
                                    UserVo toUser;
                                    // A ConversationVo replaces the cached conversation and user.
                                    // A CnvInfoVo only supplies the user info.
                                    if (model.getObject() instanceof ConversationVo) {
                                        ConversationVo conversation = (ConversationVo) model.getObject();
                                        toUser = conversation.getTo_user();
                                        conversationCache.setConversationVo(conversation);
                                        conversationCache.setUserVo(toUser);
                                    } else {
                                        toUser = ((CnvInfoVo) model.getObject()).getUser_info();
                                    }
                                    // The contact type follows openContactDetail's rule: 0 for
                                    // company and -1 otherwise. The contact id is parsed before
                                    // the header is changed.
                                    int contactType = -1;
                                    if (Objects.equals(toUser.getContact_type(), "company")) {
                                        contactType = 0;
                                    }
                                    int contactId = Integer.parseInt(toUser.getContact_id());
                                    conversationCache.setName(toUser.getName());
                                    conversationCache.setUserVo(toUser);
                                    // The header avatar is rebuilt from the contact's name with
                                    // the PhotoModel flag set to false, where findView's generated
                                    // avatar uses true. The name, bottom card and arrow then
                                    // switch to the known-contact mode.
                                    PhotoModel avatar = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), toUser.getName(), false);
                                    getBinding().ivPhoto.loadAvatar(JSON.toJSONString(avatar));
                                    getBinding().tvName.setText(toUser.getName());
                                    getBinding().cvBottom.setVisibility(View.GONE);
                                    getBinding().ivArrow.setVisibility(View.VISIBLE);
                                    // contactType is reassigned above, so the lambda needs this
                                    // final copy.
                                    int detailContactType = contactType;
                                    // Unlike openContactDetail, the header now opens
                                    // ContactsDetailFragment directly with the values computed
                                    // above.
                                    getBinding().llTop.setOnClickListener(view -> ContactsDetailFragment.open(activity, contactId, detailContactType));
                                }
                            }
                        }
                    }.execute();
                }
                break;
                case 100010:
                    // Passes success on to whoever started this screen for a result before closing
                    // it.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }

        }
    }

    /**
     * Starts this screen for a result with request code 100011. findView reads only
     * ConversationManager's cache, so that cache must be filled before this call.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageInfoActivity.class);
        activity.startActivityForResult(intent, 100011);
    }


}
