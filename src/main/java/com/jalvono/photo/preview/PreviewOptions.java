/*
 * Public, mutable fields that PreviewDialogFragment reads directly. images may hold any element
 * type, and imageLoader decides how each one is shown.
 */
package com.jalvono.photo.preview;

import java.util.List;

import preview.ImageLoader;
import preview.PreviewStyle;

/**
 * Settings of one photo preview, filled by PhotoPreview.Builder.
 */
public class PreviewOptions {
    public List<?> images;
    /**
     * The index into images of the picture shown first.
     */
    public int position;
    public PreviewStyle style;
    /** 0 or 1, else null. */
    public Integer mode;
    public Long id;
    /** How long the progress waits before it shows, in ms. */
    public long duration;
    /** Length of the open and close animation, in ms. */
    public long animDuration;
    /**
     * May be null, in which case the fragment draws nothing.
     */
    public ImageLoader imageLoader;
    public boolean showIndicator;
    public OnLongClickListener onLongClickListener;

    /** Long press on a picture; true when it was handled. */
    public interface OnLongClickListener {
        boolean onLongClick(int position, android.widget.FrameLayout parent, android.widget.ImageView imageView);
    }
}
