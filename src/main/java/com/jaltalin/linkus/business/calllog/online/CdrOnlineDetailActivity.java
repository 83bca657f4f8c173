/*
 * Shows one online call record: caller avatar, name and presence, date, status, route or
 * ring-group path, processing state, disposition codes and call-back numbers. findView binds the
 * views, then loadCdrFromIntent reads the record and fills them before setListener runs, since
 * setListener reads cdrVo. For a readOnly remote match, loadCallObject first looks the caller up
 * locally in the background. EventBus events reload the record or refresh dispositions or process
 * fields until onDestroy unregisters. number, displayName, email, imId and externalModel are
 * written while loading and read later by the call, chat, email and add-contact handlers.
 */
package com.jaltalin.linkus.business.calllog.online;

import app.calllog.ContactItem2;
import app.calllog.ConversationViewHolder;
import app.lormerel.CallNumberMatcher;
import app.calls.CallActions;
import app.calls.CallTypeFormatter;
import app.contacts.ContactsManager;
import app.contacts2.ExtensionStatusManager;
import app.core.AppManager;
import app.event.DialogInfoHolder;
import app.event.ProcessUpdateHolder;
import app.login.CallManager;
import app.login.ConversationManager;
import app.login.LoginManager;
import app.task.TaskPoolManager;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import calllog.online.CdrOnlineManager;

import com.dl7.tag.TagLayout;
import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.PhotoActivity;
import com.jaltalin.linkus.business.calllog.online.process.ProcessPopupView;
import com.jaltalin.linkus.business.calllog.online.process.ProcessUpdateVO;
import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineVo;
import com.jaltalin.linkus.business.callnote.CallNoteManager;
import com.jaltalin.linkus.business.callnote.code.vo.DispositionCodeVo;
import com.jaltalin.linkus.business.callnote.vo.CallNoteResponseVo;
import com.jaltalin.linkus.business.dod.DodManager;
import com.jaltalin.linkus.business.main.directory.contacts.AddToContactsActivity;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.business.main.directory.mobile.AddToMobileActivity;
import com.jaltalin.linkus.business.matchnumber.vo.RemoteMatchVo;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.ListViewForScrollView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import kale.adapter.item.AdapterItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kale.adapter.CommonAdapter;

import feature.FeatureManager;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

public class CdrOnlineDetailActivity extends ToolBarActivity {

    /**
     * The record being shown. It is package-private because CallNoteTask reads its note and group
     * ids through the activity. It is replaced by the manager's cached copy when one exists.
     */
    CdrOnlineVo cdrVo;

    private String displayName;
    private String number;
    /**
     * True when the record's status is 3; buildContactItems then does not offer the extension's
     * caller ID row.
     */
    private boolean isBusy;
    /**
     * Set by buildContactItems for extension and contact objects and left unchanged for other
     * objects, null at first. When empty it keeps the email button disabled.
     */
    private String email = null;
    /**
     * Set only from an ExtensionModel's getImId; when empty the chat button is disabled and
     * startChat shows an offline dialog.
     */
    private String imId = null;
    /**
     * Set in loadCdrFromIntent when the matched object is a RemoteMatchVo that is neither a
     * campaign nor of number type "external". In that case the number list waits for a local
     * lookup instead of being built straight away.
     */
    private boolean readOnly = false;

    private LinearLayout externalLayout;
    private ClickImageView callButton, chatButton, emailButton, addContactButton;
    private TextView titleView;
    private ClickImageView dialButton;
    private TextView dateView = null;
    private TextView statusDetailView = null;
    private ImageView statusIconView = null;
    private TextView pathView = null;
    private TextView dodView = null;
    private ImageView processIconView = null;
    private TextView processTextView = null;
    private CardView avatarCard;
    private AvatarImageView avatarView;
    private ImageView presenceIconView = null;
    private TextView numberView, presenceView;
    private Group pathGroup = null;
    private LinearLayout processLayout = null;
    private ScrollView scrollView;
    private ListViewForScrollView listView;
    /**
     * Kept only when the matched object is an ExternalModel; the create-contact choices read its
     * name or pass it on.
     */
    private ExternalModel externalModel;

