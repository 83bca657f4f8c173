/*
 * Binds the fragment_recent_im layout, a FrameLayout root with four required children, to typed
 * final fields. Both inflate overloads inflate the layout detached and send the result through
 * bind. bind is also the entry point for a view inflated elsewhere. The resulting object only
 * holds these references and keeps no other state.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;

public final class FragmentRecentImBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout emptyBg;

  @NonNull
  public final TextView messageListEmptyHint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TrackRefreshLayout swipe;

  private FragmentRecentImBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout emptyBg,
      @NonNull TextView messageListEmptyHint, @NonNull RecyclerView recyclerView,
      @NonNull TrackRefreshLayout swipe) {
    this.rootView = rootView;
    this.emptyBg = emptyBg;
    this.messageListEmptyHint = messageListEmptyHint;
    this.recyclerView = recyclerView;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recent_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentImBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // findChildViewById searches only inside the children of rootView, not rootView itself. It
    // returns null when rootView is not a ViewGroup, in which case the first lookup already fails.
    missingId: {
      id = R.id.empty_bg;
      RelativeLayout emptyBg = ViewBindings.findChildViewById(rootView, id);
      if (emptyBg == null) {
        break missingId;
      }

      id = R.id.message_list_empty_hint;
      TextView messageListEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (messageListEmptyHint == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe;
      TrackRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root type fails here with a
      // ClassCastException instead of the missing-view error below.
      return new FragmentRecentImBinding((FrameLayout) rootView, emptyBg, messageListEmptyHint,
          recyclerView, swipe);
    }
    // After a break, id still holds the value assigned just before the failing lookup. If
    // recycler_view is absent, for example, the message is the fixed prefix followed by the
    // resource name in package:id/recycler_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
