/*
 * Opens a dialog fragment that previews a list of images, configured through a Builder.
 * with(activity) creates a Builder holding fresh PreviewOptions, the setters fill it, and build
 * wraps it in a PhotoPreview. show and showFromView then normalize the options, find or create the
 * PreviewDialogFragment for the host and show it, either at once or when the host reaches CREATED.
 * A dialog is looked up by tag in the host's fragment manager first, then in a static
 * weak-reference cache keyed by the host's toString; each cache entry is removed on the host's
 * ON_DESTROY.
 */
package com.jalvono.photo.preview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import preview.ImageLoader;
import preview.PreviewItem;
import preview.PreviewStyle;

public class PhotoPreview {
    /**
     * The dialog is looked up by this tag, so an already added dialog is reused rather than
     * created again.
     */
    private final static String PHOTO_FRAGMENT_TAG = "PhotoPreview:59bd2d0f-8474-451d-9bee-3cca00182b31";
    // 防止内存泄露
    private final static Map<String, WeakReference<PreviewDialogFragment>> fragmentCache = new HashMap<>();
    /**
     * Fallback style, shared by all instances, used when the caller sets none.
     */
    private static PreviewStyle defaultOptions; // 样式
    private final PreviewOptions options; // 预览配置
    private final FragmentActivity activity;
    /**
     * When this is null, the activity is the host.
     */
    private final Fragment fragment;

    public PhotoPreview(@NonNull Builder builder) {
        Objects.requireNonNull(builder);
        this.activity = builder.activity;
        this.fragment = builder.fragment;
        this.options = builder.options;
    }

    /**
     * 规格化参数
     */
    private void normalizeOptions() {
        // Worked cases: no images gives 0, 3 images with position 5 gives 2, and position -1 gives
        // 0.
        int size = this.options.images == null ? 0 : this.options.images.size();
        if (size == 0) {
            this.options.position = 0;
        } else {
            if (this.options.position >= size) {
                this.options.position = size - 1;
            } else if (this.options.position < 0) {
                this.options.position = 0;
            }
        }
        // 样式
        if (this.options.style == null) {
            // Applied only when the caller set no style.
            this.options.style = defaultOptions;
        }
        // mode 只允许 0 或 1
        if (this.options.mode != null) {
            // For example, mode 2 becomes null, so only null, 0 or 1 reaches the dialog.
            if (this.options.mode != 0
                    && this.options.mode != 1) {
                this.options.mode = null;
            }
        }
    }