    private TextView dispositionView;
    private TagLayout dispositionTagLayout;


    public CdrOnlineDetailActivity() {
        super(R.layout.activity_cdr_online_item, R.string.call_detail);
    }

    @Override
    public void findView() {
        LinearLayout imLayout = findViewById(R.id.im_layout);
        externalLayout = findViewById(R.id.external_layout);
        callButton = findViewById(R.id.call_btn);
        chatButton = findViewById(R.id.start_chat_Ibtn);
        emailButton = findViewById(R.id.sendemail_btn);
        addContactButton = findViewById(R.id.add_contact_btn);
        titleView = findViewById(R.id.title_tv);
        LinearLayout videoLayout = findViewById(R.id.video_layout);
        dialButton = findViewById(R.id.dialpad_Ibtn);
        videoLayout.setVisibility(LoginManager.getInstance().isVideoCallSupported() ? View.VISIBLE : View.GONE);
        chatButton.setDisableColor(R.color.im_disable);
        emailButton.setDisableColor(R.color.im_disable);
        numberView = findViewById(R.id.number_tv);
        numberView.setTypeface(ListUtils.getNumberTypeface());
        numberView.setTextIsSelectable(true);
        avatarView = findViewById(R.id.iv_avatar);
        dateView = findViewById(R.id.tv_date);
        statusDetailView = findViewById(R.id.tv_stauts);
        statusIconView = findViewById(R.id.iv_incoming);
        pathView = findViewById(R.id.tv_path);
        dodView = findViewById(R.id.tv_dod);
        processIconView = findViewById(R.id.iv_call_process);
        processTextView = findViewById(R.id.tv_call_status);
        pathGroup = findViewById(R.id.pathGroup);
        processLayout = findViewById(R.id.process_layout);
        avatarCard = findViewById(R.id.avatar_frame);
        presenceIconView = findViewById(R.id.iv_presence);
        scrollView = findViewById(R.id.scrollView);
        listView = findViewById(R.id.contact_lv);
        stateView = StateView.inject(listView);
        presenceView = findViewById(R.id.tv_presence);
        dispositionView = findViewById(R.id.disposition_tv);
        dispositionTagLayout = findViewById(R.id.disposition_layout);

        imLayout.setVisibility(ImCache.isShowIm() ? View.VISIBLE : View.GONE);
        scrollView.smoothScrollBy(0, 0);

        loadCdrFromIntent();
        // Chat and email start disabled for a readOnly remote match; bindContactList recomputes
        // both from the looked-up object's email and imId once loadCallObject finds it.
        if (readOnly) {
            chatButton.setEnabled(false);
            emailButton.setEnabled(false);

            loadCallObject();
        }

        setListener();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * An empty title means the record itself changed, so it is reloaded and picks up the manager's
     * cached copy. A non-empty title is treated as a call note id whose disposition codes may need
     * refreshing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCdrOnlineChange(DialogInfoHolder dialogInfoHolder) {
        if (TextUtils.isEmpty(dialogInfoHolder.getTitle())) {
            loadCdrFromIntent();
        } else {
            refreshDispositions(dialogInfoHolder);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProcessUpdateChange(ProcessUpdateHolder processUpdateHolder) {
        ProcessUpdateVO processUpdateVO = processUpdateHolder.getProcessUpdate();
        // Only updates for this record's id apply. The three process fields are copied into cdrVo
        // and the call info is rebound, so the processing label changes in place.
        if (cdrVo.getId() == processUpdateVO.getCdr_id()) {
            cdrVo.setProcess_result(processUpdateVO.getProcess_result());
            cdrVo.setProcess_ext(processUpdateVO.getProcess_ext());
            cdrVo.setProcess_time(processUpdateVO.getProcess_time());

            bindCallInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in findView, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void setListener() {
        // Opens PhotoActivity with the caller's avatar URL in the "data" extra.
        avatarView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PhotoActivity.class);
            String avatarUrl = CallNumberMatcher.getInstance().getAvatarUrl(cdrVo.getObject());
            intent.putExtra("data", avatarUrl);
            startActivity(intent);
        });

        // A short press on the dial-pad button places a video call. A long press does so only for
        // extensions and otherwise dials with a prompt.
        dialButton.setOnClickListener(this::onDialClick);
        dialButton.setOnLongClickListener(this::onDialLongClick);
        // A short press calls through CallManager. A long press uses CallManager only when
        // AppManager has a call record for the number, and CallActions.dial otherwise.
        callButton.setOnClickListener(this::onCallClick);
        callButton.setOnLongClickListener(this::onCallLongClick);
        chatButton.setOnClickListener(this::startChat);
        emailButton.setOnClickListener(v -> {
            // Does nothing when no email address was found for the caller.
            if (!TextUtils.isEmpty(email)) {
                ThemeUtils.sendEmail(activity, email);
            }
        });

        addContactButton.setOnClickListener(v -> {
            // With contacts enabled and feature 5 on, the user first picks new or existing
            // contact. Otherwise the add-contact dialog opens directly in create mode.
            if (ContactsManager.getInstance().isContactsEnabled() && (FeatureManager.getInstance().isEnabled(5))) {
                showAddOrCallDialog();
            } else {
                showAddContactDialog(true);
            }
        });

        // The call-note toolbar icon appears only when getEnb_call_note() is above 0.
        if (cdrVo.getEnb_call_note() > 0) {
            setRightIv(R.drawable.icon_nav_call_note, this::onCallNoteClick);
        }
    }

    /**
     * Reads the SortModel passed under "callLog", prefers the manager's cached copy of its record,
     * and fills the header views. It runs again whenever a DialogInfoHolder event with an empty
     * title arrives.
     */
    private void loadCdrFromIntent() {
        Intent intent = getIntent();
        // Without an intent it returns with nothing loaded.
        if (null == intent) {
            return;
        }

        SortModel sortModel = IntentUtils.getExtra(intent, "callLog", SortModel.class);
        // Without a SortModel the screen closes itself.
        if (null == sortModel) {
            finish();
            Logger.d("sortModel is null");
            return;
        }

        cdrVo = (CdrOnlineVo) sortModel.getObject();
        // The lookup is by id, so an updated copy held by CdrOnlineManager wins over the intent's
        // snapshot.
        CdrOnlineVo cachedVo = CdrOnlineManager.getInstance().getCdrById(cdrVo.getId());
        if (cachedVo != null) {
            cdrVo = cachedVo;
        }

        number = cdrVo.getNumber();
        displayName = sortModel.getName();
        isBusy = cdrVo.getStatus() == 3;

        Object callObject = cdrVo.getObject();
        if (callObject instanceof RemoteMatchVo) {
            // Example: a RemoteMatchVo that is not a campaign, with number type "company", gives
            // readOnly true; the same with number type "external" gives false.
            readOnly = !(((RemoteMatchVo) callObject).isCampaign() || Objects.equals(cdrVo.getNumber_type(), "external"));
        }

        String avatarUrl = CallNumberMatcher.getInstance().getAvatarUrl(callObject);
        avatarView.loadAvatar(avatarUrl);

        // External callers show the external actions row except for campaign numbers, and are
        // remembered for the add-contact dialog.
        if (callObject instanceof ExternalModel) {
            if (Objects.equals(cdrVo.getNumber_type(), "campaign")) {
                externalLayout.setVisibility(View.GONE);
            } else {
                externalLayout.setVisibility(View.VISIBLE);
            }
            externalModel = (ExternalModel) callObject;
        } else {
            externalLayout.setVisibility(View.GONE);
            if (callObject instanceof ExtensionModel) {
                ExtensionModel extModel = (ExtensionModel) callObject;
                if (!TextUtils.isEmpty(extModel.getTitle())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(extModel.getTitle());
                    // Posted so the radius is computed after the card has been measured; before
                    // its first layout its measured height is still 0.
                    avatarCard.post(this::roundAvatarCorners);
                }

                ExtensionStatusModel statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extModel);
                presenceIconView.setImageResource(statusModel.getPresenceSrc());
                // Status 0 with presence info shows the prefix followed directly by the info, with
                // no separator; anything else shows only the prefix.
                if (statusModel.getStatus() == 0 && !TextUtils.isEmpty(extModel.getPresenceInfo())) {
                    presenceView.setText(statusModel.getPresencePrefix() + extModel.getPresenceInfo());
                } else {
                    presenceView.setText(statusModel.getPresencePrefix());
                }
            }
        }

        numberView.setText(displayName);

        // Shown as "<outbound_cid text> : <DOD number>" only when DOD is enabled and the record
        // carries a DOD number.
        if (DodManager.getInstance().isDodEnabled() && !TextUtils.isEmpty(cdrVo.getDod_number())) {
            dodView.setVisibility(View.VISIBLE);
            String dodName = getString(R.string.outbound_cid);
            String dodText = dodName + " : " + cdrVo.getDod_number();
            dodView.setText(dodText);
        } else {
            dodView.setVisibility(View.GONE);
        }

        // Call info and disposition codes come from the record itself; a record without a call
        // note passes null.
        bindCallInfo();
        List<DispositionCodeVo> dispositionCodes = cdrVo.getCall_note() == null ? null : cdrVo.getCall_note().getDisposition_code_list();
        bindDispositionCodes(dispositionCodes);

        // For readOnly records the list is built later by loadCallObject from the locally
        // looked-up object.
        if (!readOnly) {
            bindContactList(callObject);
        }
    }

    /**
     * Rebinds date, status, path and processing state from cdrVo; it is also called after a
     * matching process update event.
     */
    private void bindCallInfo() {
        // The timestamp is in seconds, and the L suffix keeps the multiplication in long
        // arithmetic. For example, 1700000000 becomes 1700000000000 ms.
        Date date = new Date(cdrVo.getTimestamp() * 1000L);
        String dateFormat = TimeFormatter.formatDateTime(getApplicationContext(), date);
        dateView.setText(dateFormat);

        String callStatus = cdrVo.getStatusDetailStr(getApplicationContext());
        statusDetailView.setText(callStatus);

        // With no path type, both the path line and the processing row are hidden.
        if (TextUtils.isEmpty(cdrVo.getPath_type())) {
            pathGroup.setVisibility(View.GONE);
            processLayout.setVisibility(View.GONE);
        } else {
            pathGroup.setVisibility(View.VISIBLE);
            Resources res = getResources();

            String pathType;
            // Ring-group calls hide the processing row. Route calls show it unless status is 1,
            // and tapping it opens the process popup.
            if (cdrVo.isRingGroup()) {
                pathType = res.getString(R.string.ringgroup);
                statusIconView.setImageResource(R.drawable.inbound_ringgroup);
                processLayout.setVisibility(View.GONE);
            } else {
                pathType = res.getString(R.string.outbound_route);
                statusIconView.setImageResource(R.drawable.inbound_route);
                processLayout.setVisibility(cdrVo.getStatus() == 1 ? View.GONE : View.VISIBLE);
                processLayout.setOnClickListener(this::showProcessPopup);

                // cdr_process_type： ["unprocessed", "processing", "processed"]
                String status = cdrVo.getProcess_result();
                // Unknown values fall to the default case: the no-result text in red, with the
                // icon left as it was.
                switch (status) {
                    case "unprocessed":
                        processIconView.setImageResource(R.drawable.icon_calllog_unprocessed);
                        processTextView.setText(R.string.unprocessed);
                        processTextView.setTextColor(ResourcesCompat.getColor(res, R.color.cdr_process_state_red, null));
                        break;
                    case "processing":
                        processIconView.setImageResource(R.drawable.icon_calllog_processing);
                        processTextView.setText(R.string.processing);
                        processTextView.setTextColor(ResourcesCompat.getColor(res, R.color.cdr_process_state_yellow, null));
                        break;
                    case "processed":
                        processIconView.setImageResource(R.drawable.icon_calllog_processed);
                        processTextView.setText(R.string.process_state_process);
                        processTextView.setTextColor(ResourcesCompat.getColor(res, R.color.color_green, null));
                        break;
                    default:
                        processTextView.setText(R.string.voicemail_no_process_result);
                        processTextView.setTextColor(ResourcesCompat.getColor(res, R.color.cdr_process_state_red, null));
                        break;
                }
            }

            // Example: path name "Sales" and path number "6000" give "<type> : Sales(6000)".
            String path = pathType + " : " + cdrVo.getPath_name() + "(" + cdrVo.getPath_number() + ")";
            pathView.setText(path);
        }
    }

    /**
     * Shows each code's name as a tag and passes every tag index to setDisableTag; for example,
     * three codes give indices 0, 1 and 2.
     */
    private void bindDispositionCodes(List<DispositionCodeVo> codeList) {
        if (ListUtils.isNotEmpty(codeList)) {
            dispositionView.setVisibility(View.VISIBLE);
            dispositionTagLayout.setVisibility(View.VISIBLE);

            List<String> tagList = new ArrayList<>();
            List<Integer> disableTags = new ArrayList<>();
            for (int j = 0; j < codeList.size(); j++) {
                tagList.add(codeList.get(j).getName());
                disableTags.add(j);
            }

            dispositionTagLayout.setTags(tagList);
            dispositionTagLayout.setDisableTag(disableTags);

        } else {

            // Otherwise both the label and the tag row are hidden.
            dispositionView.setVisibility(View.GONE);
            dispositionTagLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Runs only when a record is loaded and the event's title equals its call note id.
     */
    private void refreshDispositions(DialogInfoHolder dialogInfoHolder) {
        if (cdrVo == null || !Objects.equals(cdrVo.getCall_note_id(), dialogInfoHolder.getTitle())) {
            return;
        }

        new BackgroundTask<Void, Void, CallNoteResponseVo>() {
            @Override
            protected CallNoteResponseVo doInBackground(Void... params) {
                // The event's title is used as the note id, and its content goes in the second
                // argument, the same slot CallNoteTask fills with the group id.
                return CallNoteManager.getInstance().getCallNote(dialogInfoHolder.getTitle(), dialogInfoHolder.getContent());
            }

            @Override
            protected void onPostExecute(CallNoteResponseVo result) {
                closeProgressDialog();
                // A non-zero errcode is ignored and the current tags stay.
                if (result.getErrcode() == 0) {
                    // Uses the note's current entry; when it is missing, null is passed on.
                    List<DispositionCodeVo> dispositionCodes = result.getCurrent() == null ? null : result.getCurrent().getDisposition_code_list();
                    bindDispositionCodes(dispositionCodes);
                }
            }
        }.executeParallel();
    }

    /**
     * buildContactItems must run first because it sets email and imId, which decide the email and
     * chat buttons right after.
     */
    private void bindContactList(Object o) {
        List<ContactItem2> contactList = buildContactItems(o);
        emailButton.setEnabled(!TextUtils.isEmpty(email));
        // Chat is also turned off for auto-provisioned logins, even when an id exists.
        boolean isDisableChat = TextUtils.isEmpty(imId) || LoginManager.getInstance().isAutoProvisioned();
        chatButton.setEnabled(!isDisableChat);
        // Captured once so every row holder gets the same list size.
        final int count = contactList.size();
        listView.setAdapter(new CommonAdapter<ContactItem2>(contactList, 1) {
            @NonNull
            @Override
            public AdapterItem<ContactItem2> createItem(Object type) {
                return new ConversationViewHolder(activity, number, count);
            }
        });
    }

    /**
     * Resolves a RemoteMatchVo to a local contact in the background step, showing a loading view
     * meanwhile and a retry view when nothing comes back. Other objects pass through unchanged.
     */
    private void loadCallObject() {
        new BackgroundTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                Object object = cdrVo.getObject();

                if (object instanceof RemoteMatchVo) {
                    // Number type "company" looks up with type 0 and anything else with -1; the
                    // contact id string is parsed as a long.
                    int type = Objects.equals(cdrVo.getNumber_type(), "company") ? 0 : -1;
                    object = ContactsManager.getInstance().getDataSource().lookupLocal(Long.parseLong(cdrVo.getContact_id()), type);
                }

                return object;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingView();
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                // Null means no local match was found, so a retry view is shown whose button calls
                // retryLoad.
                if (object == null) {
                    setReTryStateView(R.drawable.img_offline, R.string.group_data_get_error, R.string.the_lastest_version_download_message, R.drawable.button_background_blue, this::retryLoad);

                } else {
                    showDataView();
                    bindContactList(object);
                }
            }

            private void retryLoad(View view) {
                // Starts a new task rather than rerunning this one.
                loadCallObject();
            }
        }.execute();
    }

    /**
     * Turns the matched caller object into call-back rows and, as a side effect, sets email and
     * imId. An unmatched object falls back to one row with the record's number.
     */
    private List<ContactItem2> buildContactItems(Object o) {
        List<ContactItem2> contactList = new ArrayList<>();
        // Computed once and passed as the last argument of every row constructor that takes it.
        boolean isDisablePro = ConversationManager.getInstance().isConnected() && !LoginManager.getInstance().isAutoProvisioned();
        if (o instanceof ExtensionModel) {
            ExtensionModel extensionModel = (ExtensionModel) o;
            email = extensionModel.getEmail();
            imId = extensionModel.getImId();
            // Needs server support, a status other than 3 and callerIdChange() true. The only row
            // is then the caller ID under the phone-number label.
            if (LoginManager.getInstance().isCurrentServerSupported()
                    && !isBusy
                    && extensionModel.callerIdChange()) {
                ContactItem2 callerIdItem = new ContactItem2(extensionModel.getCallerid(), displayName, R.string.phone_number, isDisablePro);
                contactList.add(callerIdItem);
            } else {
                // Otherwise the extension row, built without the flag, comes first, and a mobile
                // row follows when a mobile number exists.
                ContactItem2 extensionItem = new ContactItem2(extensionModel.getExtension(), displayName, CallTypeFormatter.getLabelRes(ExtensionModel.TYPE_EXTENSION));
                contactList.add(extensionItem);
                if (!TextUtils.isEmpty(extensionModel.getMobile())) {
                    ContactItem2 mobileItem = new ContactItem2(extensionModel.getMobile(), displayName, CallTypeFormatter.getLabelRes(ExtensionModel.TYPE_MOBILE), isDisablePro);
                    contactList.add(mobileItem);
                }
            }

        } else if (o instanceof MobileContactModel) {
            MobileContactModel mobileContactModel = (MobileContactModel) o;
            // Index i pairs the label-key and number-string arrays, so the number array must be at
            // least as long as the key array. This branch leaves email and imId untouched.
            for (int i = 0, length = mobileContactModel.getNumberKeyArray().length; i < length; i++) {
                ContactItem2 item = new ContactItem2(mobileContactModel.getNumberStrArray()[i], displayName, CallTypeFormatter.getLabelRes(mobileContactModel.getNumberKeyArray()[i]), isDisablePro);
                contactList.add(item);
            }

        } else if (o instanceof ContactsModel) {
            ContactsModel contactsModel = (ContactsModel) o;
            email = contactsModel.getEmail();
            // Runs before any number field is read, so the rows use the numbers as this call
            // leaves them in the model.
            CallNumberMatcher.getInstance().encryptContactNumbers(cdrVo.getNumber(), contactsModel);

            // Nine optional fields map in fixed order to phoneLabelResIds 0 to 8: business,
            // business 2, mobile, mobile 2, home, home 2, business fax, home fax and other. Empty
            // fields are skipped, so a contact with only a mobile number gives one row.
            if (!TextUtils.isEmpty(contactsModel.getBusinessnum())) {
                ContactItem2 item = new ContactItem2(contactsModel.getBusinessnum(), displayName, ContactsManager.phoneLabelResIds[0], isDisablePro);
                contactList.add(item);
            }

            if (!TextUtils.isEmpty(contactsModel.getBusinessnum2())) {
                ContactItem2 item = new ContactItem2(contactsModel.getBusinessnum2(), displayName, ContactsManager.phoneLabelResIds[1], isDisablePro);
                contactList.add(item);
            }

            if (!TextUtils.isEmpty(contactsModel.getMobile())) {
                ContactItem2 item = new ContactItem2(contactsModel.getMobile(), displayName, ContactsManager.phoneLabelResIds[2], isDisablePro);
                contactList.add(item);
            }

            if (!TextUtils.isEmpty(contactsModel.getMobile2())) {
                ContactItem2 item = new ContactItem2(contactsModel.getMobile2(), displayName, ContactsManager.phoneLabelResIds[3], isDisablePro);
                contactList.add(item);
            }

            if (!TextUtils.isEmpty(contactsModel.getHomenum())) {
                ContactItem2 item = new ContactItem2(contactsModel.getHomenum(), displayName, ContactsManager.phoneLabelResIds[4], isDisablePro);
                contactList.add(item);
            }

            if (!TextUtils.isEmpty(contactsModel.getHomenum2())) {
                ContactItem2 item = new ContactItem2(contactsModel.getHomenum2(), displayName, ContactsManager.phoneLabelResIds[5], isDisablePro);
                contactList.add(item);
            }

            if (!TextUtils.isEmpty(contactsModel.getBusinessfax())) {
                ContactItem2 item = new ContactItem2(contactsModel.getBusinessfax(), displayName, ContactsManager.phoneLabelResIds[6], isDisablePro);
                contactList.add(item);
            }

            if (!TextUtils.isEmpty(contactsModel.getHomefax())) {
                ContactItem2 item = new ContactItem2(contactsModel.getHomefax(), displayName, ContactsManager.phoneLabelResIds[7], isDisablePro);
                contactList.add(item);
            }

            if (!TextUtils.isEmpty(contactsModel.getOthernum())) {
                ContactItem2 item = new ContactItem2(contactsModel.getOthernum(), displayName, ContactsManager.phoneLabelResIds[8], isDisablePro);
                contactList.add(item);
            }

        } else {
            // Any other object, including null, gives one row with the record's own number under
            // the phone-number label.
            ContactItem2 contactItem = new ContactItem2(number, displayName, R.string.phone_number, isDisablePro);
            contactList.add(contactItem);
        }

        return contactList;
    }

    /**
     * Opens the processing popup for this record without raising the keyboard; the entered note
     * comes back through onProcessNoteEntered.
     */
    private void showProcessPopup(View anchor) {
        new XPopup.Builder(anchor.getContext())
                .autoOpenSoftInput(false)
                .isDestroyOnDismiss(true)
                .moveUpToKeyboard(true)
                .asCustom(new ProcessPopupView(activity, cdrVo, this::onProcessNoteEntered))
                .show();
    }

    /**
     * The popup's callback hands over an Object that is expected to be a String.
     */
    private void onProcessNoteEntered(Object content) {
        saveProcessResult((String) content);
    }

    /**
     * Sends the processing result for this record's id on the data-sync pool behind a progress
     * dialog, then toasts success or failure. cdrVo itself is not changed here.
     */
    private void saveProcessResult(String processResult) {
        new BackgroundTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return CdrOnlineManager.getInstance().processMissCall(cdrVo.getId(), processResult);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                closeProgressDialog();
                if (result) {
                    showToast(R.string.save_succuesfully);
                } else {
                    showToast(R.string.save_fail);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                closeProgressDialog();
            }
        }.executeOnExecutor2(TaskPoolManager.getInstance().getDataSyncPool());
    }

