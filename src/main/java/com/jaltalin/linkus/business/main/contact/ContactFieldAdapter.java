/*
 * Edit-form rows: each one shows a label and an EditText whose length limit, pattern filter, input
 * type and hint follow the item's tag, and the new-version flag changes the limits and patterns.
 * Typed text is copied into the item's number through a text watcher that is attached only while
 * the field has focus. The watchers map keeps the current watcher per EditText so that each rebind
 * can detach the previous row's watcher first.
 */
package com.jaltalin.linkus.business.main.contact;

import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.helper.FeatureFlags;
import com.jaltalin.linkus.libs.util.EditTextUtils;
import com.jaltalin.linkus.libs.util.EmailUtils;
import com.jaltalin.linkus.model.NumberItemModel;
import app.calls.SimpleTextWatcher;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ContactFieldAdapter extends BaseQuickAdapter<NumberItemModel, BaseViewHolder> {

    /**
     * Weak keys let EditTexts dropped by the RecyclerView be collected despite being map keys.
     */
    private final Map<EditText, SimpleTextWatcher> watchers = new WeakHashMap<>();

    ContactFieldAdapter(List<NumberItemModel> data) {
        super(2131558576, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NumberItemModel item) {
        int tag = item.getTag();
        helper.setText(2131363261, tag);
        EditText editText = helper.getView(2131363275);
        // The old watcher is removed before setText; otherwise writing the new item's value would
        // fire the previous item's watcher and overwrite that item.
        SimpleTextWatcher oldWatcher = watchers.remove(editText);
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher);
        }
        helper.setText(2131363275,item.getNumber());
        // Rows whose tag matches none of these four cases get no filter, input type or hint set
        // here.
        switch (tag) {
            case 2131886305:
                // The extra view on this row is shown only when the new-version flag is off.
                helper.setVisible(2131362359, !FeatureFlags.isNewVersion());
                if (FeatureFlags.isNewVersion()) {
                    EditTextUtils.applyInputFilter(editText, 63, null, true);
                } else {
                    EditTextUtils.applyInputFilter(editText, 127, EmailUtils.getTextPattern(), true);
                }
                editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                setSizedHint(editText, App.getInstance().getContext().getString(2131886324));
                break;
            case 2131886328:
                helper.setVisible(2131362359, false);
                if (FeatureFlags.isNewVersion()) {
                    EditTextUtils.applyInputFilter(editText, 63, null, true);
                } else {
                    EditTextUtils.applyInputFilter(editText, 127, EmailUtils.getTextPattern(), true);
                }
                editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                setSizedHint(editText, App.getInstance().getContext().getString(2131886325));
                break;
            case 2131886441:
                helper.setVisible(2131362359, false);
                // Email rows allow 255 characters under the new-version flag and 127 otherwise,
                // always with the email pattern.
                EditTextUtils.applyInputFilter(editText, FeatureFlags.isNewVersion() ? 255 : 127, EmailUtils.getEmailPattern(), true);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                setSizedHint(editText, App.getInstance().getContext().getString(2131886323));
                break;
            case 2131886288:
                helper.setVisible(2131362359, false);
                EditTextUtils.applyInputFilter(editText, 127, FeatureFlags.isNewVersion() ? null : EmailUtils.getTextPattern(), true);
                editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                setSizedHint(editText, App.getInstance().getContext().getString(2131886322));
                break;
        }

        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = editText.getText().toString();
                item.setNumber(content);
            }
        };

        watchers.put(editText, textWatcher);
        // A field that already has focus during rebind gets no focus-change event, so its watcher
        // is attached at once.
        if (editText.hasFocus()) {
            editText.addTextChangedListener(textWatcher);
        }

        // Setting the listener replaces the previous bind's listener, so focus changes only toggle
        // the current item's watcher.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.addTextChangedListener(textWatcher);
            } else {
                editText.removeTextChangedListener(textWatcher);
            }
        });
    }

    /**
     * The hint's size in dp depends on its length: under 8 characters gives 14, 8 to 17 gives 12,
     * and 18 or more gives 11. A 10-character hint gets 12.
     */
    private void setSizedHint(EditText et, String text) {
        SpannableString ss = new SpannableString(text);

        int textSize;
        if (text.length() < 8) {
            textSize = 14;
        } else if (text.length() < 18) {
            textSize = 12;
        } else {
            textSize = 11;
        }

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannableString(ss));
    }
}
