/*
 * Binds R.layout.item_session_tag. inflate creates the layout, and bind resolves an image, a plain
 * divider-type View and a text view by id, then stores them alongside the LinearLayout root. A
 * lookup that returns null stops binding with an exception naming that id.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class ItemSessionTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView, so only standard ImageView methods are available without a cast.
   */
  @NonNull
  public final ImageView ivType;

  /**
   * Held as a plain View, so callers work with generic View methods on it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTagName;

  /**
   * Private; instances are made only by bind, after all three views are found.
   */
  private ItemSessionTagBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivType,
      @NonNull View line, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.line = line;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionTagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root is added to parent only by the branch below.
    View root = inflater.inflate(R.layout.item_session_tag, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionTagBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Order is iv_type, line, tv_tag_name, and the first null ends the search.
    missingId: {
      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a requirement of this layout.
      return new ItemSessionTagBinding((LinearLayout) rootView, ivType, line, tvTagName);
    }
    // A missing iv_type is caught first, before any other lookup, and the message ends in
    // ":id/iv_type".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
