/*
 * Binds the multiple select layout, whose root is a LinearLayout, and exposes its single
 * VerticalRecyclerView. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up that one child by id and throws a NullPointerException naming the id if it is missing,
 * so an instance always holds both views.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

public final class ActivityMultipleSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child bound here, and it is found among the descendants of the root, never
   * taken from the root itself.
   */
  @NonNull
  public final VerticalRecyclerView rvCodec;

  private ActivityMultipleSelectBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalRecyclerView rvCodec) {
    this.rootView = rootView;
    this.rvCodec = rvCodec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach set to false so that the return value is the layout root.
    // When attaching is requested, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_multiple_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets the single failed lookup jump past the return to the error path, with
    // id still set to R.id.rv_codec.
    missingId: {
      id = R.id.rv_codec;
      VerticalRecyclerView rvCodec = ViewBindings.findChildViewById(rootView, id);
      if (rvCodec == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, after the child lookup
      // has already succeeded.
      return new ActivityMultipleSelectBinding((LinearLayout) rootView, rvCodec);
    }
    // Names the missing view by its resource name, such as "com.jaltalin.linkus:id/rv_codec",
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
