/*
 * Shows the detail screen for one call log peer, built from a serialized list of CallLogModel
 * passed in the launching intent under "callLog". Loading reads the first entry for the name,
 * number and call direction, then uses its sort model object to decide what shows: the external
 * block, an extension's title and presence, and the list of numbers for the peer. findView wires
 * the views, loads the data, sets both list adapters and the click listeners, and registers for
 * EventBus events. Each PriorityHolder event re-runs the load. The fields filled during loading
 * (number, formattedNumber, contactName, email, imId, externalModel) are read later by the click
 * handlers and contact dialogs.
 */
package com.jaltalin.linkus.business.calllog.offline;

import app.contacts.ContactsManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.contacts2.ExtensionStatusManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.PhotoActivity;
import com.jaltalin.linkus.business.main.directory.contacts.AddToContactsActivity;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.business.main.directory.mobile.AddToMobileActivity;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.ListViewForScrollView;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.calllog.ContactItem2;
import app.calllog.CallLogViewHolder;
import app.calllog.ConversationViewHolder;

import app.core.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kale.adapter.CommonAdapter;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.PriorityHolder;

import app.login.ConversationManager;
import app.login.CallManager;
import app.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

import app.calls.CallActions;
import app.calls.CallTypeFormatter;

import feature.FeatureManager;

public class CallLogDetailActivity extends ToolBarActivity {
    private ScrollView scrollView;
    private LinearLayout externalLayout;
    private ClickImageView callButton, chatButton, emailButton,addContactButton,videoCallButton;
    private TextView nameText, titleText;
    private TextView presenceText;
    private ListViewForScrollView detailList;
    /**
     * Filled by loadCallLogFromIntent and buildContactItems; email and imId stay null unless the
     * sort model supplies them, which leaves the email and chat buttons disabled.
     */
    private String number, formattedNumber, contactName = null, email = null, imId = null;
    private CardView avatarCard;
    /**
     * Starts empty and is replaced by the intent's list on each load; the member list adapter is
     * built from whatever list this holds when findView runs.
     */
    private List<CallLogModel> callLogs = new ArrayList<>();
    /**
     * Set only when the first call log's sort model is an ExternalModel; the add-contact actions
     * in onContactActionChosen read it.
     */
    private ExternalModel externalModel;
    /**
     * Copied from the first call log; buildContactItems uses it so that a changed caller ID is
     * shown only for calls that were not outgoing.
     */
    private boolean callOut;
    private ImageView presenceIcon = null;
    private AvatarImageView avatarView;

    public CallLogDetailActivity() {
        super(R.layout.activity_group_call_detail, R.string.call_detail);
    }

    /**
     * Half the measured height makes the card a circle, for example 120 px high gives a 60 px
     * radius. It is posted from the load so that it runs after layout, because the measured height
     * is not known earlier.
     */
    private void applyRoundCardRadius() {
        final int height = avatarCard.getMeasuredHeight();
        int radius = height / 2;
        avatarCard.setRadius(radius);
    }

