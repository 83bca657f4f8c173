/*
 * Callback contract for a contact entry, called with a Context and the account string on a click,
 * a long click or an avatar click.
 */
package com.jaltalin.linkus.im.api.model.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);
    void onItemLongClick(Context context, String account);
    void onAvatarClick(Context context, String account);
}