    private void roundAvatarCorners() {
        // For a square card, half the measured height makes it a circle; for example, 96 px gives
        // a radius of 48.
        int radius = avatarCard.getMeasuredHeight() / 2;
        avatarCard.setRadius(radius);
    }

    private void onCallNoteClick(View view) {
        // Each tap starts a fresh CallNoteTask tied to this activity.
        new CallNoteTask(CdrOnlineDetailActivity.this).executeParallel();
    }

    private void onDialClick(View view) {
        CallManager.getInstance().callWithVideo(activity, number, displayName);
    }

    private boolean onDialLongClick(View view) {
        if (cdrVo.getObject() instanceof ExtensionModel) {
            CallManager.getInstance().callWithVideo(activity, number, displayName);
        } else {
            CallActions.dialWithPrompt(activity, number, displayName);
        }

        // Returning true consumes the long click, so no normal click follows.
        return true;
    }

    private void onCallClick(View view) {
        CallManager.getInstance().callNumber(activity, number, displayName);
    }

    private boolean onCallLongClick(View view) {
        if (AppManager.hasCallRecord(number)) {
            CallManager.getInstance().callNumber(activity, number, displayName);
        } else {
            CallActions.dial(activity, number, displayName);
        }

        return true;
    }

    private void startChat(View view) {
        // Without an id it shows an offline dialog instead of opening a session.
        if (!TextUtils.isEmpty(imId)) {
            SessionHelper.startP2PSession(activity, imId);
        } else {
            DialogUtils.showDialog(activity, 0, R.string.im_status_offline, R.string.ok, R.string.cancel, null, null, true);
        }
    }

