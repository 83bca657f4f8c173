/*
 * Every public method ends in one of two private methods. showRes turns a resource id into text.
 * showText drops empty text, then shows the toast at once when it is called on the main thread, or
 * posts it to the shared main-looper handler otherwise. The many public names all give a short
 * toast, except showLong, which passes Toast.LENGTH_LONG. The handler is the only state, and calls
 * may come in any order.
 */
package com.jaltalin.linkus.libs.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltalin.linkus.App;

/**
 * Toasts over the application context, from any thread. Every name shows a short toast but
 * showLong; empty texts show nothing.
 */
public class ToastUtils {

    /**
     * Created once when the class loads and bound to the main looper, so toasts requested from
     * background threads are made and shown where a Looper exists, as Toast.makeText needs.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        showRes(resId, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showText(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showLong(int resId) {
        showRes(resId, Toast.LENGTH_LONG);
    }

    public static void showLong(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showErrorToast(int resId) {
        show(resId);
    }

    public static void showErrorToast(CharSequence text) {
        show(text);
    }

    public static void showSuccessToast(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showToastById(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showToastText(CharSequence text) {
        show(text);
    }

    /**
     * getText keeps any styling in the resource; an id that does not exist throws
     * Resources.NotFoundException here, before anything is posted.
     */
    private static void showRes(int resId, int duration) {
        showText(App.getInstance().getContext().getText(resId), duration);
    }

    private static void showText(CharSequence text, int duration) {
        // Null and zero-length text both end the call silently, so callers may pass an optional
        // message unchecked.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast appears synchronously; from any other thread it appears
        // later, after work already queued on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance().getContext(), text, duration).show();
        } else {
            // text and duration are captured by the lambda, while the context is looked up only
            // when the posted work runs.
            MAIN.post(() -> Toast.makeText(App.getInstance().getContext(), text, duration).show());
        }
    }
}
