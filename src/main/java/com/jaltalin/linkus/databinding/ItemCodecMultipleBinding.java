/*
 * Binds the item_codec_multiple layout, a LinearLayout root holding two ClickImageViews and a
 * TextView, to typed final fields. Callers go through inflate, which always ends in bind, or call
 * bind on an existing view. bind either returns a binding with all three children set or throws
 * for the first id it cannot find.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.ClickImageView;

public final class ItemCodecMultipleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClickImageView ivDelete;

  @NonNull
  public final ClickImageView ivMenu;

  @NonNull
  public final TextView tvCodecName;

  private ItemCodecMultipleBinding(@NonNull LinearLayout rootView,
      @NonNull ClickImageView ivDelete, @NonNull ClickImageView ivMenu,
      @NonNull TextView tvCodecName) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivMenu = ivMenu;
    this.tvCodecName = tvCodecName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCodecMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCodecMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the inflated root. When
    // attachToParent is true, parent must be non-null since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_codec_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCodecMultipleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order iv_delete, iv_menu, tv_codec_name. If both iv_menu and
    // tv_codec_name are absent, the error names iv_menu, because the block is left at that first
    // failure.
    missingId: {
      id = R.id.iv_delete;
      ClickImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ClickImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_codec_name;
      TextView tvCodecName = ViewBindings.findChildViewById(rootView, id);
      if (tvCodecName == null) {
        break missingId;
      }

      return new ItemCodecMultipleBinding((LinearLayout) rootView, ivDelete, ivMenu, tvCodecName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
