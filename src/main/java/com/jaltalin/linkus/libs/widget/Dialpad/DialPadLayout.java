/*
 * Every key press and delete goes through setInputNumber, which rewrites the whole field, moves
 * the cursor to the end and reports the new number to DialPadCallback. press also reports the
 * single key to DialNumberCallback. The three callbacks are plain fields, null until set, and
 * release clears them. The caller-id line's visibility is set by both setDodCallBack and
 * setDodNumber, so whichever runs last decides it.
 */
package com.jaltalin.linkus.libs.widget.Dialpad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltalin.linkus.R;

/**
 * The dial pad: the number typed so far, keys 0-9 * # (long 0 gives +), delete (long: clear) and,
 * when the PBX lets the user pick one, the caller id (DOD) line (layout dial_pad).
 */
public class DialPadLayout extends LinearLayout {
    /**
     * Ordered to match KEY_CHARS one to one: the i-th id types the i-th character, so reordering
     * either one changes what a key types.
     */
    private static final int[] KEYS = {R.id.dial_key_0, R.id.dial_key_1, R.id.dial_key_2, R.id.dial_key_3, R.id.dial_key_4,
            R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7, R.id.dial_key_8, R.id.dial_key_9, R.id.dial_key_star, R.id.dial_key_pound};
    private static final String KEY_CHARS = "0123456789*#";

    /** The number typed changed. */
    public interface DialPadCallback {
        void onInputChanged(String number);
    }

    /** A key was pressed (in a call: the tone to send). */
    public interface DialNumberCallback {
        void onDial(String key);
    }

    /** The caller-id line was tapped. */
    public interface DodCallback {
        void onDodClick();
    }

    private final EditText inputView;
    private final TextView dodView;
    private DialPadCallback dialPadCallback;
    private DialNumberCallback dialNumberCallback;
    private DodCallback dodCallback;

    public DialPadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dial_pad, this, true);
        inputView = findViewById(R.id.dial_input);
        // The field can still take focus and show its cursor, but the soft keyboard does not open,
        // so digits come from the pad keys.
        inputView.setShowSoftInputOnFocus(false);
        dodView = findViewById(R.id.dial_dod);
        dodView.setOnClickListener(v -> {
            if (dodCallback != null) {
                dodCallback.onDodClick();
            }
        });
        for (int i = 0; i < KEYS.length; i++) {
            // Built outside the lambda so each listener captures its own one-character string; for
            // example, index 10 gives "*".
            String key = String.valueOf(KEY_CHARS.charAt(i));
            findViewById(KEYS[i]).setOnClickListener(v -> press(key));
        }
        // Returning true consumes the long press, so holding 0 types only "+" and not also "0".
        findViewById(R.id.dial_key_0).setOnLongClickListener(v -> {
            press("+");
            return true;
        });
        View delete = findViewById(R.id.dial_delete);
        // Removes the last character, so "1234" becomes "123"; on an empty number nothing changes
        // and no callback fires.
        delete.setOnClickListener(v -> {
            String number = getInputNumber();
            if (!number.isEmpty()) {
                setInputNumber(number.substring(0, number.length() - 1));
            }
        });
        // Clears the number and still reports the empty string, even when it was already empty.
        delete.setOnLongClickListener(v -> {
            setInputNumber("");
            return true;
        });
    }

    /**
     * The full new number is reported first, through setInputNumber, then the key itself; the "+"
     * from a long 0 is reported the same way.
     */
    private void press(String key) {
        setInputNumber(getInputNumber() + key);
        if (dialNumberCallback != null) {
            dialNumberCallback.onDial(key);
        }
    }

    public String getInputNumber() {
        return inputView.getText().toString();
    }

    public void setInputNumber(String number) {
        inputView.setText(number);
        // The cursor goes after the last digit whatever text was set; press appends to the text
        // regardless of where the cursor is.
        inputView.setSelection(inputView.length());
        // Fires on every call, including numbers set directly by a caller, not only on key
        // presses.
        if (dialPadCallback != null) {
            dialPadCallback.onInputChanged(number);
        }
    }

    /**
     * Changes made straight through this field do not pass through setInputNumber, so no callback
     * hears of them.
     */
    public EditText getTabDialInputTv() {
        return inputView;
    }

    public void setDialPadCallBack(DialPadCallback callback) {
        this.dialPadCallback = callback;
    }

    public void setDialNumberCallBack(DialNumberCallback callback) {
        this.dialNumberCallback = callback;
    }

    /** Null hides the caller-id line. */
    public void setDodCallBack(DodCallback callback) {
        this.dodCallback = callback;
        // Only the callback decides visibility here; a later setDodNumber with an empty number
        // hides the line again.
        dodView.setVisibility(callback == null ? GONE : VISIBLE);
    }

    public void setDodNumber(String number) {
        dodView.setText(number);
        // A null or empty number hides the line even while a callback is set.
        dodView.setVisibility(TextUtils.isEmpty(number) ? GONE : VISIBLE);
    }

    /**
     * Only the references are dropped; the click handlers stay, so later presses still edit the
     * number but notify nobody.
     */
    public void release() {
        dialPadCallback = null;
        dialNumberCallback = null;
        dodCallback = null;
    }
}
