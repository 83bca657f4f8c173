/*
 * Binds R.layout.layout_no_permission. inflate creates that layout and passes its root to bind.
 * bind resolves an image and a text view by id and stores them with the RelativeLayout root, or
 * throws naming the first one missing.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class LayoutNoPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A standard ImageView, so image setters are available without a cast.
   */
  @NonNull
  public final ImageView ivNoPermission;

  @NonNull
  public final TextView tvNoPermission;

  /**
   * Private, so both child fields are non-null whenever an instance exists.
   */
  private LayoutNoPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNoPermission, @NonNull TextView tvNoPermission) {
    this.rootView = rootView;
    this.ivNoPermission = ivNoPermission;
    this.tvNoPermission = tvNoPermission;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only supplies layout params; the root is attached separately.
    View root = inflater.inflate(R.layout.layout_no_permission, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoPermissionBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The image is searched first; if it is absent, the text view is never looked up.
    missingId: {
      id = R.id.iv_no_permission;
      ImageView ivNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivNoPermission == null) {
        break missingId;
      }

      id = R.id.tv_no_permission;
      TextView tvNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPermission == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout for this cast to succeed.
      return new LayoutNoPermissionBinding((RelativeLayout) rootView, ivNoPermission,
          tvNoPermission);
    }
    // When the image is found but tv_no_permission is not, the message ends in
    // ":id/tv_no_permission".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
