/*
 * Binds the forward-list layout, a ConstraintLayout root holding a search toolbar row, a
 * VerticalRecyclerView and a TrackRefreshLayout. The inflate overloads build the layout and pass
 * it to bind. bind resolves the three children in order, or it throws naming the first missing id.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;

public final class FragmentForwaedListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llSearchToolbar;

  @NonNull
  public final VerticalRecyclerView rv;

  @NonNull
  public final TrackRefreshLayout swipe;

  private FragmentForwaedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSearchToolbar, @NonNull VerticalRecyclerView rv,
      @NonNull TrackRefreshLayout swipe) {
    this.rootView = rootView;
    this.llSearchToolbar = llSearchToolbar;
    this.rv = rv;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForwaedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForwaedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching happens in the next step and throws
    // if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.fragment_forwaed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForwaedListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of the checks is llSearchToolbar, rv, swipe. Once one of them is null, the later
    // ones are not searched, and id keeps the failing step's value for the message.
    missingId: {
      id = R.id.llSearchToolbar;
      LinearLayout llSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchToolbar == null) {
        break missingId;
      }

      id = R.id.rv;
      VerticalRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.swipe;
      TrackRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      return new FragmentForwaedListBinding((ConstraintLayout) rootView, llSearchToolbar, rv,
          swipe);
    }
    // For example, a layout missing only swipe gets past the first two checks and reports the
    // resource name for id/swipe.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
