/*
 * Holds the views of R.layout.layout_password_expires. inflate builds the layout and calls bind.
 * bind finds two buttons, a close image, an illustration image and a tip text by id, in that
 * order, and stores them with the ConstraintLayout root. The first lookup that returns null stops
 * binding with an exception naming its id.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.RoundCornerButton;

public final class LayoutPasswordExpiresBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnOk and btnUpdatePassword are both RoundCornerButton. Each is found by its own id, so
   * swapping the ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final RoundCornerButton btnOk;

  @NonNull
  public final RoundCornerButton btnUpdatePassword;

  /**
   * Typed as ClickImageView, while ivPasswordExpires is a plain ImageView; the two are looked up
   * with different declared types.
   */
  @NonNull
  public final ClickImageView ivClose;

  @NonNull
  public final ImageView ivPasswordExpires;

  @NonNull
  public final TextView tvPasswordExpiresTip;

  /**
   * Private, so an instance exists only after bind has found all five views.
   */
  private LayoutPasswordExpiresBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundCornerButton btnOk, @NonNull RoundCornerButton btnUpdatePassword,
      @NonNull ClickImageView ivClose, @NonNull ImageView ivPasswordExpires,
      @NonNull TextView tvPasswordExpiresTip) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnUpdatePassword = btnUpdatePassword;
    this.ivClose = ivClose;
    this.ivPasswordExpires = ivPasswordExpires;
    this.tvPasswordExpiresTip = tvPasswordExpiresTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPasswordExpiresBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPasswordExpiresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent, if present, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_password_expires, parent, false);
    // Only this branch attaches, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPasswordExpiresBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Order is btn_ok, btn_update_password, iv_close, iv_password_expires,
    // tv_password_expires_tip, and later views are skipped after a miss.
    missingId: {
      id = R.id.btn_ok;
      RoundCornerButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_update_password;
      RoundCornerButton btnUpdatePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePassword == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ClickImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_password_expires;
      ImageView ivPasswordExpires = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordExpires == null) {
        break missingId;
      }

      id = R.id.tv_password_expires_tip;
      TextView tvPasswordExpiresTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordExpiresTip == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new LayoutPasswordExpiresBinding((ConstraintLayout) rootView, btnOk, btnUpdatePassword,
          ivClose, ivPasswordExpires, tvPasswordExpiresTip);
    }
    // If both buttons are found but iv_close is not, the last two lookups never run and the
    // message ends in ":id/iv_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
