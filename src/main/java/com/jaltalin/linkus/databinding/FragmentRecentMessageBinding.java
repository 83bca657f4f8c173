/*
 * Binds the fragment_recent_message layout, a RelativeLayout root, to five typed fields, including
 * the BadgeView, VerticalRecyclerView and TrackRefreshLayout widgets. inflate creates the view
 * hierarchy and passes it to bind, which looks up each child and builds the binding only when all
 * five are found. The fields are final and never reassigned, so a binding stays tied to the one
 * hierarchy it was built from.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;

public final class FragmentRecentMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BadgeView bvUnreadTip;

  @NonNull
  public final LinearLayout llSwitchMsgType;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final TrackRefreshLayout swipe;

  @NonNull
  public final TextView tvSelectHeader;

  private FragmentRecentMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull BadgeView bvUnreadTip, @NonNull LinearLayout llSwitchMsgType,
      @NonNull VerticalRecyclerView recyclerView, @NonNull TrackRefreshLayout swipe,
      @NonNull TextView tvSelectHeader) {
    this.rootView = rootView;
    this.bvUnreadTip = bvUnreadTip;
    this.llSwitchMsgType = llSwitchMsgType;
    this.recyclerView = recyclerView;
    this.swipe = swipe;
    this.tvSelectHeader = tvSelectHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the three-argument form with a null parent and attachToParent false. The root is
    // therefore returned unattached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recent_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentMessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in field order, so when several views are absent only the first one in this
    // sequence appears in the error. A layout lacking both swipe and tv_select_header reports
    // swipe.
    missingId: {
      id = R.id.bv_unread_tip;
      BadgeView bvUnreadTip = ViewBindings.findChildViewById(rootView, id);
      if (bvUnreadTip == null) {
        break missingId;
      }

      id = R.id.ll_switch_msg_type;
      LinearLayout llSwitchMsgType = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchMsgType == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The declared type must match the widget in the layout. findChildViewById is generic, so a
      // mismatched class shows up as a ClassCastException at this assignment rather than as a
      // null.
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe;
      TrackRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_select_header;
      TextView tvSelectHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectHeader == null) {
        break missingId;
      }

      return new FragmentRecentMessageBinding((RelativeLayout) rootView, bvUnreadTip,
          llSwitchMsgType, recyclerView, swipe, tvSelectHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
