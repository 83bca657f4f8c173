/*
 * Lists the saved accounts from AccountManager and hands a tapped row on to SwitchLoginActivity.
 * The list is taken once, when the views are set up, and nothing here reloads it.
 */
package com.jaltalin.linkus.business.setting.account;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.login.SwitchLoginActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.model.AccountModel;

import app.login.AccountManager;

/**
 * The saved accounts: tapping one opens the login screen filled with it, the last row adds one.
 */
public class AccountManagerActivity extends ToolBarActivity {

    public AccountManagerActivity() {
        super(R.layout.activity_account_manager, R.string.account);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountManagerActivity.class));
    }

    @Override
    public void findView() {
        RecyclerView list = findViewById(R.id.rv_account);
        list.setLayoutManager(new LinearLayoutManager(this));
        AccountAdapter adapter = new AccountAdapter(AccountManager.getInstance().getAccountList());
        adapter.setOnItemClickListener((a, view, position) -> {
            AccountModel account = adapter.getItem(position);
            // The add row is passed on as null, and any other row as its own AccountModel.
            SwitchLoginActivity.start(this, account.getItemType() == AccountAdapter.TYPE_ADD_ACCOUNT ? null : account);
        });
        list.setAdapter(adapter);
    }
}
