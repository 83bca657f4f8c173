/*
 * Binds R.layout.activity_auto_answer_ring, whose root is a LinearLayout, to its single
 * CleanAbleEditText child. The inflate overloads create the tree and pass it to bind, which
 * returns a populated instance or throws if et_auto_answer_ring_value is absent.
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
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;

public final class ActivityAutoAnswerRingBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout; the cast in bind requires the layout root to be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CleanAbleEditText etAutoAnswerRingValue;

  private ActivityAutoAnswerRingBinding(@NonNull LinearLayout rootView,
      @NonNull CleanAbleEditText etAutoAnswerRingValue) {
    this.rootView = rootView;
    this.etAutoAnswerRingValue = etAutoAnswerRingValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoAnswerRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoAnswerRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) arrives here with a null parent and false, so the tree stays detached;
    // attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_auto_answer_ring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoAnswerRingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.et_auto_answer_ring_value;
      CleanAbleEditText etAutoAnswerRingValue = ViewBindings.findChildViewById(rootView, id);
      if (etAutoAnswerRingValue == null) {
        break missingId;
      }

      // Reached only once the edit text is found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityAutoAnswerRingBinding((LinearLayout) rootView, etAutoAnswerRingValue);
    }
    // With a single lookup, the id reported is always R.id.et_auto_answer_ring_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
