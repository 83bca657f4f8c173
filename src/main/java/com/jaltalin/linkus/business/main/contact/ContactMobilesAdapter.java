/*
 * Multi-type adapter for phone number rows plus a footer type. NORMAL rows bind a label from the
 * tag and an editable number whose typed text is copied back into the item while the field has
 * focus. FOOTER rows get only their layout. The registered child views report clicks to whoever
 * sets the adapter's listener.
 */
package com.jaltalin.linkus.business.main.contact;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.helper.FeatureFlags;
import com.jaltalin.linkus.libs.util.EditTextUtils;
import com.jaltalin.linkus.libs.util.EmailUtils;
import com.jaltalin.linkus.model.NumberItemModel;
import app.calls.SimpleTextWatcher;

import java.util.List;

public class ContactMobilesAdapter extends BaseMultiItemQuickAdapter<NumberItemModel, BaseViewHolder> {
    private static final int NORMAL = 0;
    private static final int FOOTER = 1;

    ContactMobilesAdapter(List<NumberItemModel> data) {
        super(data);
        addItemType(NORMAL, 2131558579);
        addItemType(FOOTER, 2131558577);

        addChildClickViewIds(2131363216, 2131362372, 2131362349);
        addChildClickViewIds(2131361959);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NumberItemModel item) {
        if (helper.getItemViewType() == NORMAL) {
            helper.setText(2131363216, item.getTag());

            EditText etNumber = helper.getView(2131362202);
            // The current watcher is kept in the view's tag. It is removed before setText so the
            // new value is not written into the previously bound item.
            Object oldWatcher = etNumber.getTag();
            if (oldWatcher instanceof SimpleTextWatcher) {
                etNumber.removeTextChangedListener((SimpleTextWatcher) oldWatcher);
            }
            helper.setText(2131362202, item.getNumber());

            // Both modes cap input at 31 characters; the flag only chooses which pattern is
            // allowed.
            if (FeatureFlags.isNewVersion()) {
                EditTextUtils.applyInputFilter(etNumber, 31, EmailUtils.getNumberPattern(), true);
            } else {
                EditTextUtils.applyInputFilter(etNumber, 31, EmailUtils.getPhonePattern(), true);
            }

            SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String content = etNumber.getText().toString();
                    item.setNumber(content);
                }
            };
            etNumber.setTag(textWatcher);
            // A field focused during rebind gets no focus event, so its watcher is attached
            // immediately.
            if (etNumber.hasFocus()) {
                etNumber.addTextChangedListener(textWatcher);
            }

            // Replaces the previous bind's listener, so only this item's watcher is added on focus
            // and removed on blur.
            etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        etNumber.addTextChangedListener(textWatcher);
                    } else {
                        etNumber.removeTextChangedListener(textWatcher);
                    }
                }
            });
        }
    }
}
