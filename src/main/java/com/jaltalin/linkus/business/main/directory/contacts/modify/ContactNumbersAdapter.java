/*
 * Binds a contact's phone-number list with two row kinds: type 0 rows hold an editable number,
 * while type 1 rows use the add-number layout and are left untouched by convert. Edits to a number
 * reach its NumberItemModel through a watcher stored in the EditText's tag under R.id.iet_number,
 * removed on rebind and active only while the field has focus. Clicks on the type, delete, row and
 * add views are reported as child clicks.
 */
package com.jaltalin.linkus.business.main.directory.contacts.modify;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.model.NumberItemModel;

import java.util.List;

import app.calls.SimpleTextWatcher;
import app.login.LoginManager;

public class ContactNumbersAdapter extends BaseMultiItemQuickAdapter<NumberItemModel, BaseViewHolder> {

    ContactNumbersAdapter(List<NumberItemModel> data) {
        super(data);
        // Each item's getItemType picks the layout: 0 gives item_contact_number and 1 gives
        // item_contact_number_add.
        addItemType(0, R.layout.item_contact_number);
        addItemType(1, R.layout.item_contact_number_add);
        addChildClickViewIds(R.id.tv_type, R.id.iv_delete, R.id.item_layout);
        addChildClickViewIds(R.id.tv_add_number);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NumberItemModel item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_type, item.getTag());
                EditText editText = helper.getView(R.id.iet_number);
                // A recycled view may still hold the watcher of the item it showed before;
                // removing it keeps the setText below from overwriting that item's model.
                Object previousWatcher = editText.getTag(R.id.iet_number);
                if (previousWatcher instanceof SimpleTextWatcher) {
                    editText.removeTextChangedListener((SimpleTextWatcher) previousWatcher);
                }
                helper.setText(R.id.iet_number, item.getNumber());
                // Both branches pass 31; supported servers use the phone-format pattern, others
                // the phone-digits pattern.
                if (LoginManager.getInstance().isCurrentServerSupported()) {
                    StringUtils.addInputLimitWatcher(editText, 31, EmailValidator.getPhoneFormatPattern(), true);
                } else {
                    StringUtils.addInputLimitWatcher(editText, 31, EmailValidator.getPhoneDigitsPattern(), true);
                }
                SimpleTextWatcher numberWatcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String number = editText.getText().toString();
                        item.setNumber(number);
                    }
                };
                editText.setOnFocusChangeListener((v, hasFocus) -> toggleTextWatcher(editText, numberWatcher, v, hasFocus));
                editText.setTag(R.id.iet_number, numberWatcher);
                // Attach now if the field already has focus, since no focus change will fire for
                // it.
                if (editText.hasFocus()) {
                    editText.addTextChangedListener(numberWatcher);
                }
                break;
            default:
                break;
        }
    }

    // Writes edits back to the model only while the field has focus.
    private static void toggleTextWatcher(EditText editText, SimpleTextWatcher textWatcher, View v, boolean hasFocus) {
        if (hasFocus) {
            editText.addTextChangedListener(textWatcher);
        } else {
            editText.removeTextChangedListener(textWatcher);
        }
    }
}
