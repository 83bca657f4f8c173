/*
 * Shows one contact's details, loaded in the background from an id and contact type passed as
 * fragment arguments. When loading finishes, findView fills the header, builds the number list and
 * wires the click handlers and the favourite icon, in that order. The user can tap the group row
 * to assign a local contact to one phone book group, which is saved through the contacts data
 * source. Result codes from the save become toasts or conflict dialogs that retry with the forcing
 * save path. The fragment registers for EventBus in findView and unregisters in onDetach, and it
 * closes itself when a save or delete action string arrives.
 */
package com.jaltalin.linkus.business.main.directory.contacts.detail;

import app.contacts.ContactsManager;
import app.contacts.PhoneBookSync;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppManager;
import app.login.CallManager;
import app.login.LoginManager;
import app.calls.CallActions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dl7.tag.TagLayout;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.directory.ContactNumberUtils;
import com.jaltalin.linkus.business.main.directory.contacts.modify.EditContactActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.message.MessageCreateActivity;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.NumberItemModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.widget.AvatarImageView;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

public class ContactsDetailFragment extends BaseFragment {
    /**
     * Package-private because FavoriteTask reads and changes it directly. It stays null until the
     * background load in findView finishes, and every binding method after that assumes it is
     * non-null.
     */
    ContactsModel contact;

    private ClickImageView favoriteIv;
    private TextView groupView;
    private ContactsDetailNumberAdapter numberAdapter;
    /**
     * Copy of the contact's groups taken when it loads, used only to build the tag row. applyGroup
     * changes the contact's groups but does not update this list.
     */
    private List<PhoneBookModel> phoneBookModels;

    public ContactsDetailFragment() {
        super(R.layout.activity_info_detail_contacts);
    }

    /**
     * The id and type go into a bundle under "data" and "type", which are the keys findView reads
     * from the arguments. The intent's own "type" extra is set to 9, which onBackClick checks to
     * decide whether to finish the activity.
     */
    public static void open(Context context, long id, int type) {
        Bundle bundle = new Bundle();

        Intent intent = new Intent(context, InfoContainerActivity.class);
        bundle.putLong("data", id);
        bundle.putInt("type", type);

        intent.putExtra("data", bundle);
        intent.putExtra("type", 9);
        context.startActivity(intent);
    }


    /**
     * Replaces the contact's groups with the single group picked at that position in the popup
     * list, then saves through the ask path, saveContact(true).
     */
    private void applyGroup(List<PhoneBookModel> groupList, int position) {
        List<PhoneBookModel> selectedGroups = new ArrayList<>();
        selectedGroups.add(groupList.get(position));
        contact.setPhoneBookModels(selectedGroups);
        boolean add = true;
        saveContact(add);
    }

    /**
     * Always pops the fragment back stack. The activity is also finished only when the intent's
     * type is 9, the value open sets.
     */
    private void onBackClick(int type, View v) {
        activity.getSupportFragmentManager().popBackStack();
        if (type == 9) {
            activity.finish();
        }
    }

    private void onEditClick(View v) {
        EditContactActivity.startFromDetail(activity, contact.getId(), contact.getContactsType());
    }

    /**
     * isFavorite is the state captured when updateFavoriteIcon last bound the listener.
     * FavoriteTask flips it and calls updateFavoriteIcon again when it finishes.
     */
    private void toggleFavorite(boolean isFavorite, View v) {
        new FavoriteTask(this, isFavorite).execute();
    }

    /**
     * Handles taps on the row buttons the adapter registers. Rows with an empty number are logged
     * and ignored. On an email row the call button shows the email icon, so tapping it opens email
     * instead of placing a call.
     */
    private void onNumberItemClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();

        NumberItemModel item = (NumberItemModel) adapter.getData().get(position);
        String number = item.getNumber();
        if (TextUtils.isEmpty(number)) {
            Logger.info("号码为空不进行处理");
            return;
        }

