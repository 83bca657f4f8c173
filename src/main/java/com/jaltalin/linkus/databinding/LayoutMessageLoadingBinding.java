/*
 * Binds R.layout.layout_message_loading. inflate builds the layout and hands it to bind. bind
 * finds three dot views by id and records the root a second time as dotsLayout, so the holder has
 * four view fields plus the root.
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

public final class LayoutMessageLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * dot1, dot2 and dot3 are plain Views, so only generic View methods, such as animation or
   * visibility calls, apply to them.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  /**
   * Set to the same object as the root, not to a separately looked-up child.
   */
  @NonNull
  public final LinearLayout dotsLayout;

  /**
   * Private; bind is the only caller, after all three dots are found.
   */
  private LayoutMessageLoadingBinding(@NonNull LinearLayout rootView, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull LinearLayout dotsLayout) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dotsLayout = dotsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the branch below does that when asked.
    View root = inflater.inflate(R.layout.layout_message_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageLoadingBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Looks up dot_1, dot_2, dot_3 in order and stops at the first that is missing.
    missingId: {
      id = R.id.dot_1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot_3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      // dotsLayout is not looked up by id; it is the root itself, so dotsLayout and getRoot()
      // return the same object.
      LinearLayout dotsLayout = (LinearLayout) rootView;

      // Requires a LinearLayout root, since the same cast backs both rootView and dotsLayout.
      return new LayoutMessageLoadingBinding((LinearLayout) rootView, dot1, dot2, dot3, dotsLayout);
    }
    // If dot_1 and dot_2 exist but dot_3 does not, the message ends in ":id/dot_3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
