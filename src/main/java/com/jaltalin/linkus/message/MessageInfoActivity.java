/*
 * Shows the details of one message conversation, or of a bare number, taken from MessageApi's
 * shared conversation cache, and lets the user mark it dealt with, transfer it, mute it, archive
 * it, or link the number to a contact. findView reads the cache once, fills the header and wires
 * every click listener. Each server change runs in a BackgroundTask: doInBackground calls
 * MessageApi, and onPostExecute updates the views and the local ConversationVo flags. Contact
 * screens started under request codes 100011 and 100012 report back through onActivityResult,
 * which reloads the user and rewrites the cached name and user.
 */
package com.jaltalin.linkus.message;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import manager.MessageApi;
import manager.CallStatusManager;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.contacts.AddToContactsActivity;
import com.jaltalin.linkus.business.main.directory.contacts.detail.ContactsDetailFragment;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.databinding.ActivityMessageInfoBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.message.transfer.MessageTransferActivity;
import com.jaltalin.linkus.message.vo.CnvCacheVo;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.UserVo;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.PhotoModel;
import com.jaltalin.linkus.model.ResultModel;

import repository.ExtensionRepository;
import storage.FileUtil;

import java.util.Objects;

/**
 * 消息信息界面
 *
 */
public class MessageInfoActivity extends ToolBarBindingActivity<ActivityMessageInfoBinding> {

    /**
     * Starts this screen for a result under request code 100011, so the caller receives whatever
     * result onActivityResult sets here, such as RESULT_OK when a 100010 result arrives.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageInfoActivity.class);
        activity.startActivityForResult(intent, 100011);
    }


    @Override
    public ViewBinding createBinding() {
        return ActivityMessageInfoBinding.inflate(getLayoutInflater());
    }

    /**
     * Read once in findView and read again in onActivityResult, which also writes the reloaded
     * conversation, name and user back into it.
     */
    private CnvCacheVo cnvCache;

    @Override
    public void findView() {
        setActionBarTitle(R.string.label_header_details);

        cnvCache = MessageApi.getInstance().getCnvCache();
        // When the cache is null nothing is filled in and no listener is wired, so every button on
        // the screen stays inert.
        if (cnvCache != null) {
            String type = cnvCache.getType();
            String name = cnvCache.getName();
            String to = cnvCache.getTo();
            String did = cnvCache.getDid_number();

            UserVo userVo;
            ConversationVo conversationVo = cnvCache.getConversationVo();
            // An existing conversation overrides the cached type, number and DID with values from
            // its to_user, so the cached ones are used only when there is no conversation.
            if (conversationVo != null) {
                userVo = conversationVo.getTo_user();
                type = conversationVo.getType();
                to = conversationVo.getTo_user().getUser_no();

                String s = conversationVo.getTo_user().getUser_source();
                // The DID is the part of user_source before the first dot, so "5551234.sms" gives
                // "5551234"; with no dot, or a dot at index 0, the cached DID is kept.
                int index = s.indexOf(".");
                if (index > 0) {
                    did = s.substring(0, index);
                }

                // The third and fourth cards are shown only when a conversation exists and are
                // hidden in the plain-user branch below.
                getBinding().cvThird.setVisibility(View.VISIBLE);
                getBinding().cvFourth.setVisibility(View.VISIBLE);
                // isDealtWith true 已经处理
                boolean isDealtWith = conversationVo.getIs_dealtwith() == 1;
                getBinding().llDealtWith.setVisibility(isDealtWith ? View.GONE : View.VISIBLE);

                boolean isMuted = conversationVo.getIs_muted() == 1;
                getBinding().cbMuteNotification.setChecked(isMuted);

                boolean isArchived = conversationVo.getIs_archived() == 1;
                getBinding().cbMessageArchive.setChecked(isArchived);

            } else {
                userVo = cnvCache.getUserVo();

                getBinding().cvThird.setVisibility(View.GONE);
                getBinding().cvFourth.setVisibility(View.GONE);
            }

            // A user with a non-empty username counts as a known contact: its photo is used, the
            // add-to-contacts card is hidden, and tapping the top row opens its detail page.
            if (userVo != null && !TextUtils.isEmpty(userVo.getUsername())) {
                getBinding().ivPhoto.setPhoto(userVo.getPhotoPath());
                getBinding().cvBottom.setVisibility(View.GONE);
                getBinding().ivArrow.setVisibility(View.VISIBLE);

                getBinding().llTop.setOnClickListener((v) -> openContactDetail(cnvCache));
            } else {
                getBinding().cvBottom.setVisibility(View.VISIBLE);
                getBinding().ivArrow.setVisibility(View.GONE);
                // For an unknown number the avatar text is its last three characters, so
                // "13800001234" gives "234", while a number of three or fewer characters, such as
                // "12", is used whole.
                int len = to.length();
                String text = len > 3 ? to.substring(len - 3, len) : to;
                PhotoModel photoModel = new PhotoModel(FileUtil.getFilePath("uploadphoto2.jpg"), text, true);
                getBinding().ivPhoto.setPhoto(JSON.toJSONString(photoModel));

                // Effectively final copy, because the lambda cannot capture "to", which is
                // reassigned above.
                final String to1 = to;
                getBinding().tvAdd2contacts.setOnClickListener((v) -> onAddContact(to1, v));
            }
            getBinding().tvName.setText(name);
            getBinding().tvFrom.setText(did);
            getBinding().tvTo.setText(to);

            // Any type other than "sms" or "whatsapp", null included, falls back to the IM icon.
            if (Objects.equals(type, "sms")) {
                getBinding().ivType.setImageResource(R.mipmap.message_ic_sms_small);
            } else if (Objects.equals(type, "whatsapp")) {
                getBinding().ivType.setImageResource(R.mipmap.ic_whatsapp);
            } else {
                getBinding().ivType.setImageResource(R.mipmap.message_ic_im_small);
            }

            // Effectively final copy so the lambdas below can capture the conversation; it is null
            // when the screen was opened for a user only.
            final ConversationVo conversationVo1 = conversationVo;
            getBinding().tvDealtWith.setOnClickListener((v) -> onDealtWithClick(conversationVo1, v));

            getBinding().tvTransfer.setOnClickListener((v) -> onTransferClick(conversationVo1, v));

            getBinding().cbMuteNotification.setOnClickListener((v) -> onMuteClick(conversationVo1, v));
            getBinding().cbMessageArchive.setOnClickListener((v) -> onArchiveClick(conversationVo1, v));
        }
    }

