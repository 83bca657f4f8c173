/*
 * Binds editable NFC write entries to list rows. Device mode and DHCP flag show as read-only text
 * with an optional spinner arrow, and all other keys show as an edit field whose changes are
 * copied back into the entry. Because rows are recycled, each bind removes the watcher left by the
 * previous bind, which is kept in the field's tag. The new watcher is attached only while the
 * field has focus, so typing updates only the entry currently shown.
 */
package com.jaltalin.linkus.business.nfc;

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

import app.resource.ResourceEntry;

import app.calls.SimpleTextWatcher;

public class NFCWriteCommonItemAdapter extends BaseQuickAdapter<ResourceEntry, BaseViewHolder> {

    public NFCWriteCommonItemAdapter(List<ResourceEntry> data) {
        super(R.layout.item_nfc_write_common, data);
        // Taps on the text view are reported through the adapter's child-click listener.
        addChildClickViewIds(R.id.txt);
    }

    /**
     * Attaches the watcher on focus gain and detaches it on loss, so text set while the field is
     * unfocused never reaches the entry.
     */
    private static void bindTextWatcher(EditText et, SimpleTextWatcher textWatcher, View view, boolean focused) {
        if (focused) {
            et.addTextChangedListener(textWatcher);
        } else {
            et.removeTextChangedListener(textWatcher);
        }
    }

    private static void focusEditText(EditText et, View view) {
        et.requestFocus();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResourceEntry item) {
        // Group titles are chosen here by resource id, unlike the key checks used for the values
        // below.
        if (R.string.connection_type == item.getResourceId()) {
            holder.setText(R.id.resourceTitle, R.string.device_mode);
            holder.setGone(R.id.resourceTitle, false);
        } else if (R.string.wan_mode == item.getResourceId()) {
            holder.setText(R.id.resourceTitle, R.string.vlan);
            holder.setGone(R.id.resourceTitle, false);
        } else {
            holder.setGone(R.id.resourceTitle, true);
        }

        holder.setText(R.id.name, item.getResourceId());

        EditText boundEt = holder.getView(R.id.edittext);
        // The tag holds the watcher from this view's last bind; removing it before setText keeps
        // the old row's entry from receiving the new row's text.
        Object previousWatcher = boundEt.getTag(R.id.edittext);
        if (previousWatcher instanceof SimpleTextWatcher) {
            boundEt.removeTextChangedListener((SimpleTextWatcher) previousWatcher);
        }

        if (NFCWriteConstants.keyConnectType.equals(item.getKey())) {
            int resId = R.string.wan;
            if (NFCWriteConstants.connectTypeStatic.equals(item.getText())) {
                resId = R.string.static_ip;
            } else if (NFCWriteConstants.connectTypePppoe.equals(item.getText())) {
                resId = R.string.pppoe_text;
            }
            holder.setGone(R.id.edittext, true);
            holder.setGone(R.id.txt, false);
            holder.setText(R.id.txt, resId);
        } else if (NFCWriteConstants.keyDhcpFlag.equals(item.getKey())) {
            int resId = R.string.disable;
            if (NFCWriteConstants.optionEnabled.equals(item.getText())) {
                resId = R.string.enable;
            }

            holder.setGone(R.id.edittext, true);
            holder.setGone(R.id.txt, false);
            holder.setText(R.id.txt, resId);
        } else {
            holder.setGone(R.id.edittext, false);
            holder.setGone(R.id.txt, true);
            holder.setText(R.id.edittext, item.getText());
        }

        holder.setEnabled(R.id.txt, item.isEnabled());

        EditText et = holder.getView(R.id.edittext);

        // Keys 26 and 27 take free text up to 255 characters; every other key is numeric with
        // dots, up to 16 characters.
        if (NFCWriteConstants.keyIndex26.equals(item.getKey()) || NFCWriteConstants.keyIndex27.equals(item.getKey())) {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        } else {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            // Set after setInputType so this digits-and-dot listener is the one in effect.
            et.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        }

        holder.setVisible(R.id.spinnerArrow, item.isVisible());

        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = et.getText().toString();
                item.setText(text);
            }
        };
        et.setTag(R.id.edittext, simpleTextWatcher);
        // A field that already has focus when it is rebound gets the watcher at once, because no
        // focus change will fire to attach it.
        if (et.hasFocus()) {
            et.addTextChangedListener(simpleTextWatcher);
        }
        // Replaces any earlier focus listener, so only the current entry's watcher is toggled.
        et.setOnFocusChangeListener((view, hasFocus) -> bindTextWatcher(et, simpleTextWatcher, view, hasFocus));

        // Tapping the name label moves focus into the field, which also attaches the watcher.
        holder.getView(R.id.name).setOnClickListener(view -> focusEditText(et, view));
    }
}
