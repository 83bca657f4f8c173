package com.lzf.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.data.FloatConfig;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for EasyFloat (com.github.princekin-f:EasyFloat, JitPack only, not served by a Maven
 * registry): a floating window per tag, added to the window manager as an overlay, shown, hidden
 * and dismissed by tag, telling its callbacks. Dragging and edge snapping are not done.
 */
public final class EasyFloat {
    private static final Map<String, Builder> WINDOWS = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static View getFloatView(String tag) {
        Builder window = WINDOWS.get(tag);
        return window == null ? null : window.view;
    }

    public static boolean isShow(String tag) {
        Builder window = WINDOWS.get(tag);
        return window != null && window.view.getVisibility() == View.VISIBLE;
    }

    public static void show(String tag) {
        Builder window = WINDOWS.get(tag);
        if (window == null) return;
        window.view.setVisibility(View.VISIBLE);
        if (window.callbacks != null) window.callbacks.show(window.view);
    }

    public static void hide(String tag) {
        Builder window = WINDOWS.get(tag);
        if (window == null) return;
        window.view.setVisibility(View.GONE);
        if (window.callbacks != null) window.callbacks.hide(window.view);
    }

    public static void dismiss(String tag) {
        Builder window = WINDOWS.remove(tag);
        if (window == null) return;
        window.windowManager().removeViewImmediate(window.view);
        if (window.callbacks != null) window.callbacks.dismiss();
    }

    public static final class Builder {
        private final Context context;
        private int layoutId;
        private OnInvokeView invokeView;
        private int gravity;
        private String tag;
        private OnFloatCallbacks callbacks;
        private View view;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setConfig(FloatConfig config) {
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            return this;
        }

        /**
         * The listed activities are ignored, so the window also shows over them; EasyFloat hides
         * its window on the filtered activities.
         */
        @SafeVarargs
        public final Builder setFilter(Class<? extends Activity>... activities) {
            return this;
        }

        /**
         * Ignored: the window is always added as a system overlay, while EasyFloat uses the
         * pattern to decide where it appears.
         */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        private WindowManager windowManager() {
            return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        public void show() {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = gravity;
            try {
                windowManager().addView(view, params);
            } catch (RuntimeException e) {
                if (callbacks != null) callbacks.createdResult(false, e.getMessage(), null);
                return;
            }
            WINDOWS.put(tag, this);
            if (invokeView != null) invokeView.invoke(view);
            if (callbacks != null) {
                callbacks.createdResult(true, null, view);
                callbacks.show(view);
            }
        }
    }
}
