/*
 * Holds a forwarding target as a prefix and a number and lets the user edit both in a dialog built
 * by show(). The constructor copies an extension's mobile into the number, and show() then locks
 * the number box so only the prefix can change. The setters keep both fields non-null and copy
 * into the boxes once show() has created them. The confirm handler checks the trimmed texts and
 * stores them only when they pass, then dismisses the dialog and calls the listener.
 */
package com.jaltalin.linkus.business.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ExtensionModel;

/**
 * Dialog of a forwarding target: a dial prefix and a number. Given an extension (the user's mobile
 * row) the number is that extension's mobile and only the prefix is edited. An empty number or one
 * with other than dial digits is refused with its message; a valid one is kept and the listener told.
 */
public class CallForwardInput {

    /**
     * Called with no arguments after a confirmed entry is stored, so a listener reads the values
     * back through getPrefix, getNumber or getDisplayText.
     */
    public interface OnPickListener {
        void onClick();
    }

    private final Context context;
    private final ExtensionModel extension;
    private String prefix = "";
    private String number = "";
    private OnPickListener listener;
    private EditText prefixInput;
    private EditText numberInput;

    public CallForwardInput(Context context, ExtensionModel extension) {
        this.context = context;
        this.extension = extension;
        if (extension != null) {
            setNumber(extension.getMobile());
        }
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_forward_input, null);
        prefixInput = view.findViewById(R.id.et_forward_prefix);
        numberInput = view.findViewById(R.id.et_forward_number);
        prefixInput.setText(prefix);
        numberInput.setText(number);
        // The number box is enabled only when no extension was given; with one, the number stays
        // the extension's mobile unless setNumber replaces it.
        numberInput.setEnabled(extension == null);
        // Both buttons get null listeners here, and the confirm button's click handler is replaced
        // after show(), since getButton has no button before that; this keeps the dialog open when
        // input is refused.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String newPrefix = prefixInput.getText().toString().trim();
            String newNumber = numberInput.getText().toString().trim();
            if (TextUtils.isEmpty(newNumber)) {
                ToastUtils.showToast(R.string.contact_number_empty);
            } else if (!EmailValidator.isDialDigits(newPrefix + newNumber)) {
                ToastUtils.showToast(R.string.contact_number_invalid);
            } else {
                prefix = newPrefix;
                number = newNumber;
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void setNumber(String number) {
        // Null becomes empty, so getDisplayText never yields the text "null".
        this.number = number == null ? "" : number;
        // The box exists only after show(); before that only the field changes, and show() copies
        // it into the box.
        if (numberInput != null) {
            numberInput.setText(this.number);
        }
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        if (prefixInput != null) {
            prefixInput.setText(this.prefix);
        }
    }

    public String getNumber() {
        return number;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * The prefix is followed directly by the number with no separator, so prefix 0 and number 123
     * give 0123.
     */
    public String getDisplayText() {
        return prefix + number;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }
}