    /**
     * The load must run after every view lookup, because it writes into externalLayout, titleText,
     * presenceIcon, presenceText, nameText and avatarView.
     */
    @Override
    public void findView() {
        LinearLayout chatLayout = findViewById(R.id.view_chat);
        externalLayout = findViewById(R.id.rl_external);
        callButton = findViewById(R.id.iv_call);
        chatButton = findViewById(R.id.iv_chat);
        emailButton = findViewById(R.id.iv_email);
        //添加到联系人
        addContactButton = findViewById(R.id.iv_add_contact);
        titleText = findViewById(R.id.tv_title);
        LinearLayout  videoLayout=findViewById(R.id.ll_videocall);
        videoCallButton=findViewById(R.id.iv_video_call);
        // The video and chat blocks are shown or hidden once here, from the login and IM settings
        // at the time the screen opens.
        videoLayout.setVisibility(LoginManager.getInstance().isVideoEnabled() ? View.VISIBLE : View.GONE);
        chatButton.setDisableColor(R.color.colorDisableChatCall);
        emailButton.setDisableColor(R.color.colorDisableChatCall);
        nameText = findViewById(R.id.external_name_tv);
        nameText.setTypeface(ListUtils.getTypeface());
        nameText.setTextIsSelectable(true);
        avatarView = findViewById(R.id.iv_avatar);
        ListViewForScrollView callLogList = findViewById(R.id.group_calllog_member_lv);
        scrollView = findViewById(R.id.externalinfo_sv);
        detailList = findViewById(R.id.call_detail_lv);
        presenceText = findViewById(R.id.tv_mydevice_status);
        avatarCard = findViewById(R.id.cv_avatar);
        presenceIcon = findViewById(R.id.iv_device_status);
        chatLayout.setVisibility(ImCache.isShowIm() ? View.VISIBLE : View.GONE);
        scrollView.smoothScrollBy(0, 0);
        // Runs before the adapter below so that callLogs already holds the intent's list; count is
        // read once and passed to every row holder.
        loadCallLogFromIntent();
        int count = callLogs.size();

        callLogList.setAdapter(new CommonAdapter<CallLogModel>(callLogs, 1) {
            @Override
            @NonNull
            public kale.adapter.item.AdapterItem<CallLogModel> createItem(Object o) {
                return new CallLogViewHolder(count);
            }
        });
        setListener();

        // EventBus rejects registering the same subscriber twice, so the check keeps a second
        // findView call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Called on the main thread for any PriorityHolder post; it re-reads the launching intent
     * extras and redraws the header and the detail rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(PriorityHolder o) {
        loadCallLogFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in findView so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Every handler reads the fields set during loading (number, formattedNumber, imId, email), so
     * they act on the number shown at the time of the click.
     */
    public void setListener() {
        avatarView.setOnClickListener(v -> {
            //查看头像
            Intent intent = new Intent(activity, PhotoActivity.class);
            intent.putExtra("data", AppManager.getPhotoJsonByNumber(number));
            startActivity(intent);
        });


        videoCallButton.setOnClickListener(v -> {
            CallManager.getInstance().callWithVideo(activity, number, formattedNumber);
        });

        // A long press places the video call directly only when AppManager has a call record for
        // the number; otherwise it goes through the prompting dial path.
        videoCallButton.setOnLongClickListener(v -> {
            if (AppManager.hasCallRecord(number)) {
                CallManager.getInstance().callWithVideo(activity, number, formattedNumber);
            } else {
                CallActions.dialWithPrompt(activity, number, formattedNumber);
            }
            // Returning true consumes the long press, so the normal click does not also fire
            // after this handler.
            return true;
        });

        callButton.setOnClickListener(v -> {
            CallManager.getInstance().callNumber(activity, number, formattedNumber);
        });

        // Same split as the video long press: a known call record calls straight away, any other
        // number goes through CallActions.dial.
        callButton.setOnLongClickListener(v -> {
            if (AppManager.hasCallRecord(number)) {
                CallManager.getInstance().callNumber(activity, number, formattedNumber);
            } else {
                CallActions.dial(activity, number, formattedNumber);
            }
            return true;
        });

        //do chat
        chatButton.setOnClickListener(v -> {
            // Opens a one-to-one IM session only when the peer has an IM id from an extension
            // model; otherwise a dialog says the user does not exist.
            if (!TextUtils.isEmpty(imId)) {
                SessionHelper.startP2PSession(activity, imId);
            } else {
                DialogUtils.showDialog(activity, R.string.alert_content_off_call, R.string.tip_user_not_exist,
                        R.string.dialog_close, null, true);
            }
        });

        emailButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(email)) {
                ThemeUtils.sendEmail(activity, email);
            }
        });