    private void showAddOrCallDialog() {
        // scrollView is used only to resolve layout parameters; the view is attached to the
        // dialog, not to it.
        View addOrCallView = getLayoutInflater().inflate(R.layout.layout_call_record_actions, scrollView, false);
        final AlertDialog addOrCallDialog = new AlertDialog.Builder(this).create();
        addOrCallDialog.setView(addOrCallView);
        // Each option dismisses this dialog and opens the add-contact dialog: in create mode for a
        // new contact, and with false for an existing one.
        addOrCallDialog.show();

        addOrCallView.findViewById(R.id.new_contact_tv).setOnClickListener(view -> {
            onNewContactChoice(addOrCallDialog, view);
        });

        addOrCallView.findViewById(R.id.add_exist_contact_tv).setOnClickListener(view -> {
            onExistingContactChoice(addOrCallDialog, view);
        });
    }

    /**
     * isCreateContact selects the targets. True sends the mobile option to AddToMobileActivity and
     * the create option to a new mobile contact. False sends them to AddToContactsActivity and to
     * CreateContactActivity with externalModel.
     */
    private void showAddContactDialog(boolean isCreateContact) {
        View addContactView = getLayoutInflater().inflate(R.layout.layout_add_contacts_actions, scrollView, false);
        final AlertDialog addContactDialog = new AlertDialog.Builder(this).create();
        addContactDialog.setView(addContactView);
        addContactDialog.show();

        addContactView.findViewById(R.id.add_to_mobile_tv).setOnClickListener(view -> {
            onAddToMobileChoice(addContactDialog, isCreateContact, view);
        });

        addContactView.findViewById(R.id.create_contact_tv).setOnClickListener(view -> {
            onCreateContactChoice(addContactDialog, isCreateContact, view);
        });
    }