        if (viewId == R.id.iv_sms) {
            MessageCreateActivity.startWithNumber(activity, item.getNumber());
        } else if (viewId == R.id.iv_call) {
            if (item.getTag() == R.string.email) {
                ThemeUtils.sendEmail(activity, number);
            } else {
                CallManager.getInstance().callNumber(activity, number, contact.getDisplayName());
            }
        } else if (viewId == R.id.iv_video) {
            CallManager.getInstance().callWithVideo(activity, number, contact.getDisplayName());
        } else if (viewId == R.id.iv_action) {
            ThemeUtils.dial(activity, number);
        }
    }

    /**
     * The adapter registers a long press only on the call button. Email rows open email and other
     * rows go to CallActions.dial. Returning true consumes the event.
     */
    private boolean onNumberItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.debug("号码列表长按事件!!!");
        NumberItemModel item = (NumberItemModel) adapter.getData().get(position);
        int tag = item.getTag();
        String number = item.getNumber();
        if (tag == R.string.email) {
            ThemeUtils.sendEmail(activity, number);
        } else {
            CallActions.dial(activity, number, contact.getDisplayName());
        }
        return true;
    }

    private void onGroupClick(View v) {
        showGroupPicker(activity);
    }


    /**
     * Must run after initNumberList, which creates numberAdapter, and after bindContactInfo, which
     * assigns groupView. Otherwise the listeners would be set on null fields.
     */
    private void setListeners() {
        setupRightIcon(contact.getContactsType());

        this.numberAdapter.setOnItemChildClickListener((adapter, view, position) -> onNumberItemClick(adapter, view, position));
        this.numberAdapter.setOnItemChildLongClickListener((adapter, view, position) -> onNumberItemLongClick(adapter, view, position));

        groupView.setOnClickListener(this::onGroupClick);
    }

    private void bindContactInfo(View rootView) {
        AvatarImageView icon = rootView.findViewById(R.id.iv_icon);
        TextView nameTv = rootView.findViewById(R.id.tv_name);
        TextView company_tv = rootView.findViewById(R.id.tv_company);
        TagLayout tagLayout = rootView.findViewById(R.id.mtl);
        View remark_group = rootView.findViewById(R.id.layout_remark);
        TextView remark_tv = rootView.findViewById(R.id.tv_remark);


        favoriteIv = rootView.findViewById(R.id.iv_favorite);

        groupView = rootView.findViewById(R.id.tv_group);
        int type = contact.getContactsType();
        // Contact type -1 is the case the code treats as local. It selects the label text here,
        // the group title below and the branches in saveContact and showGroupPicker.
        boolean isLocalContacts = type == -1;
        groupView.setText(isLocalContacts ? R.string.personal_details : R.string.synchronize_details);
        // The group row is shown only when the server is supported and ContactsManager allows
        // group edits for this type and group list. In all other cases it is hidden.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            boolean canEditGroup = ContactsManager.getInstance().canEditGroup(contact.getContactsType(), contact.getPhoneBookModels());
            groupView.setVisibility(canEditGroup ? View.VISIBLE : View.GONE);
        } else {
            groupView.setVisibility(View.GONE);
        }

        String iconResource = AppManager.getContactPhotoJson(contact);
        // The load callback can run after the activity has died, so the avatar is only loaded
        // while the activity is alive.
        if (!AppManager.isActivityDead(activity)) {
            icon.loadAvatar(iconResource);
        }
        nameTv.setText(contact.getDisplayName());
        String company = contact.getCompany();
        if (TextUtils.isEmpty(company)) {
            company_tv.setVisibility(View.GONE);
        } else {
            company_tv.setVisibility(View.VISIBLE);
            // The company variable is reused to hold the localized label. For example, a company
            // "Acme" shows as "<label>: Acme".
            company = App.getInstance().getContext().getString(R.string.call_info_company);
            company_tv.setText(String.format("%s: %s", company, contact.getCompany()));
        }

        TextView groupTitleView = rootView.findViewById(R.id.tv_group_title);
        if (isLocalContacts) {
            groupTitleView.setText(R.string.jaltalin_belong_to_group);
        } else {
            groupTitleView.setText(R.string.belong_to_synchronize_group);
        }

        // The remark section is only ever made visible here. When there is no remark it keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(contact.getRemark())) {
            remark_group.setVisibility(View.VISIBLE);
            remark_tv.setText(contact.getRemark());
        }

        // Tags appear only for contacts of type 0, with the phone book enabled and at least one
        // group. Every index is passed to setDisableTag, so two groups A and B give names [A, B]
        // and disabled indexes [0, 1], and all tags are shown as disabled.
        if (LoginManager.getInstance().isPhoneBookEnabled()
                && contact.getContactsType() == 0
                && ListUtils.isNotEmpty(phoneBookModels)
        ) {
            tagLayout.setVisibility(View.VISIBLE);
            List<String> names = new ArrayList<>();
            List<Integer> intList = new ArrayList<>();
            for (int i = 0; i < phoneBookModels.size(); i++) {
                String name = phoneBookModels.get(i).getName();
                names.add(name);
                intList.add(i);
            }
            tagLayout.setTags(names);
            tagLayout.setDisableTag(intList);
        }
    }

    /**
     * true calls askAddToOthers and false calls forceAddToOthers. The result code picks the
     * feedback on the main thread in onPostExecute.
     */
    private void saveContact(boolean isCreateContact) {
        new BackgroundTask<Void, Integer, ResultModel>() {

            @Override
            protected ResultModel doInBackground(Void... voids) {
                ResultModel resultModel;
                if (isCreateContact) {
                    resultModel = ContactsManager.getInstance().getDataSource().askAddToOthers(contact);
                } else {
                    resultModel = ContactsManager.getInstance().getDataSource().forceAddToOthers(contact);
                }
                Logger.info("创建Contact返回值:" + resultModel.getCode());
                return resultModel;
            }

            @Override
            protected void onPostExecute(ResultModel result) {
                super.onPostExecute(result);
                closeProgressDialog();
                boolean isLocalContacts = contact.getContactsType() == -1;

                int code = result.getCode();
                // Java matches case labels wherever default sits, so 4, 5, 70076 and 70077 still
                // reach their own branches. Codes 1 to 3 and any code not listed give the generic
                // failure toast.
                switch (code) {
                    case 0:
                        showToast(R.string.contacts_edit_save_success);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    default:
                        Logger.info("创建Contacts失败! errCode = " + result.getCode());
                        showToast(R.string.contact_update_failed);
                        break;
                    case 4:
                        showToast(R.string.contact_no_have_group_text);
                        break;
                    case 5:
                        if (isLocalContacts) {
                            showToast(R.string.contacts_edit_create_local_contacts_failed);
                        } else {
                            showToast(R.string.contacts_edit_create_pbx_contacts_failed);
                        }
                        break;
                    case 70076:
                        // For both conflict codes the conflicting number is read from the result
                        // object through toString, so that object must be non-null for these
                        // codes.
                        String number = result.getObject().toString();
                        String msg = activity.getString(R.string.customer_number_conflicted,
                                number
                        );
                        // The positive button of the dialog retries the save. Cancel passes no
                        // listener and just closes the dialog.
                        DialogUtils.showDialog(activity, "", msg, R.string.edit, R.string.cancel, (DialogInterface dialog, int which) -> {
                            retryAdd(dialog, which);
                        }, null, true);
                        break;
                    case 70077:
                        number = result.getObject().toString();
                        // The conflict message takes a local or PBX phrase, chosen by the contact
                        // type, and the conflicting number as its two format arguments.
                        int strRes = isLocalContacts ? R.string.contacts_edit_confict_message_local : R.string.contacts_edit_confict_message_pbx;
                        msg = activity.getString(R.string.named_conflicted, getString(strRes), number);
                        DialogUtils.showDialog(activity, "", msg, R.string.edit, R.string.cancel, (DialogInterface dialog, int which) -> {
                            retryEdit(dialog, which);
                        }, null, true);
                        break;
                }
            }

            // Both retry handlers start a new save through the forcing path, saveContact(false),
            // whichever conflict came back.
            private void retryEdit(DialogInterface dialog, int which) {
                saveContact(false);
            }

            private void retryAdd(DialogInterface dialog, int which) {
                saveContact(false);
            }
        }.execute();
    }

    /**
     * When the phone book is enabled and the contact is local, this lists the flagged phone books
     * with their totals in a popup, and a pick goes to applyGroup. An empty list shows nothing.
     * Every other case saves right away through the ask path with the contact's current groups.
     */
    private void showGroupPicker(Context context) {
        int type = contact.getContactsType();
        boolean isLocal = (type == -1);

        if (LoginManager.getInstance().isPhoneBookEnabled() && isLocal) {
            List<PhoneBookModel> groupList = PhoneBookSync.getInstance().getPhoneBookListByFlag();
            if (ListUtils.isNotEmpty(groupList)) {
                List<GroupItem> items = new ArrayList<>();
                for (PhoneBookModel model : groupList) {
                    items.add(new GroupItem(model.getName(), model, model.getTotal()));
                }

                GroupPopupView popupView = new GroupPopupView(getContext(), items, true, (int position) -> {
                    applyGroup(groupList, position);
                });
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(popupView)
                        .show();
            }
        } else {
            saveContact(true);
        }
    }

    /**
     * The edit icon is added only while the fragment is attached, and only for type -1 or when
     * group edits are allowed. The fragment can detach before the asynchronous load finishes, so
     * the attachment check matters.
     */
    private void setupRightIcon(int sourceType) {
        boolean canEditGroup = ContactsManager.getInstance().canEditGroup(contact.getContactsType(), contact.getPhoneBookModels());
        if (isAdded() && (sourceType == -1 || canEditGroup)) {
            setRightIv(R.drawable.contact_icon_edit, this::onEditClick);
        }
    }

    /**
     * Numbers come from ContactNumberUtils. A non-empty email is then added as the last row with
     * the R.string.email tag, which the adapter and both click handlers treat as the email case.
     */
    private void initNumberList(View rootView) {
        if (contact == null) {
            return;
        }

        List<NumberItemModel> items = ContactNumberUtils.toNumberItems(contact);

        String email = contact.getEmail();
        if (!TextUtils.isEmpty(email)) {
            items.add(new NumberItemModel(R.string.email, email, 0));
        }

        numberAdapter = new ContactsDetailNumberAdapter(items);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(numberAdapter);
    }

    /**
     * A favourite value above 0 counts as favourite. The click listener captures the state as it
     * is now, so this method is called again after each toggle, here at load and from
     * FavoriteTask. Without that call the next tap would send the old state. Servers without
     * support for this feature hide the icon.
     */
    final void updateFavoriteIcon() {
        if (LoginManager.getInstance().supportsPApi15()) {
            favoriteIv.setVisibility(View.VISIBLE);
            boolean isFavorite = contact.getFavorite() > 0;
            favoriteIv.setImageResource(isFavorite ? R.drawable.ic_favorite_16 : R.drawable.ic_favorite_outline_16);

            favoriteIv.setOnClickListener((view) -> {
                toggleFavorite(isFavorite, view);
            });
        } else {
            favoriteIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void findView(View rootView) {
        // The check prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            long rowId = bundle.getLong("data");
            int contactType = bundle.getInt("type");

            setActionBarTitle(R.string.contact_detail);

            // The activity's intent type, or -1 if it is absent. onBackClick uses it to decide
            // whether to finish.
            int modify = activity.getIntent().getIntExtra("type", -1);
            setBack(R.drawable.contact_icon_back, view -> onBackClick(modify, view));

            // doInBackground sets the contact and phoneBookModels fields directly and returns
            // null. onPostExecute reads those fields on the main thread. When no contact is found
            // the activity is closed before any binding runs.
            new BackgroundTask<Void, Void, ContactsModel>() {
                @Override
                protected ContactsModel doInBackground(Void... voids) {
                    contact = ContactsManager.getInstance().findContactById(rowId, contactType);
                    if (contact != null) {
                        phoneBookModels = contact.getPhoneBookModels();
                        Logger.debug("Contacts完整数据:" + contact);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(ContactsModel accountModel) {
                    super.onPostExecute(accountModel);
                    showDataView();
                    if (contact == null) {
                        activity.finish();
                        return;
                    }

                    bindContactInfo(rootView);
                    initNumberList(rootView);
                    setListeners();

                    updateFavoriteIcon();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showLoadingView();
                }
            }.execute();
        }
    }

    /**
     * Runs on the main thread and closes the screen only for the two exact action strings it
     * compares. Any other posted string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String action) {
        if ("删除Contacts成功".equals(action) || "保存Contacts成功".equals(action)) {
            Logger.info("接收到通知退出Contacts详情页面:" + action);
            activity.finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in findView, so the detached fragment no longer receives
        // actions.
        EventBus.getDefault().unregister(this);
    }
}
