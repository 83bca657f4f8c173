/*
 * Hosts a ContactsFragment in picker mode so the user can pick an existing contact and open its
 * edit screen with a phone number, and optionally an email, filled in. Callers launch it through
 * start or startForResult, which put these values in the intent. findView reads them back, adds
 * the fragment and wires its item callback. A picked contact opens EditContactActivity only if its
 * type passes the permission check. A result that comes back with request code 100011 is passed on
 * to this screen's caller, and the screen closes when either of two exact strings arrives on
 * EventBus.
 */
package com.jaltalin.linkus.business.main.directory.contacts;

import app.contacts.ContactsManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.login.LoginManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.contacts.modify.EditContactActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加到Contacts主页面
 */
public class AddToContactsActivity extends ToolBarActivity {
    private ContactsFragment contactsFragment;
    private LinearLayout searchLayout;

    private String phoneNumber;
    private String email;
    private int requestCode;

    public AddToContactsActivity() {
        super(R.layout.activity_contacts_add_to, R.string.com_add);
    }

    /**
     * True only when the phone-book feature is enabled for the login and ContactsManager finds a
     * tagged entry among the contact's phone-book models; with the feature off it is always false.
     */
    private boolean isInPhoneBook(ContactsModel contactsModel) {
        if (LoginManager.getInstance().isPhoneBookEnabled()) {
            return ContactsManager.getInstance().hasTaggedPhoneBook(contactsModel.getPhoneBookModels());
        }

        return false;
    }

    /**
     * The request code serves as this screen's result code and is also put as an extra, and a
     * value above zero later routes item clicks to EditContactActivity.startForResult. The email
     * extra is put only when non-empty, so findView reads null otherwise.
     */
    public static void startForResult(Activity activity, String phoneNumber, String email, int requestCode) {
        Intent intent = new Intent(activity, AddToContactsActivity.class);
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        intent.putExtra("number", phoneNumber);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No request code is put, so findView reads 0 and item clicks open
     * EditContactActivity.startWithNumber without expecting a result.
     */
    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, AddToContactsActivity.class);
        intent.putExtra("number", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        Intent intent = getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("number");
            email = intent.getStringExtra("email");
            requestCode = intent.getIntExtra("request_code", 0);
        }
        searchLayout = findViewById(R.id.lay_search);

        contactsFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        // The fragment reads this flag as fromCopyPage, which makes it reset the shared contacts
        // data source when it is created and destroyed.
        bundle.putBoolean("from", true);
        contactsFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, contactsFragment);
        ft.commitAllowingStateLoss();

        setListener();

        // Registers with EventBus only once; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String event) {
        if ("保存Contacts成功".equals(event) ||
                "删除Contacts成功".equals(event)) {
            Logger.info("接收到通知退出Contacts搜索页面:" + event);
            activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100011 that carries data is passed back; a
        // cancel or null data leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 100011) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setListener() {
        setLeftTv(R.string.com_cancel, v -> finish());
        searchLayout.setOnClickListener(v -> {
            Logger.debug("点击了添加到联系人的搜索按钮");
            ContactsSearchActivity.start(this, phoneNumber);
        });
        setDividerLineVisibility(false);
        contactsFragment.setCallback((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (!(item instanceof SortModel)) {
                return;
            }
            ContactsModel contactsModel = (ContactsModel) ((SortModel) item).getObject();
            int type = contactsModel.getContactsType();
            boolean companyManager = ContactsManager.getInstance().isCompanyManager();
            // Type -1 is always editable, while type 0 needs a company manager and a contact that
            // isInPhoneBook rejects. Example: type 0 for a manager with a tagged phone-book entry
            // shows the toast below, as does any other type.
            if (type == -1 || (type == 0 && companyManager && !isInPhoneBook(contactsModel))) {
                // A positive code only comes from startForResult; the edit screen is then started
                // for a result with that code, which onActivityResult forwards when it is 100011.
                if (requestCode > 0) {
                    EditContactActivity.startForResult(this, contactsModel.getId(), type, phoneNumber, email, requestCode);
                } else {
                    EditContactActivity.startWithNumber(this, contactsModel.getId(), type, phoneNumber);
                }
                return;
            }
            showToast(R.string.contact_no_edit);
            Logger.info("没有公司联系人编辑权限,无法跳转编辑页面!!!");
        });
    }


}
