/*
 * A FrameLayout whose single child, a TextureView made in the constructor, fills it. The frame
 * itself draws nothing; rendering is left to whoever gets the TextureView from getTextureView.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A window of a video call: the TextureView the video (or the camera preview) is drawn on.
 */
public class VideoView extends FrameLayout {
    private final TextureView textureView;

    public VideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        // MATCH_PARENT both ways, so the texture surface always has the frame's size.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
    }
}