    private void onAddToMobileChoice(AlertDialog addContactDialog, boolean isCreateContact, View view) {
        addContactDialog.dismiss();
        if (isCreateContact) {
            AddToMobileActivity.start(CdrOnlineDetailActivity.this, number);
        } else {
            AddToContactsActivity.start(CdrOnlineDetailActivity.this, number);
        }
    }

    private void onCreateContactChoice(AlertDialog addContactDialog, boolean isCreateContact, View view) {
        addContactDialog.dismiss();
        if (isCreateContact) {
            // Uses externalModel, which is set only when the matched object was an ExternalModel;
            // otherwise the display name is used.
            ThemeUtils.createMobileContact(activity, number, externalModel != null ? externalModel.getName() : displayName);
        } else {
            // Passes externalModel as it is, which is null unless the caller matched an
            // ExternalModel.
            CreateContactActivity.startWithExternal(activity, externalModel);
        }
    }

    private void onNewContactChoice(AlertDialog addOrCallDialog, View view) {
        addOrCallDialog.dismiss();
        showAddContactDialog(true);
    }

    private void onExistingContactChoice(AlertDialog addOrCallDialog, View view) {
        Logger.log("点击添加到联系人!!!");
        addOrCallDialog.dismiss();
        showAddContactDialog(false);
    }
}
