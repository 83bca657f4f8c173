/*
 * Holder that keeps one HeadImageView reference for a gallery item view.
 */
package com.jaltalin.linkus.im.business.contact.selector.adapter;

import com.jaltalin.linkus.im.common.ui.imageview.HeadImageView;

class GalleryItemViewHolder {
    HeadImageView imageView;

    GalleryItemViewHolder() {
    }
}