    /**
     * Takes the user from the conversation when there is one, otherwise from the cache. An
     * "extension" contact opens ExtensionDetailFragment only if the repository finds that id, and
     * does nothing otherwise. Every other contact type opens ContactsDetailFragment with type 0
     * for "company" and -1 for all the rest.
     */
    private void openContactDetail(CnvCacheVo cnvCacheVo) {
        ConversationVo conversationVo = cnvCacheVo.getConversationVo();
        UserVo userVo = cnvCacheVo.getUserVo();
        if (conversationVo != null) {
            userVo = conversationVo.getTo_user();
        }

        int id = Integer.parseInt(userVo.getContact_id());
        if (Objects.equals(userVo.getContact_type(), "extension")) {
            ExtensionModel extensionModel = ExtensionRepository.getInstance().getExtension(id);
            if (extensionModel != null) {
                ExtensionDetailFragment.start(activity, extensionModel);
            }
        } else {
            int contactType = Objects.equals(userVo.getContact_type(), "company") ? 0 : -1;
            ContactsDetailFragment.start(activity, id, contactType);
        }
    }

    /**
     * Only the confirm action has a handler; it calls markDealtWith with the view that should be
     * hidden on success.
     */
    private void showDealtWithConfirm(ConversationVo conversationVo, Context context, View view) {
        DialogUtils.showConfirmDialog(context, 0,
                2131952545,
                2131952918, 2131952774,
                (dialog, which) -> markDealtWith(conversationVo, view, dialog, which),
                null, false);
    }

