/*
 * Binds R.layout.layout_dialpad_guide. inflate creates that layout, and bind finds its single text
 * view by id and wraps it with the LinearLayout root, or throws if that view is absent.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class LayoutDialpadGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view this binding holds.
   */
  @NonNull
  public final TextView tvGuide;

  /**
   * Private, so a binding always comes from bind with tvGuide already checked for null.
   */
  private LayoutDialpadGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGuide) {
    this.rootView = rootView;
    this.tvGuide = tvGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialpadGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialpadGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching, if asked for, happens below.
    View root = inflater.inflate(R.layout.layout_dialpad_guide, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialpadGuideBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // With one lookup, a miss always reports tv_guide.
    missingId: {
      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout for this cast.
      return new LayoutDialpadGuideBinding((LinearLayout) rootView, tvGuide);
    }
    // A missing guide text gives a message ending in ":id/tv_guide".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
