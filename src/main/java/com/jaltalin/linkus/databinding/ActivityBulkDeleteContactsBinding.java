/*
 * Binds R.layout.activity_bulk_delete_contacts, a ConstraintLayout root with a LinearLayout, a
 * VerticalRecyclerView and two TextViews, to typed fields. inflate builds the tree, and bind
 * checks ll_bottom, rv, tv_delete and tv_select_all in that order. bind returns a populated
 * instance or throws with the first missing id. The root is exposed twice, through getRoot and
 * through the public main field.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

public final class ActivityBulkDeleteContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Same object as rootView, so changes made through main also affect what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final VerticalRecyclerView rv;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * Private; bind passes it views already checked against null, with the root in both the first
   * and third positions.
   */
  private ActivityBulkDeleteContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBottom, @NonNull ConstraintLayout main,
      @NonNull VerticalRecyclerView rv, @NonNull TextView tvDelete,
      @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.main = main;
    this.rv = rv;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBulkDeleteContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBulkDeleteContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bulk_delete_contacts, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the root is inflated with
      // attachToRoot false first so that it can be bound whether or not it is attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBulkDeleteContactsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // Assigned from the root itself rather than found by id, so it cannot cause the missing-view
      // exception; this cast and the one in the constructor call both require a ConstraintLayout
      // root.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rv;
      VerticalRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      return new ActivityBulkDeleteContactsBinding((ConstraintLayout) rootView, llBottom, main, rv,
          tvDelete, tvSelectAll);
    }
    // id holds the last lookup attempted; e.g. with ll_bottom present and rv absent, the message
    // names rv and tv_delete is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
