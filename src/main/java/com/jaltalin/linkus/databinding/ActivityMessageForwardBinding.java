/*
 * Wraps the message-forward layout: a LinearLayout root with one FrameLayout, fragmentLayout,
 * inside it. inflate inflates the layout and calls bind. bind looks up that single child and
 * either builds the binding or throws a NullPointerException naming fragment_layout.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class ActivityMessageForwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentLayout;

  private ActivityMessageForwardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentLayout) {
    this.rootView = rootView;
    this.fragmentLayout = fragmentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageForwardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached by addView below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_forward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageForwardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.fragment_layout;
      // The search covers views below rootView. A FrameLayout with this id elsewhere in the window
      // is not found, and a view of another class with this id throws ClassCastException.
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      // The root is cast only after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityMessageForwardBinding((LinearLayout) rootView, fragmentLayout);
    }
    // Reached only when fragment_layout was not found, so this is the only name the message can
    // carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
