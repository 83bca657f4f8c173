/*
 * Wraps the inflated did-list layout, a NestedScrollView root holding a CardView and a
 * VerticalRecyclerView, and gives typed references to those views. Either inflate overload
 * inflates the layout and then calls bind. bind can also be called directly on a root that was
 * inflated elsewhere. bind looks up each child by resource id in a fixed order. It either builds
 * the binding with every field set or throws, naming the first id it could not find.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

public final class ActivityDidListBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cvDidList;

  @NonNull
  public final VerticalRecyclerView rvDidList;

  private ActivityDidListBinding(@NonNull NestedScrollView rootView, @NonNull CardView cvDidList,
      @NonNull VerticalRecyclerView rvDidList) {
    this.rootView = rootView;
    this.cvDidList = cvDidList;
    this.rvDidList = rvDidList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDidListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDidListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it, but attaching is
    // left to the addView below, so it happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_did_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDidListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in declaration order, so if both views are absent the error names
    // cv_did_list.
    missingId: {
      id = R.id.cv_did_list;
      CardView cvDidList = ViewBindings.findChildViewById(rootView, id);
      if (cvDidList == null) {
        break missingId;
      }

      id = R.id.rv_did_list;
      VerticalRecyclerView rvDidList = ViewBindings.findChildViewById(rootView, id);
      if (rvDidList == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // NestedScrollView throws ClassCastException here instead of the missing-view error.
      return new ActivityDidListBinding((NestedScrollView) rootView, cvDidList, rvDidList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