        //添加到联系人或者手机
        addContactButton.setOnClickListener(v -> {
            // With contacts enabled and feature flag 5 on, the user first gets the try/cancel
            // dialog; otherwise the options dialog opens directly in its mobile mode.
            if (ContactsManager.getInstance().isContactsEnabled() && FeatureManager.getInstance().isEnabled(5)) {
                showAddContactDialog();
            } else {
                showContactOptionsDialog(true);
            }
        });
    }

    /**
     * The mobile flag comes from showContactOptionsDialog: true opens the add-to-mobile screen,
     * false the add-to-contacts screen, both for the current number.
     */
    private void onContactTypeChosen(AlertDialog dialog, boolean mobile, View v) {
        dialog.dismiss();
        if (mobile) {
            //添加到外线 Add to Mobile
            AddToMobileActivity.start(this, number);
        } else {
            //添加到联系人 Add Contacts
            AddToContactsActivity.start(this, number);
        }

    }

    /**
     * The flag is the same one passed to showContactOptionsDialog; true saves the number into an
     * existing contact under the external model's name, false opens contact creation prefilled
     * from externalModel.
     */
    private void onContactActionChosen(AlertDialog dialog, boolean existingContact, View v) {
        dialog.dismiss();
        if (existingContact) {
            //保存到当前联系人
            ThemeUtils.saveToExistingContact(activity, number, externalModel.getName());
        } else {
            //新增联系人
            CreateContactActivity.startWithExternal(activity, externalModel);
        }
    }

    /**
     * Cancel in the first dialog does not end the flow; it opens the options dialog with the flag
     * false, so the later choices go to contacts rather than mobile.
     */
    private void onAddContactCancel(AlertDialog d, View v) {
        Logger.log("点击添加到联系人!!!");
        d.dismiss();
        showContactOptionsDialog(false);
    }

    /**
     * Try opens the options dialog with the flag true, the same mode used when the first dialog is
     * skipped.
     */
    private void onAddContactRetry(AlertDialog d, View v) {
        d.dismiss();
        showContactOptionsDialog(true);
    }

    /**
     * Does nothing when the intent has no "callLog" extra. A present list must hold at least one
     * entry, because get(0) on an empty list throws.
     */
    private void loadCallLogFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            List<CallLogModel> data = IntentUtils.getSerializableExtra(intent, "callLog", ArrayList.class);
            if (data != null) {
                callLogs = data;
                // Only the first call log sets the header, so all entries are taken to share the
                // same peer.
                CallLogModel model = callLogs.get(0);
                contactName = model.getName();
                // number is assigned inside the call, so it is set before the display lookup runs
                // and before any handler reads it.
                formattedNumber = AppManager.getDisplayNameByNumber(number = model.getNumber());
                callOut = model.isCallOut();
                String peerNumber = model.getNumber();
                // The sort model's runtime type chooses the layout: ExternalModel shows the
                // external block, while any other type hides it and may fill the extension title
                // and presence.
                Object sortModel = model.getSortModel().getObject();
                if (sortModel instanceof ExternalModel) {
                    externalLayout.setVisibility(View.VISIBLE);
                    externalModel = (ExternalModel) sortModel;
                } else {
                    externalLayout.setVisibility(View.GONE);
                    if (sortModel instanceof ExtensionModel) {
                        ExtensionModel mExtension = (ExtensionModel) sortModel;
                        //显示Extension 的Title
                        if (!TextUtils.isEmpty(mExtension.getTitle())) {
                            titleText.setVisibility(View.VISIBLE);
                            titleText.setText(mExtension.getTitle());
                            //测量完成后将头像卡片设为圆形
                            avatarCard.post(() -> applyRoundCardRadius());
                        }
                        ExtensionStatusModel extensionStatusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(mExtension);
                        presenceIcon.setImageResource(extensionStatusModel.getPresenceSrc());

                        // The presence info text is appended to the prefix only when the status is
                        // 0 and the extension has non-empty presence info; otherwise only the
                        // prefix is shown.
                        if (extensionStatusModel.getStatus() == 0
                                && !TextUtils.isEmpty(mExtension.getPresenceInfo())) {
                            presenceText.setText(extensionStatusModel.getPresencePrefix() + mExtension.getPresenceInfo());
                        } else {
                            presenceText.setText(extensionStatusModel.getPresencePrefix());
                        }

                    }

                    // When the stored name is just the number, a display name is taken from the
                    // sort model instead; external entries keep the name from the call log.
                    if (Objects.equals(contactName, peerNumber)) {
                        contactName = AppManager.getDisplayName(sortModel);
                    }
                }
                // The name is set before the detail rows are built, because buildContactItems
                // copies contactName into most rows.
                nameText.setText(contactName);
                refreshDetailView(sortModel);
            }
        }
    }


    /**
     * Both buttons receive the same flag but read it differently: the bottom button treats it as
     * mobile versus contacts, the top one as existing versus new contact.
     */
    private void showContactOptionsDialog(boolean addToMobile) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflating against scrollView without attaching gives the dialog view layout parameters
        // from that parent without adding it to the screen.
        View dialogView = inflater.inflate(R.layout.dialog_contact_options, scrollView, false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialogView);
        alertDialog.show();

        dialogView.findViewById(R.id.dialog_bot).setOnClickListener(v -> onContactTypeChosen(alertDialog, addToMobile, v));
        dialogView.findViewById(R.id.dialog_top).setOnClickListener(v -> onContactActionChosen(alertDialog, addToMobile, v));

    }

    /**
     * The try and cancel buttons each close this dialog and then open the options dialog, with the
     * flag true or false respectively.
     */
    private void showAddContactDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_add_contacts_options, scrollView, false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialogView);
        alertDialog.show();

        dialogView.findViewById(R.id.mtvTry).setOnClickListener(v -> onAddContactRetry(alertDialog, v));
        dialogView.findViewById(R.id.mtvCancel).setOnClickListener(v -> onAddContactCancel(alertDialog, v));
    }


    /**
     * Besides returning rows, this sets email (extension or contacts model) and imId (extension
     * model only), which refreshDetailView then uses to enable or disable buttons.
     */
    public List<ContactItem2> buildContactItems(Object itemModel) {
        List<ContactItem2> items = new ArrayList<>();
        // Chat is offered on rows only while the conversation service is connected and messaging
        // is enabled.
        boolean chatEnabled = ConversationManager.getInstance().isConnected() && ConversationManager.getInstance().isMessageEnabled();

        if (itemModel instanceof ExtensionModel) {
            ExtensionModel model = (ExtensionModel) itemModel;

            email = model.getEmail();
            imId = model.getImId();
            // For an incoming or missed call on a supported server where the caller ID changed,
            // the list holds only the caller ID row with the unknown label. The early return skips
            // the extension and mobile rows, but email and imId are already set.
            if (LoginManager.getInstance().isCurrentServerSupported() && !callOut && model.callerIdChange()) {
                items.add(new ContactItem2(model.getCallerid(), formattedNumber, R.string.calllog_unkown, chatEnabled));
                return items;
            }

            // The extension row uses the constructor without the chat flag; the mobile row is
            // added only when the extension has a non-empty mobile number.
            items.add(new ContactItem2(model.getExtension(), formattedNumber, CallTypeFormatter.getLabelRes(ExtensionModel.TYPE_EXTENSION)));
            if (!TextUtils.isEmpty(model.getMobile())) {
                items.add(new ContactItem2(model.getMobile(), contactName, CallTypeFormatter.getLabelRes(ExtensionModel.TYPE_MOBILE), chatEnabled));
            }

        } else if (itemModel instanceof MobileContactModel) {
            MobileContactModel model = (MobileContactModel) itemModel;

            // Label keys and number strings are read as parallel arrays, so row i pairs key i with
            // string i, and the string array must be at least as long as the key array.
            int count = model.getNumberKeyArray().length;
            for (int index = 0; index < count; ++index) {
                items.add(new ContactItem2(model.getNumberStrArray()[index], contactName, CallTypeFormatter.getLabelRes(model.getNumberKeyArray()[index]), chatEnabled));
            }

        } else if (itemModel instanceof ContactsModel) {
            ContactsModel model = (ContactsModel) itemModel;

            email = model.getEmail();

            // Up to nine rows in a fixed order, each added only when its number is non-empty, with
            // labels taken from phoneLabelResIds[0] to [8]; a contact with only a mobile number
            // gives one row labelled with index 2.
            if (!TextUtils.isEmpty(model.getBusinessnum())) {
                items.add(new ContactItem2(model.getBusinessnum(), contactName, ContactsManager.phoneLabelResIds[0], chatEnabled));
            }
            if (!TextUtils.isEmpty(model.getBusinessnum2())) {
                items.add(new ContactItem2(model.getBusinessnum2(), contactName, ContactsManager.phoneLabelResIds[1], chatEnabled));
            }
            if (!TextUtils.isEmpty(model.getMobile())) {
                items.add(new ContactItem2(model.getMobile(), contactName, ContactsManager.phoneLabelResIds[2], chatEnabled));
            }
            if (!TextUtils.isEmpty(model.getMobile2())) {
                items.add(new ContactItem2(model.getMobile2(), contactName, ContactsManager.phoneLabelResIds[3], chatEnabled));
            }
            if (!TextUtils.isEmpty(model.getHomenum())) {
                items.add(new ContactItem2(model.getHomenum(), contactName, ContactsManager.phoneLabelResIds[4], chatEnabled));
            }
            if (!TextUtils.isEmpty(model.getHomenum2())) {
                items.add(new ContactItem2(model.getHomenum2(), contactName, ContactsManager.phoneLabelResIds[5], chatEnabled));
            }
            if (!TextUtils.isEmpty(model.getBusinessfax())) {
                items.add(new ContactItem2(model.getBusinessfax(), contactName, ContactsManager.phoneLabelResIds[6], chatEnabled));
            }
            if (!TextUtils.isEmpty(model.getHomefax())) {
                items.add(new ContactItem2(model.getHomefax(), contactName, ContactsManager.phoneLabelResIds[7], chatEnabled));
            }
            if (!TextUtils.isEmpty(model.getOthernum())) {
                items.add(new ContactItem2(model.getOthernum(), contactName, ContactsManager.phoneLabelResIds[8], chatEnabled));
            }

        } else {
            // A null or unrecognised sort model falls back to one row with the raw call log number
            // and the unknown label.
            items.add(new ContactItem2(number, contactName, R.string.calllog_unkown, chatEnabled));
        }

        return items;
    }

    /**
     * Rows are built first because that step sets email and imId, which the button checks below
     * read.
     */
    public void refreshDetailView(Object itemModel) {
        final List<ContactItem2> items = buildContactItems(itemModel);
        String photoJson = AppManager.getPhotoJson(itemModel);
        avatarView.loadAvatar(photoJson);
        // The buttons are only switched off here and nothing in this code turns them back on, so
        // after a reload a button stays disabled even if the new data has an email or IM id.
        if (TextUtils.isEmpty(email)) {
            emailButton.setEnabled(false);
        }
        if (TextUtils.isEmpty(imId) || !ConversationManager.getInstance().isMessageEnabled()) {
            chatButton.setEnabled(false);
        }

        // The row count is fixed when the adapter is created and passed with the current number to
        // each row holder.
        int count = items.size();
        detailList.setAdapter(new CommonAdapter<ContactItem2>(items, 1) {
            @Override
            @NonNull
            public kale.adapter.item.AdapterItem<ContactItem2> createItem(Object o) {
                return new ConversationViewHolder(activity, number, count);
            }
        });
    }
}
