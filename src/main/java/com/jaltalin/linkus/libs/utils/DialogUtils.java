/*
 * Builds and shows AppCompat alert dialogs through the one two-button showDialog; every other
 * public alert method forwards to it, some taking their arguments in another order. text turns
 * each title or message argument into a CharSequence. A single static ProgressDialog is handled
 * apart from the alerts.
 */
package com.jaltalin.linkus.libs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialogs. Title and message are each a string resource id or a CharSequence; a title of
 * 0 or "" shows none. A button whose text id is 0 is left out; a null listener just closes the
 * dialog. Nothing is shown over a finishing activity (null is returned).
 */
public class DialogUtils {

    /**
     * Holds the last progress dialog, and with it its Context, until dismissProgressDialog clears
     * it.
     */
    private static ProgressDialog progressDialog;

    /** One button. */
    public static AlertDialog showDialog(Context context, Object title, Object message, int positive,
                                         DialogInterface.OnClickListener onPositive, boolean cancelable) {
        // A negative text id of 0 leaves the second button out.
        return showDialog(context, title, message, positive, 0, onPositive, null, cancelable);
    }

    /** Two buttons. */
    public static AlertDialog showDialog(Context context, Object title, Object message, int positive, int negative,
                                         DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNegative, boolean cancelable) {
        // && binds tighter than ||, so this reads: a null context, or an Activity that is
        // finishing. A context that is not an Activity is never checked for finishing.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        CharSequence titleText = text(context, title);
        // text gives null for id 0, for null and for any type other than Integer or CharSequence,
        // so those show no title either.
        if (titleText != null && titleText.length() > 0) {
            builder.setTitle(titleText);
        }
        // The message is set even when text gives null, and then no message is shown.
        builder.setMessage(text(context, message));
        if (positive != 0) {
            builder.setPositiveButton(positive, onPositive);
        }
        if (negative != 0) {
            builder.setNegativeButton(negative, onNegative);
        }
        AlertDialog dialog = builder.create();
        // Outside touches follow cancelable too, so a dialog that is not cancelable ignores both
        // the back key and taps outside it.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Same as the two-button showDialog; the methods below differ only in name or in argument
     * order.
     */
    public static AlertDialog show(Context context, Object title, Object message, int positive, int negative,
                                   DialogInterface.OnClickListener onPositive,
                                   DialogInterface.OnClickListener onNegative, boolean cancelable) {
        return showDialog(context, title, message, positive, negative, onPositive, onNegative, cancelable);
    }

    public static AlertDialog showConfirmDialog(Context context, Object title, Object message, int positive,
                                                DialogInterface.OnClickListener onPositive, boolean cancelable) {
        return showDialog(context, title, message, positive, onPositive, cancelable);
    }

    public static AlertDialog showConfirmDialog(Context context, Object title, Object message, int positive, int negative,
                                                DialogInterface.OnClickListener onPositive,
                                                DialogInterface.OnClickListener onNegative, boolean cancelable) {
        return showDialog(context, title, message, positive, negative, onPositive, onNegative, cancelable);
    }

    /** The positive button's text comes before the message, as its caller passes them. */
    public static AlertDialog showConfirm(Context context, Object title, int positive, Object message, int negative,
                                          DialogInterface.OnClickListener onPositive,
                                          DialogInterface.OnClickListener onNegative, boolean cancelable) {
        return showDialog(context, title, message, positive, negative, onPositive, onNegative, cancelable);
    }

    /** The negative button's text comes first, before the title, as its caller passes them. */
    public static AlertDialog showAlertDialog(Context context, int negative, Object title, Object message, int positive,
                                              DialogInterface.OnClickListener onPositive,
                                              DialogInterface.OnClickListener onNegative, boolean cancelable) {
        return showDialog(context, title, message, positive, negative, onPositive, onNegative, cancelable);
    }

    public static AlertDialog showWarningDialog(Context context, Object title, Object message, int positive, int negative,
                                                DialogInterface.OnClickListener onPositive,
                                                DialogInterface.OnClickListener onNegative, boolean cancelable) {
        return showDialog(context, title, message, positive, negative, onPositive, onNegative, cancelable);
    }

    public static AlertDialog showAlert(Context context, Object title, Object message, int positive,
                                        DialogInterface.OnClickListener onPositive, boolean cancelable) {
        return showDialog(context, title, message, positive, onPositive, cancelable);
    }

    public static AlertDialog showTipDialog(Context context, Object title, Object message, int positive,
                                            DialogInterface.OnClickListener onPositive, boolean cancelable) {
        return showDialog(context, title, message, positive, onPositive, cancelable);
    }

    public static AlertDialog showMessageDialog(Context context, Object title, Object message, int positive,
                                                DialogInterface.OnClickListener onPositive, boolean cancelable) {
        return showDialog(context, title, message, positive, onPositive, cancelable);
    }

    /** One progress dialog at a time; a new one replaces the last. */
    @SuppressWarnings("deprecation")
    public static void showProgressDialog(Context context, CharSequence message, boolean cancelable) {
        // Dismisses the previous dialog first, so only one is ever referenced.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with the activity
            }
        }
        // Cleared even when the dialog was not showing, so a hidden dialog is dropped as well.
        progressDialog = null;
    }

    private static CharSequence text(Context context, Object value) {
        if (value instanceof Integer) {
            int id = (Integer) value;
            // Any Integer is taken as a string resource id, with 0 meaning none; getText keeps the
            // resource's styling.
            return id == 0 ? null : context.getText(id);
        }
        // Other types give null, not their toString.
        return value instanceof CharSequence ? (CharSequence) value : null;
    }
}