    /**
     * Does nothing for a null conversation. On success it hides the given row and sets both
     * dealt-with and archived to 1 locally, then ticks the archive box so the screen matches the
     * server's auto-archive. On failure the result code is mapped to a string resource and shown
     * as an error toast. No progress dialog is shown here, unlike the mute and archive updates.
     */
    private void markDealtWith(ConversationVo conversationVo, View view, DialogInterface dialog, int which) {
        if (conversationVo != null) {
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    return MessageApi.getInstance().setDealtWith(conversationVo.getId(), true);
                }

                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    super.onPostExecute(resultModel);
                    if (resultModel.isSuccess()) {// 成功
                        view.setVisibility(View.GONE);
                        conversationVo.setIs_dealtwith(1);// 标记为已经处理后，自动添加到归档消息中
                        conversationVo.setIs_archived(1);
                        getBinding().cbMessageArchive.setChecked(true);
                    } else {
                        int msg = MessageApi.getInstance().getErrorResId(resultModel.getCode());
                        ToastUtils.showErrorToast(msg);
                    }
                }
            }.execute();
        }
    }

    /**
     * Checks service availability first and an active call second. It passes llDealtWith, not the
     * clicked view, because that whole row is what gets hidden once the conversation is handled.
     */
    private void onDealtWithClick(ConversationVo conversationVo, View view) {
        if (!MessageApi.getInstance().isAvailable()) {
            showToast(R.string.message_tip02);
        } else if (CallStatusManager.getInstance().isInCall()) {
            ToastUtils.show(R.string.common_operation_not_allowed_during_call);
        } else {
            showDealtWithConfirm(conversationVo, this, getBinding().llDealtWith);
        }
    }

    private void onTransferClick(ConversationVo mMessageInfo, View view) {
        if (!MessageApi.getInstance().isAvailable()) {
            showToast(R.string.message_tip02);
        } else if (CallStatusManager.getInstance().isInCall()) {
            ToastUtils.show(R.string.common_operation_not_allowed_during_call);
        } else {
            startTransfer(mMessageInfo);
        }
    }

    /**
     * The checkbox has already toggled by the time its click listener runs, so isChecked is the
     * state the user asked for. When a guard blocks the change, the box is flipped back: an
     * unchecked box that is tapped reads true and is reset to false.
     */
    private void onMuteClick(ConversationVo mMessageInfo, View view) {
        boolean isMuted = getBinding().cbMuteNotification.isChecked();

        if (!MessageApi.getInstance().isAvailable()) {
            getBinding().cbMuteNotification.setChecked(!isMuted);
            showToast(R.string.message_tip02);
        } else if (CallStatusManager.getInstance().isInCall()) {
            getBinding().cbMuteNotification.setChecked(!isMuted);
            ToastUtils.show(R.string.common_operation_not_allowed_during_call);
        } else {
            updateMuted(mMessageInfo, isMuted);
        }
    }

    /**
     * Follows the same pattern as the mute handler: read the new checked state, revert it if
     * blocked, otherwise send it to the server.
     */
    private void onArchiveClick(ConversationVo conversationVo, View view) {
        boolean isArchived = getBinding().cbMessageArchive.isChecked();

        if (!MessageApi.getInstance().isAvailable()) {
            getBinding().cbMessageArchive.setChecked(!isArchived);
            showToast(R.string.message_tip02);
        } else if (CallStatusManager.getInstance().isInCall()) {
            getBinding().cbMessageArchive.setChecked(!isArchived);
            ToastUtils.show(R.string.common_operation_not_allowed_during_call);
        } else {
            updateArchived(conversationVo, isArchived);
        }
    }

    private void onAddContact(String to, View view) {
        showAddContactDialog(to);
    }

    private void showAddContactDialog(final String to) {
        // The layout is inflated against cl only so it gets layout params; passing false keeps it
        // out of the activity's view tree, since the dialog hosts it.
        View view = getLayoutInflater().inflate(R.layout.dialog_add_contact_select, getBinding().cl, false);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.show();

        // Listeners are attached after show(), and each choice dismisses the dialog before it
        // opens the next screen.
        view.findViewById(R.id.tv_add2exist).setOnClickListener((v) -> onAddToExistingContact(dialog, to, v));
        view.findViewById(R.id.tv_create2new).setOnClickListener((v) -> onCreateNewContact(dialog, to, v));
    }

    private void onAddToExistingContact(AlertDialog dialog, String to, View v2) {
        dialog.dismiss();
        // 添加已存在联系人
        AddToContactsActivity.start(MessageInfoActivity.this, to, 100011);
    }

    private void onCreateNewContact(AlertDialog dialog, String to, View v2) {
        dialog.dismiss();
        // 新建联系人
        ExternalModel externalModel = new ExternalModel(to);
        // Request code 100012 triggers the same reload in onActivityResult as adding to an
        // existing contact.
        CreateContactActivity.start(activity, externalModel, 100012);
    }

    /**
     * The progress dialog opens in onPreExecute and closes before the result is checked, so it
     * closes whatever the outcome. On success the local flag becomes 1 or 0. On failure the
     * checkbox is set back to the opposite of the requested state, because it already shows the
     * new value.
     */
    private void updateMuted(ConversationVo mMessageInfo, boolean isMuted) {
        if (mMessageInfo != null) {
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected void onPreExecute() {
                    showProgressDialog(R.string.update_data_loading);
                }

                @Override
                protected ResultModel doInBackground(Void... voids) {
                    return MessageApi.getInstance().setMuted(mMessageInfo.getId(), isMuted);
                }

                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    super.onPostExecute(resultModel);
                    closeProgressDialog();
                    if (resultModel.isSuccess()) {// 成功
                        ToastUtils.showSuccessToast(R.string.common_operation_success);
                        mMessageInfo.setIs_muted(isMuted ? 1 : 0);
                    } else {
                        int msg = MessageApi.getInstance().getErrorResId(resultModel.getCode());
                        showToast(msg);
                        getBinding().cbMuteNotification.setChecked(!isMuted);
                    }
                }
            }.execute();
        }
    }

    /**
     * Mirrors updateMuted for the archive flag. The archive flag can also be set by markDealtWith,
     * which ticks the same checkbox.
     */
    private void updateArchived(ConversationVo conversationVo, boolean isArchived) {
        if (conversationVo != null) {
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected void onPreExecute() {
                    showProgressDialog(R.string.update_data_loading);
                }

                @Override
                protected ResultModel doInBackground(Void... voids) {
                    return MessageApi.getInstance().setArchived(conversationVo.getId(), isArchived);
                }

                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    super.onPostExecute(resultModel);
                    closeProgressDialog();
                    if (resultModel.isSuccess()) {// 成功
                        ToastUtils.showSuccessToast(R.string.common_operation_success);
                        conversationVo.setIs_archived(isArchived ? 1 : 0);
                    } else {
                        int msg = MessageApi.getInstance().getErrorResId(resultModel.getCode());
                        showToast(msg);
                        getBinding().cbMessageArchive.setChecked(!isArchived);
                    }
                }
            }.execute();
        }
    }

    private void startTransfer(ConversationVo mMessageInfo) {
        // Hands only the conversation id to the transfer screen.
        MessageTransferActivity.start(activity, mMessageInfo.getId());
    }

    /**
     * Used by the top-row listener installed after a reload; it uses the id and type computed
     * there instead of reading the cache again.
     */
    private void showContactDetail(int id, int type, View view) {
        ContactsDetailFragment.start(activity, id, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Codes 100011 and 100012 reload the contact info, and
        // 100010 closes this screen with RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 100012
                    || requestCode == 100011) {
                new BackgroundTask<Void, Void, ResultModel>() {
                    @Override
                    protected void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    protected ResultModel doInBackground(Void... voids) {
                        ResultModel res = null;
                        // An existing conversation is fetched again by id; otherwise the user is
                        // looked up by DID, number and channel from the cache.
                        if (cnvCache.getConversationVo() != null) {
                            res = MessageApi.getInstance().getConversation(cnvCache.getConversationVo().getId());
                        } else {
                            res = MessageApi.getInstance().queryUser(cnvCache.getDid_number(),
                                    cnvCache.getTo(), cnvCache.getChannel());
                        }
                        return res;
                    }

                    @Override
                    protected void onPostExecute(ResultModel resultModel) {
                        closeProgressDialog();

                        if (resultModel.isSuccess()) {
                            UserVo userVo = null;
                            if (resultModel.getObject() != null) {
                                // The result object is either a ConversationVo, which also
                                // replaces the cached conversation and supplies its to_user, or a
                                // UserVo used directly.
                                if (resultModel.getObject() instanceof ConversationVo) {
                                    ConversationVo conversationVo = (ConversationVo) resultModel.getObject();
                                    cnvCache.setConversationVo(conversationVo);
                                    userVo = conversationVo.getTo_user();
                                } else {
                                    userVo = (UserVo) resultModel.getObject();
                                }

                                // Uses the same mapping as openContactDetail: "company" becomes 0
                                // and every other type becomes -1.
                                int usertype = Objects.equals(userVo.getContact_type(), "company") ? 0 : -1;
                                final int id = Integer.parseInt(userVo.getContact_id());
                                final int usertype2 = usertype;

                                cnvCache.setName(userVo.getName());
                                cnvCache.setUserVo(userVo);
                                PhotoModel mPhotoModel;
                                // The avatar is now built from the contact's name with the flag
                                // set to false, unlike the number-based avatar in findView, which
                                // passes true.
                                mPhotoModel = new PhotoModel(FileUtil.getFilePath("uploadphoto2.jpg"),
                                        userVo.getName(),
                                        false);
                                getBinding().ivPhoto.setPhoto(JSON.toJSONString(mPhotoModel));
                                getBinding().tvName.setText(userVo.getName());
                                getBinding().cvBottom.setVisibility(View.GONE);
                                getBinding().ivArrow.setVisibility(View.VISIBLE);
                                // Replaces the top-row listener, so later taps use the freshly
                                // loaded id and type.
                                getBinding().llTop.setOnClickListener((view) -> showContactDetail(id, usertype2, view));
                            }

                        }
                    }
                }.execute();
            } else if (requestCode == 100010) {
                // Passes RESULT_OK with an empty Intent to this screen's caller and then closes
                // this screen.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        }

    }

}
