/*
 * Binds the editable contact field rows (company, email, email address, mobile) in a list. The
 * string resource id in each item's tag labels the row and also picks its limits, pattern, input
 * type, hint and add-icon visibility, with isCurrentServerSupported choosing between two sets of
 * limits. Edits reach the NumberItemModel through a text watcher that is stored in the EditText's
 * tag under R.id.iet, removed on every rebind and attached only while the field has focus.
 */
package com.jaltalin.linkus.business.main.directory.contacts.modify;

import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.model.NumberItemModel;

import java.util.List;
import java.util.regex.Pattern;

import app.calls.SimpleTextWatcher;
import app.login.LoginManager;

public class ContactFieldAdapter extends BaseQuickAdapter<NumberItemModel, BaseViewHolder> {
    ContactFieldAdapter(List<NumberItemModel> data) {
        super(R.layout.item_contact_field, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NumberItemModel item) {
        // The tag is a string resource id; an item whose tag matches no case below gets only its
        // title, text and watcher.
        int text = item.getTag();
        helper.setText(R.id.tv_title, text);
        EditText editText = helper.getView(R.id.iet);
        // Views are recycled, so this EditText may still hold the watcher of the item it showed
        // before; removing it first stops the setText on the next line from writing this number
        // into that other item's model.
        Object previousWatcher = editText.getTag(R.id.iet);
        if (previousWatcher instanceof SimpleTextWatcher) {
            editText.removeTextChangedListener((SimpleTextWatcher) previousWatcher);
        }
        helper.setText(R.id.iet, item.getNumber());
        // pattern is still null in the company case, so that ternary yields either the safe-token
        // pattern or null.
        Pattern pattern = null;
        switch (text) {
            case R.string.contact_company:
                helper.setVisible(R.id.iv_add, false);
                StringUtils.addInputLimitWatcher(editText, 127, !LoginManager.getInstance().isCurrentServerSupported() ? EmailValidator.getSafeTokenPattern() : pattern, true);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                setScaledHint(editText, App.getInstance().getContext().getString(R.string.hint_company));
                break;
            case R.string.contact_email:
                helper.setVisible(R.id.iv_add, !LoginManager.getInstance().isCurrentServerSupported());
                // Supported servers get 63 with no pattern, others 127 with the safe-token
                // pattern; the email-address case repeats this.
                if (LoginManager.getInstance().isCurrentServerSupported()) {
                    StringUtils.addInputLimitWatcher(editText, 63, null, true);
                } else {
                    pattern = EmailValidator.getSafeTokenPattern();
                    StringUtils.addInputLimitWatcher(editText, 127, pattern, true);
                }
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                setScaledHint(editText, App.getInstance().getContext().getString(R.string.hint_email));
                break;
            case R.string.contact_email_address:
                helper.setVisible(R.id.iv_add, false);
                if (LoginManager.getInstance().isCurrentServerSupported()) {
                    StringUtils.addInputLimitWatcher(editText, 63, null, true);
                } else {
                    pattern = EmailValidator.getSafeTokenPattern();
                    StringUtils.addInputLimitWatcher(editText, 127, pattern, true);
                }
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                setScaledHint(editText, App.getInstance().getContext().getString(R.string.hint_email_address));
                break;
            case R.string.contact_mobile:
                helper.setVisible(R.id.iv_add, false);
                // The mobile row gets 255 on supported servers and 127 otherwise, with no pattern
                // in either case.
                StringUtils.addInputLimitWatcher(editText, LoginManager.getInstance().isCurrentServerSupported() ? 255 : 127, null, true);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                setScaledHint(editText, App.getInstance().getContext().getString(R.string.contact_phone));
                break;
            default:
                break;
        }
        // Built anew on each bind so it writes to this item; it copies the whole field text into
        // the model after every change.
        SimpleTextWatcher numberWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String number = editText.getText().toString();
                item.setNumber(number);
            }
        };
        editText.setOnFocusChangeListener((v, hasFocus) -> toggleTextWatcher(editText, numberWatcher, v, hasFocus));
        editText.setTag(R.id.iet, numberWatcher);
        // If the field already has focus, no focus change will fire, so the watcher is attached
        // here.
        if (editText.hasFocus()) {
            editText.addTextChangedListener(numberWatcher);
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

    private void setScaledHint(EditText editText, String text) {
        SpannableString hintString = new SpannableString(text);
        // Shorter hints get a larger size, in dp because the span's second argument is true: a
        // 5-character hint gets 14, a 12-character one 12, and a 20-character one 11.
        int textSize = text.length() < 8 ? 14 : text.length() < 18 ? 12 : 11;
        AbsoluteSizeSpan hintSizeSpan = new AbsoluteSizeSpan(textSize, true);
        hintString.setSpan(hintSizeSpan, 0, hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(hintString));
    }
}
