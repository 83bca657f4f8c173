/*
 * The options live in a field, not in fragment arguments. A fragment the system recreates
 * therefore starts with null options and closes itself in onCreateView. Each page is a FrameLayout
 * holding one ImageView, and the options' imageLoader does the loading.
 */
package com.jalvono.photo.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import preview.PreviewItem;

/**
 * Full-screen pager over the pictures of a preview, opened at the chosen one. A tap closes it.
 */
public class PreviewDialogFragment extends DialogFragment {
    private PreviewOptions options;

    /**
     * Both entry points end in the same show, and the pager opens at options.position either way.
     */
    public void showFromSource(Context context, FragmentManager fragmentManager, PreviewOptions options, View sourceView) {
        show(fragmentManager, options);
    }

    public void showFromItem(Context context, FragmentManager fragmentManager, PreviewOptions options, PreviewItem exitItem) {
        show(fragmentManager, options);
    }

    private void show(FragmentManager fragmentManager, PreviewOptions options) {
        this.options = options;
        // A call while the fragment is already added only replaces the options field and shows
        // nothing new.
        if (!isAdded()) show(fragmentManager, "PhotoPreview:59bd2d0f-8474-451d-9bee-3cca00182b31");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewPager2 pager = new ViewPager2(inflater.getContext());
        // With no options or images there is nothing to page. dismissAllowingStateLoss avoids an
        // exception if the state was already saved.
        if (options == null || options.images == null) {
            dismissAllowingStateLoss();
            return pager;
        }
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Frame and image both fill the page; onBindViewHolder finds the image as the
                // frame's first child.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView image = new ImageView(parent.getContext());
                frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(frame) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FrameLayout frame = (FrameLayout) holder.itemView;
                ImageView image = (ImageView) frame.getChildAt(0);
                // Without an imageLoader the page stays blank. The loader gets the position and
                // the list item so it can choose the source.
                if (options.imageLoader != null) options.imageLoader.onLoadImage(position, options.images.get(position), image);
                // Listeners are set again on each bind because the holder is recycled for other
                // positions.
                image.setOnClickListener(v -> dismissAllowingStateLoss());
                // Without a listener, the long press is reported as unhandled (false).
                image.setOnLongClickListener(v -> options.onLongClickListener != null && options.onLongClickListener.onLongClick(position, frame, image));
            }

            @Override
            public int getItemCount() {
                return options.images.size();
            }
        });
        // false jumps straight to the page with no scroll animation; ViewPager2 clamps an index
        // outside the list.
        pager.setCurrentItem(options.position, false);
        return pager;
    }
}
