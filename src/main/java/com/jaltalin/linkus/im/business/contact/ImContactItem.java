/*
 * Renders one contact row with an avatar, a name and a selection icon, reading the
 * `ExtensionModel` wrapped in each `SortModel`. The icon state comes from `ImManager`'s default
 * and cached selections. `bindViews` must run before `handleData`, because the view fields are
 * null until then.
 */
package com.jaltalin.linkus.im.business.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import app.core.AppManager;
import com.jaltalin.linkus.widget.AvatarImageView;

import kale.adapter.item.AdapterItem;

/**
 * List row for the contact picker; every item must be an SortModel whose data is an
 * ExtensionModel, or handleData throws ClassCastException.
 */
public class ImContactItem implements AdapterItem<Object> {

    private LinearLayout catalogContainer = null;
    private AvatarImageView photoCiv = null;
    private TextView nameTv = null;
    private ImageView ivSelectStatus = null;

    /**
     * A value of 0 hides the selection icon; any other value shows it with the state taken from
     * `ImManager`.
     */
    private int selectType;

    public ImContactItem(int selectType) {
        this.selectType = selectType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_contact_list;
    }

    @Override
    public void bindViews(@NonNull View root) {
        catalogContainer = root.findViewById(R.id.catalog_container);
        photoCiv = root.findViewById(R.id.photo_civ);
        nameTv = root.findViewById(R.id.name_tv);
        ivSelectStatus = root.findViewById(R.id.iv_select_status);
        // The icon is made visible here, and `handleData` hides it again on every bind when
        // `selectType` is 0.
        ivSelectStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(Object object, int position) {
        ExtensionModel contact = (ExtensionModel) ((SortModel) object).getObject();
        // The alphabet section header is always hidden in these rows.
        catalogContainer.setVisibility(View.GONE);


        String avatar = AppManager.getExtensionPhotoJson(contact);
        photoCiv.loadAvatar(avatar);


        nameTv.setText(contact.getName());

        // Default wins over cached. A member who was preselected shows the partial icon even if it
        // is also in the cache, so it reads as fixed and not as user-picked.
        if (selectType == 0) {
            ivSelectStatus.setVisibility(View.GONE);
        } else {
            boolean cached = ImManager.getInstance().isCached(contact);
            if (ImManager.getInstance().isDefault(contact)) {
                ivSelectStatus.setImageResource(R.drawable.ic_partial_select);
            } else if (cached) {
                ivSelectStatus.setImageResource(R.drawable.ic_select);
            } else {
                ivSelectStatus.setImageResource(R.drawable.ic_un_select);
            }
        }
    }

}
