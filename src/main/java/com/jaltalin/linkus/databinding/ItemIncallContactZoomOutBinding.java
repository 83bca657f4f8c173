/*
 * Holds the views of R.layout.item_incall_contact_zoom_out. The inflate methods create that layout
 * and hand its root to bind. bind resolves six child views by id and keeps them, with the root, in
 * fields that never change. The id names and field types are the same as in
 * ItemIncallContactBinding, but here they are resolved inside a different layout file.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.widget.AvatarImageView;
import com.jaltalin.linkus.widget.FocusedTextView;

public final class ItemIncallContactZoomOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImageView civIncallAvatar;

  @NonNull
  public final TextView tvIncallCompany;

  @NonNull
  public final TextView tvIncallHoldTitle;

  @NonNull
  public final FocusedTextView tvIncallName;

  @NonNull
  public final TextView tvIncallNumber;

  /**
   * A Chronometer, so the field exposes timer methods such as setBase and start, not just text
   * setters.
   */
  @NonNull
  public final Chronometer tvIncallTime;

  /**
   * Reachable only through bind, so every field is known to be non-null once an instance exists.
   */
  private ItemIncallContactZoomOutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImageView civIncallAvatar, @NonNull TextView tvIncallCompany,
      @NonNull TextView tvIncallHoldTitle, @NonNull FocusedTextView tvIncallName,
      @NonNull TextView tvIncallNumber, @NonNull Chronometer tvIncallTime) {
    this.rootView = rootView;
    this.civIncallAvatar = civIncallAvatar;
    this.tvIncallCompany = tvIncallCompany;
    this.tvIncallHoldTitle = tvIncallHoldTitle;
    this.tvIncallName = tvIncallName;
    this.tvIncallNumber = tvIncallNumber;
    this.tvIncallTime = tvIncallTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIncallContactZoomOutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIncallContactZoomOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, if any, is used only to build layout params,
    // and attaching happens in the branch below.
    View root = inflater.inflate(R.layout.item_incall_contact_zoom_out, parent, false);
    // Only this branch adds the root to parent, which must therefore be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIncallContactZoomOutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Lookups run in declaration order, and a null result jumps out of the block. id then still
    // names the view that failed, and later views are never searched.
    missingId: {
      id = R.id.civ_incall_avatar;
      AvatarImageView civIncallAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civIncallAvatar == null) {
        break missingId;
      }

      id = R.id.tv_incall_company;
      TextView tvIncallCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvIncallCompany == null) {
        break missingId;
      }

      id = R.id.tv_incall_hold_title;
      TextView tvIncallHoldTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIncallHoldTitle == null) {
        break missingId;
      }

      id = R.id.tv_incall_name;
      FocusedTextView tvIncallName = ViewBindings.findChildViewById(rootView, id);
      if (tvIncallName == null) {
        break missingId;
      }

      id = R.id.tv_incall_number;
      TextView tvIncallNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvIncallNumber == null) {
        break missingId;
      }

      id = R.id.tv_incall_time;
      Chronometer tvIncallTime = ViewBindings.findChildViewById(rootView, id);
      if (tvIncallTime == null) {
        break missingId;
      }

      // Casting to LinearLayout means the zoom-out layout must have a LinearLayout root, or a
      // ClassCastException is thrown.
      return new ItemIncallContactZoomOutBinding((LinearLayout) rootView, civIncallAvatar,
          tvIncallCompany, tvIncallHoldTitle, tvIncallName, tvIncallNumber, tvIncallTime);
    }
    // The resource name has the form package:id/entry. If every lookup succeeds up to
    // tv_incall_time and that one fails, the message ends in ":id/tv_incall_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
