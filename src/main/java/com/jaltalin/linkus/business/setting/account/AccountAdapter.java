/*
 * Binds both kinds of row with one layout. convert tells the add row from an account row by its
 * item type and fills the same two text views differently for each.
 */
package com.jaltalin.linkus.business.setting.account;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.AccountModel;

import java.util.List;

/**
 * Rows of the saved accounts (login name and server), and the trailing "add account" row that
 * AccountManager appends.
 */
public class AccountAdapter extends BaseQuickAdapter<AccountModel, BaseViewHolder> {

    public static final int TYPE_ACCOUNT = 0;
    public static final int TYPE_ADD_ACCOUNT = 1;

    public AccountAdapter(List<AccountModel> data) {
        super(R.layout.item_account, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AccountModel item) {
        // The add row clears the server text so that a recycled account row does not keep its old
        // server.
        if (item.getItemType() == TYPE_ADD_ACCOUNT) {
            holder.setText(R.id.tv_account_name, R.string.add_account).setText(R.id.tv_account_server, "");
        } else {
            // The server line uses the PBX identifier and falls back to the public IP when that
            // identifier is null or empty.
            String server = item.getPbxidentify() != null && !item.getPbxidentify().isEmpty() ? item.getPbxidentify() : item.getPublicIP();
            holder.setText(R.id.tv_account_name, item.getLoginName()).setText(R.id.tv_account_server, server);
        }
    }
}
