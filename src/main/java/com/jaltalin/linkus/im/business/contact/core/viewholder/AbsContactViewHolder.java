/*
 * create is final, so context and view are always set together before any refresh call. Subclasses
 * supply only the layout, in inflate, and the binding, in refresh. getView returns null until
 * create has run.
 */
package com.jaltalin.linkus.im.business.contact.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltalin.linkus.im.business.contact.core.item.AbsContactItem;
import com.jaltalin.linkus.im.business.contact.core.model.ContactDataAdapter;

/**
 * Row of an IM contacts list: inflates its view once, then is refreshed with each item it shows.
 */
public abstract class AbsContactViewHolder<T extends AbsContactItem> {

    protected Context context;

    private View view;

    public final View create(Context context) {
        this.context = context;
        view = inflate(LayoutInflater.from(context));
        return view;
    }

    public View getView() {
        return view;
    }

    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(ContactDataAdapter contactAdapter, int position, T item);
}
