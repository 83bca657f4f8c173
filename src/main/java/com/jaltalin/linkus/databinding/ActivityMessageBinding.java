/*
 * Wraps the message screen layout, whose ConstraintLayout root is itself the only bound view.
 * inflate inflates it and hands it to bind. bind performs no child lookups, so it never throws a
 * missing-view error.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltalin.linkus.R;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMessageFragmentContainer;

  private ActivityMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMessageFragmentContainer) {
    this.rootView = rootView;
    this.clMessageFragmentContainer = clMessageFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // The only check in bind: a null root throws a NullPointerException with the message rootView
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container field is the root itself, so it and getRoot() return the same object; a root
    // that is not a ConstraintLayout throws ClassCastException here.
    ConstraintLayout clMessageFragmentContainer = (ConstraintLayout) rootView;

    return new ActivityMessageBinding((ConstraintLayout) rootView, clMessageFragmentContainer);
  }
}
