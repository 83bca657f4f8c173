/*
 * Wraps the multiple codec edit layout, whose root is a ConstraintLayout. bind looks up no
 * children: the public field main is the root itself, so main and getRoot return the same object.
 * Either inflate overload inflates the layout and delegates to bind.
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

public final class ActivityMultipleCodecEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  private ActivityMultipleCodecEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleCodecEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleCodecEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_multiple_codec_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleCodecEditBinding bind(@NonNull View rootView) {
    // The null check is explicit because nothing else here dereferences rootView. Casting null
    // succeeds, so without this check a binding holding null could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // main and rootView refer to one view, and both casts throw a ClassCastException if the root
    // is not a ConstraintLayout.
    ConstraintLayout main = (ConstraintLayout) rootView;

    return new ActivityMultipleCodecEditBinding((ConstraintLayout) rootView, main);
  }
}