    private static PreviewDialogFragment findOrCreateChildDialog(Fragment fragment, boolean autoCreate) {
        // The child fragment manager is checked first, so a dialog already attached to this
        // fragment wins over the cache.
        Fragment f = fragment.getChildFragmentManager().findFragmentByTag(PHOTO_FRAGMENT_TAG);
        if (f instanceof PreviewDialogFragment) {
            return (PreviewDialogFragment) f;
        }
        // 缓存查找
        String key = fragment.toString();
        PreviewDialogFragment dialog = null;
        // The cache is keyed by the host's toString.
        WeakReference<PreviewDialogFragment> weakReference = fragmentCache.get(key);
        if (weakReference != null) {
            dialog = weakReference.get();
        }
        // Reached when there is no entry or the weak reference was cleared; without autoCreate the
        // stale key is dropped and null is returned.
        if (dialog == null) {
            if (autoCreate) {
                dialog = new PreviewDialogFragment();
                fragmentCache.put(key, new WeakReference<>(dialog));
                // The observer removes itself and the cache entry on ON_DESTROY, so destroyed
                // hosts leave no keys behind.
                fragment.getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        fragment.getLifecycle().removeObserver(this);
                        fragmentCache.remove(key);
                    }
                });
            } else {
                fragmentCache.remove(key);
            }
        }
        return dialog;
    }

    private static PreviewDialogFragment findOrCreateActivityDialog(FragmentActivity activity, boolean autoCreate) {
        // Same steps as findOrCreateChildDialog, but against the activity's support fragment
        // manager.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(PHOTO_FRAGMENT_TAG);
        if (f instanceof PreviewDialogFragment) {
            return (PreviewDialogFragment) f;
        }
        // 缓存查找
        String key = activity.toString();
        PreviewDialogFragment dialog = null;
        WeakReference<PreviewDialogFragment> weakReference = fragmentCache.get(key);
        if (weakReference != null) {
            dialog = weakReference.get();
        }
        if (dialog == null) {
            if (autoCreate) {
                dialog = new PreviewDialogFragment();
                fragmentCache.put(key, new WeakReference<>(dialog));
                activity.getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        activity.getLifecycle().removeObserver(this);
                        fragmentCache.remove(key);
                    }
                });
            } else {
                fragmentCache.remove(key);
            }
        }
        return dialog;
    }

    // 弹窗预览图片
    private void showDialog(View sourceImageView, PreviewItem exitItem) {
        // 规格化参数
        normalizeOptions();
        PreviewDialogFragment dialog;
        if (fragment == null) {
            // With no fragment, the activity must be set; requireNonNull throws
            // NullPointerException otherwise.
            dialog = findOrCreateActivityDialog(Objects.requireNonNull(activity), true);
        } else {
            dialog = findOrCreateChildDialog(fragment, true);
        }
        Lifecycle lifecycle = fragment == null ? activity.getLifecycle() : fragment.getLifecycle();
        // A host at CREATED or later shows at once: with a source view through showFromSource,
        // otherwise through showFromItem with exitItem.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            Context context = fragment == null ? activity : fragment.getContext();
            FragmentManager fragmentManager = fragment == null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            if (sourceImageView != null) {
                dialog.showFromSource(context, fragmentManager, options, sourceImageView);
            } else {
                dialog.showFromItem(context, fragmentManager, options, exitItem);
            }
        } else {
            // A host not yet created defers the show to ON_CREATE; a DESTROYED host shows nothing.
            if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                final Lifecycle observedLifecycle = lifecycle;
                observedLifecycle.addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                    public void onCreate() {
                        // Removing the observer first means the deferred show runs only once.
                        observedLifecycle.removeObserver(this);
                        Context context = fragment == null ? activity : fragment.getContext();
                        FragmentManager fragmentManager = fragment == null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
                        if (sourceImageView != null) {
                            dialog.showFromSource(context, fragmentManager, options, sourceImageView);
                        } else {
                            dialog.showFromItem(context, fragmentManager, options, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * builder.
     */
    public static class Builder {
        /**
         * Always set, because with() rejects null.
         */
        final FragmentActivity activity; // 必传 context
        final Fragment fragment; // context2
        /**
         * Mutated in place by the setters and later by normalizeOptions.
         */
        PreviewOptions options; // 预览配置参数

        /**
         * Private, so with() is the only way in, and fragment stays null, which sends showDialog
         * down the activity path.
         */
        private Builder(FragmentActivity activity) {
            this.activity = activity;
            this.fragment = null;
            this.options = new PreviewOptions();
        }

        public PhotoPreview build() {
            return new PhotoPreview(this);
        }

        public Builder setImages(@NonNull List<?> images) {
            // A null list throws here rather than when the preview is shown.
            this.options.images = Objects.requireNonNull(images);
            return this;
        }

        /**
         * Any int is accepted here; normalizeOptions clamps it at show time.
         */
        public Builder setPosition(int position) {
            this.options.position = position;
            return this;
        }

        public Builder setId(Long id) {
            this.options.id = id;
            return this;
        }

        public Builder setDuration(long duration) {
            this.options.duration = duration;
            return this;
        }

        public Builder setStyle(PreviewStyle style) {
            this.options.style = style;
            return this;
        }

        public Builder setImageLoader(ImageLoader loader) {
            this.options.imageLoader = loader;
            return this;
        }

        public Builder setAnimDuration(long animDuration) {
            this.options.animDuration = animDuration;
            return this;
        }

        public Builder setOnLongClickListener(PreviewOptions.OnLongClickListener listener) {
            this.options.onLongClickListener = listener;
            return this;
        }

        public Builder setShowIndicator(boolean showIndicator) {
            this.options.showIndicator = showIndicator;
            return this;
        }
    }

    /**
     * 获取构建参数.
     */
    public static Builder with(@NonNull FragmentActivity activity) {
        // A null activity fails here instead of inside showDialog.
        return new Builder(Objects.requireNonNull(activity));
    }

    // 打开弹窗
    public void show() {
        // With no source view, showDialog takes the showFromItem path with a null exit item.
        this.showFromView(null);
    }

    // sourceImageView 图片源，可为 null
    public void showFromView(View sourceImageView) {
        this.showDialog(sourceImageView, null);
    }
}
