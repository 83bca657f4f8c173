/*
 * Shows one contact's details and actions. findView reads an id, a type and a source from the
 * arguments and loads the contact on a background task. It then fills the header views, builds the
 * number list and wires the listeners, in that order, because the listeners use the adapter and
 * group button that the first two steps create. Taps on a number dial, send email or place a call,
 * and a long press opens a number menu. The group button saves the contact, sometimes after the
 * user picks a phone book, and the save result becomes a toast or a retry dialog. The fragment
 * listens on the default EventBus and closes its activity on either of two fixed string events.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.tag.TagLayout;
import com.lxj.xpopup.XPopup;
import com.jaltalin.linkus.business.InfoContainerActivity;
import app.login.CallManager;
import com.jaltalin.linkus.helper.AvatarHelper;
import com.jaltalin.linkus.helper.FeatureFlags;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.util.CallHelper;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import log.Logger;
import com.jaltalin.linkus.manager.contacts.ContactPhoneBookManager;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.NumberItemModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.ui.ContactActionHelper;
import com.jaltalin.linkus.widget.AvatarImageView;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactDetailFragment extends BaseFragment {
    private TagLayout tagLayout;
    private LinearLayout remarkLayout;
    private TextView remarkView;
    private TextView groupButton;

    /**
     * Written on the background thread in findView's task and read on the main thread afterwards.
     * Every method after loading assumes it is non-null; onPostExecute finishes the activity
     * before any of them runs when it is null.
     */
    private ContactsModel contact;

    private ContactDetailNumberAdapter numberAdapter;

    /**
     * The "from" argument, -9999 when opened through the three-argument launch; only used as input
     * to hasEditPermission.
     */
    private int fromSource;
    /**
     * The contact's phone books as captured at load time; they drive the tag row in
     * fillDetailViews.
     */
    private List<PhoneBookModel> phoneBookModels;
    public ContactDetailFragment() {
        super(2131558542);
    }

    /**
     * Must run after fillDetailViews and setupNumberList, because numberAdapter and groupButton
     * are still null before those two calls.
     */
    private void setListener() {
        setupRightAction(contact.getContactsType());
        numberAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // The adapter's data is the NumberItemModel list built in setupNumberList, so the cast
            // holds for every position.
            NumberItemModel numberItemModel = (NumberItemModel) adapter.getData().get(position);
            String number = numberItemModel.getNumber();
            if (TextUtils.isEmpty(number)) {
                Logger.info("号码为空不进行处理");
                return;
            }

            // The first registered child view hands the number to CallHelper.handleNumberClick.
            // The other one sends email for the email row appended in setupNumberList, recognised
            // by its tag, and calls the number with the contact's name for any other row.
            if (id == 2131362373) {
                CallHelper.handleNumberClick(activity, number);
            } else {
                if (numberItemModel.getTag() == 2131886441) {
                    CallHelper.sendEmail(activity, number);
                    return;
                }

                CallManager.getInstance().call(activity, number, contact.getDisplayName());
            }
        });

        numberAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            Logger.debug("号码列表长按事件!!!", new Object[0]);
            NumberItemModel item = (NumberItemModel) adapter.getData().get(position);
            String number = item.getNumber();
            ContactActionHelper.showNumberMenu(activity, number, contact.getDisplayName());
            // Returning true consumes the long press so no plain click follows it.
            return true;
        });

        groupButton.setOnClickListener(v -> {
            showGroupPicker(activity);
        });
    }

    @Override
    public void findView(View view) {
        EventBus eventBus = EventBus.getDefault();
        // The guard avoids registering twice if findView runs again for a re-created view;
        // EventBus throws on a duplicate registration.
        if (!eventBus.isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        // With no arguments nothing is loaded and the screen keeps its empty layout.
        if (null == bundle) {
            return;
        }
        int id = bundle.getInt("data");
        int type = bundle.getInt("type");
        fromSource = bundle.getInt("from");

        setActionBarTitle(2131886293);
        // 9 is the intent type that launch() sets, so when the detail screen was opened directly,
        // back closes the whole activity instead of only popping the fragment.
        int intentType = activity.getIntent().getIntExtra("type", -1);
        setBack(2131230835, v -> {
            activity.getSupportFragmentManager().popBackStack();
            if (intentType == 9) {
                activity.finish();
            }
        });

        // The result travels through the contact field, not the return value; doInBackground
        // returns null.
        new BackgroundTask<Void, Void, ContactsModel>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingView();
            }

            @Override
            protected ContactsModel doInBackground(Void... params) {
                contact = ContactsManager.getInstance().getContact(id, type);
                if (contact != null) {
                    phoneBookModels = contact.getPhoneBookModels();
                }
                Logger.debug("Contacts完整数据:" + contact, new Object[0]);

                return null;
            }

            @Override
            protected void onPostExecute(ContactsModel contactsModel) {
                super.onPostExecute(contactsModel);
                showDataView();
                // A contact that could not be found closes the screen instead of showing empty
                // views.
                if (null == contact) {
                    activity.finish();
                    return;
                }
                // The load may finish after detach; resource lookups would then fail.
                if (!isAdded()) {
                    return;
                }
                // Order matters: fillDetailViews binds groupButton and setupNumberList creates
                // numberAdapter, both of which setListener uses.
                fillDetailViews(view);
                setupNumberList(view);
                setListener();
            }
        }.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String str) {
            if ("删除Contacts成功".equals(str)|| "保存Contacts成功".equals(str)){
               Logger.info("接收到通知退出Contacts详情页面:"+str);
                activity.finish();
            }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the edit icon for local contacts (type -1) or when hasEditPermission allows this
     * source and phone-book set; tapping it opens EditContactActivity with the contact's id and
     * type.
     */
    private void setupRightAction(int type) {
        boolean canEditContact = ContactsManager.getInstance().hasEditPermission(fromSource, contact.getPhoneBookModels());

        if (!isAdded()) return;
        if (type == -1 || canEditContact) {
            setRightIv(2131231036, v -> {
                EditContactActivity.start(activity, contact.getId(), contact.getContactsType());
            });
        }
    }

    private void fillDetailViews(View root) {
        AvatarImageView ivAvatar = root.findViewById(2131362344);
        TextView tvContactName = root.findViewById(2131363201);
        TextView tvCompanyInfo = root.findViewById(2131363153);
        tagLayout = root.findViewById(2131362088);
        remarkLayout = root.findViewById(2131362466);
        remarkView = root.findViewById(2131363237);
        groupButton = root.findViewById(2131363134);

        // Type -1 marks a local contact here; it picks both the group button label and the
        // contact-type label below.
        int type = contact.getContactsType();
        boolean isLocalContacts = type == -1;
        groupButton.setText(isLocalContacts ? 2131886282 : 2131886283);

        // The group button appears only when the new-version flag is on and the contact is
        // editable; otherwise it stays hidden.
        if (FeatureFlags.isNewVersion()) {
            boolean canEditContact = ContactsManager.getInstance().hasEditPermission(fromSource, contact.getPhoneBookModels());
            groupButton.setVisibility(canEditContact ? View.VISIBLE : View.GONE);
        } else {
            groupButton.setVisibility(View.GONE);
        }

        String avatar = AvatarHelper.getAvatar(contact);
        // Skips loading the avatar into a view whose activity is already destroyed.
        if (!AvatarHelper.isActivityDestroyed(activity)) {
            ivAvatar.loadAvatar(avatar);
        }

        tvContactName.setText(contact.getDisplayName());
        String company = contact.getCompany();
        // An empty or null company hides the row; otherwise it reads as "label: company".
        if (TextUtils.isEmpty(company)) {
            tvCompanyInfo.setVisibility(View.GONE);
        } else {
            tvCompanyInfo.setVisibility(View.VISIBLE);
            tvCompanyInfo.setText(String.format("%s: %s", getString(2131886288), company));
        }

        TextView tvContactType = root.findViewById(2131363159);
        if (isLocalContacts) {
            tvContactType.setText(2131886348);
        } else {
            tvContactType.setText(2131886345);
        }

        // The remark row is only ever switched on here, so without a remark it keeps its layout
        // default.
        if (!TextUtils.isEmpty(contact.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkView.setText(contact.getRemark());
        }

        // Tags appear only with the phone-book feature on, contact type 0 and at least one phone
        // book. Every index is passed to setDisableTag; for example, three phone books give tags
        // 0, 1 and 2, all disabled.
        if (FeatureFlags.isPhoneBookEnabled() && contact.getContactsType() == 0&&ListUtils.isNotEmpty(phoneBookModels)){
            tagLayout.setVisibility(View.VISIBLE);
            List<String> listTag = new ArrayList<>();
            List<Integer> listPosition = new ArrayList<>();

            for (int i = 0,size = phoneBookModels.size(); i < size; i++) {
                listTag.add(phoneBookModels.get(i).getName());
                listPosition.add(i);
            }
            tagLayout.setTags(listTag);
            tagLayout.setDisableTag(listPosition);
        }
    }

    /**
     * Rows come from ContactDataMapper.toNumberItems, plus one email row at the end when the email
     * is non-empty. That row's tag is what the click listener and the adapter check to treat it as
     * email.
     */
    private void setupNumberList(View root) {
        if (null == contact) {
            return;
        }

        List<NumberItemModel> list = ContactDataMapper.toNumberItems(contact);
        String email = contact.getEmail();
        if (!TextUtils.isEmpty(email)) {
            list.add(new NumberItemModel(2131886441, email, 0));
        }

        numberAdapter = new ContactDetailNumberAdapter(list);
        RecyclerView rvNumbers = root.findViewById(2131362837);
        rvNumbers.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvNumbers.setAdapter(numberAdapter);
    }

    public static void launch(Context context, int id, int type) {
        // -9999 is the source used when the caller gives none.
        launch(context, id, type, -9999);
    }

    /**
     * The Bundle is nested under the intent's "data" extra, and intent type 9 is read back in
     * findView to decide how back behaves.
     */
    public static void launch(Context context, int id, int type, int from) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, InfoContainerActivity.class);
        bundle.putInt("data", id);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        intent.putExtra("data", bundle);
        intent.putExtra("type", 9);
        context.startActivity(intent);
    }

    /**
     * Saves straight away when the phone-book feature is off or the contact is not local.
     * Otherwise the user picks a phone book first, and an empty phone-book list does nothing.
     */
    private void showGroupPicker(Context context) {
        boolean isLocal = contact.getContactsType() == -1;
        if (!FeatureFlags.isPhoneBookEnabled() || !isLocal) {
            saveContact(true);
            return;
        }

        List<PhoneBookModel> phoneBookModels = ContactPhoneBookManager.getInstance().getPhoneBooks();
        if (!ListUtils.isNotEmpty(phoneBookModels)) {
            return;
        }
        List<GroupItem> groupItems = new ArrayList<>();
        for (PhoneBookModel model : phoneBookModels) {
            groupItems.add(new GroupItem(model.getName(),model, model.getTotal()));
        }

        // The position indexes phoneBookModels, which has the same order as groupItems. The choice
        // replaces the contact's phone books with that single entry before saving.
        GroupPopupView contentView = new GroupPopupView(getContext(), groupItems, true, position -> {
            List<PhoneBookModel> list = new ArrayList<>();
            list.add(phoneBookModels.get(position));
            contact.setPhoneBookModels(list);
            saveContact(true);
        });

        XPopup.Builder builder = new XPopup.Builder(context);
        builder.hasShadowBg(Boolean.valueOf(false));
        builder.dismissOnBackPressed(true);
        builder.dismissOnTouchOutside(true);
        builder.asCustom(contentView);
        contentView.show();
    }

    /**
     * isCreate true calls createContact. False calls createContactIgnoringDuplicates, which the
     * confirm buttons of the two conflict dialogs use to retry.
     */
    private void saveContact(boolean isCreate) {
        new BackgroundTask<Void, Integer, ResultModel>() {
            @Override
            protected void onPostExecute(ResultModel resultModel) {
                super.onPostExecute(resultModel);
                closeProgressDialog();
                boolean isLocalContacts = contact.getContactsType() == -1;
                int code = resultModel.getCode();
                // Code 0 shows a success toast, and 4 and 5 show specific toasts. The two codes
                // that carry an object put it into a confirmation dialog, and any other code is
                // logged and shown as a generic failure.
                switch (code){
                    case 4:
                        showToast(2131886369);
                        break;
                    case 5:
                        showToast(isLocalContacts ? 2131886289 : 2131886341);
                        break;
                    case 70076:
                        // The result's object is the conflicting value, here formatted into the
                        // message as a number.
                        String number = resultModel.getObject().toString();
                        String content = activity.getString(2131886355, number);

                        DialogUtils.showDialog(activity, "", content
                                , 2131887089, 2131886151, (dialog, which) -> saveContact(false)
                                , null, true);
                        break;
                    case 70077:
                        String email = resultModel.getObject().toString();
                        // The wording of the entry type depends on whether the contact is local.
                        String type = getString(isLocalContacts ? 2131886306 : 2131886314);
                        String contentStr = activity.getString(2131886354
                                , type, email);

                        DialogUtils.showDialog(activity, "", contentStr
                                , 2131887089, 2131886151, (dialog, which) -> saveContact(false)
                                , null, true);
                        break;
                    case 0:
                        showToast(2131886334);
                        break;
                    default:
                        Logger.info("创建Contacts失败! errCode = " + resultModel.getCode());
                        showToast(2131886371);
                        break;
                }
            }

            @Override
            protected ResultModel doInBackground(Void... params) {
                ResultModel resultModel;
                if (isCreate) {
                    resultModel = ContactsManager.getInstance().getContactsOperator().createContact(contact);
                } else {
                    resultModel = ContactsManager.getInstance().getContactsOperator().createContactIgnoringDuplicates(contact);
                }
                Logger.info("创建Contact返回值:" + resultModel.getCode());
                return resultModel;
            }
        }.execute();
    }
}
