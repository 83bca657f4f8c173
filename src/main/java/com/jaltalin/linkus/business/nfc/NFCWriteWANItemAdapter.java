/*
 * Binds each WAN row and writes edits back into its ResourceEntry, so submitFormData reads the
 * typed values from getData. The WAN-type row shows a selectable option label and hides the edit
 * field. Every other row shows an EditText whose length and allowed characters depend on the
 * field.
 */
package com.jaltalin.linkus.business.nfc;

import static com.jaltalin.linkus.business.nfc.NFCWriteConstants.*;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

import app.calls.SimpleTextWatcher;
import app.resource.ResourceEntry;

public class NFCWriteWANItemAdapter extends BaseQuickAdapter<ResourceEntry, BaseViewHolder> {

    public NFCWriteWANItemAdapter( List<ResourceEntry> data) {
        super(R.layout.item_nfc_write, data);
        // Registers the option label as a child-click target.
        addChildClickViewIds(R.id.tv_item_option);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResourceEntry item) {
        holder.setText(R.id.tv_item_key, item.getResourceId());
        holder.setText(R.id.et_item_value, item.getText());
        holder.setVisible(R.id.online_status_view, item.isVisible());
        holder.setEnabled(R.id.tv_item_option, item.isEnabled());
        // The label follows the row text: "1" shows static, "2" shows PPPoE, and anything else,
        // including empty, shows DHCP.
        if (keyWanType.equals(item.getKey())) {
            holder.setGone(R.id.tv_item_value,false);
            holder.setText(R.id.tv_item_value,R.string.enable);
            holder.setGone(R.id.tv_item_option, false);
            holder.setGone(R.id.et_item_value, true);

            holder.setText(R.id.tv_item_option, wanTypeStatic.equals(item.getText()) ? R.string.wan_type_static : wanTypePppoe.equals(item.getText()) ? R.string.wan_type_pppoe : R.string.wan_type_dhcp);
        } else {
            holder.setGone(R.id.tv_item_value,true);
            holder.setGone(R.id.tv_item_option, true);
            holder.setGone(R.id.et_item_value, false);
        }

        EditText editText = holder.getView(R.id.et_item_value);
        // PPPoE credentials accept free text up to 255 characters; address rows take up to 16
        // characters of digits and dots. Both branches set filters and input type because views
        // are recycled between rows.
        if (keyPppoeUser.equals(item.getKey()) || keyPppoePassword.equals(item.getKey())) {
            editText.setFilters( new InputFilter[]{new InputFilter.LengthFilter(255)});
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setFilters( new InputFilter[]{new InputFilter.LengthFilter(16)});
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        }

        holder.setVisible(R.id.online_status_view, item.isVisible());
        // The watcher is attached only while the field has focus, so the setText during binding is
        // not copied into the entry.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String msg = editText.getText().toString();
                item.setText(msg);
            }
        };
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.addTextChangedListener(textWatcher);
            } else {
                editText.removeTextChangedListener(textWatcher);
            }
        });

        // Tapping the key label focuses the field, which attaches the watcher.
        holder.getView(R.id.tv_item_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
    }
}
