/*
 * Shows the contacts list picker so that a number passed in the launching intent can be added to
 * an existing contact. findView reads the number, adds a ContactsFragment with the "from" argument
 * set, wires the toolbar search icon and the row clicks, and then registers with EventBus. A row
 * click either opens EditContactActivity with the number or shows a toast when the permission
 * check fails. A save or delete success event closes the page.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import log.Logger;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.config.FeatureFlags;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * des:加到联系人
 */
public class AddToContactsActivity extends ToolBarActivity {
    /**
     * Number to add, read from the "number" extra; it stays null if the intent carries none and is
     * passed unchanged to the search and edit pages.
     */
    private String number;

    private ContactsFragment contactsFragment;

    public AddToContactsActivity() {
        super(2131558447, 2131886199);
    }

    public static void start(Context context, String number) {
        Intent intent = new Intent(context, AddToContactsActivity.class);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    @Override
    public void findView() {

        Intent intent = getIntent();
        if (intent != null) {
            number = intent.getStringExtra("number");
        }

        contactsFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from", true);
        contactsFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content, contactsFragment);
        transaction.commitAllowingStateLoss();
        // setListener must run after contactsFragment is assigned, because it registers the row
        // click on that fragment.
        setListener();

        // The guard stops a second registration if findView runs again, since EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String action) {
        // Either success action, posted as a plain String event, finishes this page, and any other
        // string is ignored.
        if ("保存Contacts成功".equals(action) || "删除Contacts成功".equals(action)) {
            Logger.info("接收到通知退出Contacts搜索页面:" + action);
            this.activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setListener() {
        setRightIv(2131231002, view -> {
            Logger.debug("点击了添加到联系人右上角的搜索按钮");
            ContactSearchActivity.start(this, number);
        });
        contactsFragment.setOnItemClickListener((adapter, v, position) -> {
            Object item = contactsFragment.getItem(position);
            if (!(item instanceof AlphaListItem2)) return;
            ContactsModel contactsModel = (ContactsModel) ((AlphaListItem2) item).getItemData();
            int typeId = contactsModel.getContactsType();
            boolean editAll = ContactsManager.getInstance().hasContactsEditPermission();
            // Editing goes ahead only when typeId is -1, or when typeId is 0, the user has edit
            // permission and canEditContact returns false. For example, typeId 0 with editAll true
            // and canEditContact true shows the toast, and so does any other typeId such as 1.
            if (typeId != -1 && (typeId != 0 || !editAll || canEditContact(contactsModel))) {
                showToast(2131886643);
                Logger.info("没有公司联系人编辑权限,无法跳转编辑页面!!!");
                return;
            }
            EditContactActivity.startWithNumber(this, contactsModel.getId(), typeId, number);
        });

    }

    /**
     * Returns the phone-book check only when the phone-book feature flag is on. With the flag off
     * it returns false, which by itself never blocks editing in the click handler.
     */
    private boolean canEditContact(ContactsModel contactsModel) {
        if (FeatureFlags.isPhoneBookSupported()) {
            return ContactsManager.getInstance().checkPhoneBooks(contactsModel.getPhoneBookModels());
        }
        return false;
    }
}
