/*
 * Binds R.layout.activity_cdr_online_manage, a RelativeLayout root, to five typed children: a
 * LinearLayout, a VerticalRecyclerView, a TrackRefreshLayout and two TextViews. Both inflate
 * overloads funnel into bind, which looks up ll_bottom, rv, trl_cdr, tv_cdr_select_all and
 * tv_delete in that order and stops at the first one missing. A successful bind yields an instance
 * whose final fields are all non-null.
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
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;

public final class ActivityCdrOnlineManageBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final VerticalRecyclerView rv;

  @NonNull
  public final TrackRefreshLayout trlCdr;

  @NonNull
  public final TextView tvCdrSelectAll;

  @NonNull
  public final TextView tvDelete;

  private ActivityCdrOnlineManageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llBottom, @NonNull VerticalRecyclerView rv,
      @NonNull TrackRefreshLayout trlCdr, @NonNull TextView tvCdrSelectAll,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.rv = rv;
    this.trlCdr = trlCdr;
    this.tvCdrSelectAll = tvCdrSelectAll;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCdrOnlineManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that passes a null parent and false, so the tree is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCdrOnlineManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root that bind needs; a
    // supplied parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_cdr_online_manage, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCdrOnlineManageBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv;
      VerticalRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.trl_cdr;
      TrackRefreshLayout trlCdr = ViewBindings.findChildViewById(rootView, id);
      if (trlCdr == null) {
        break missingId;
      }

      id = R.id.tv_cdr_select_all;
      TextView tvCdrSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCdrSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a RelativeLayout throws
      // ClassCastException, and only after all five children are found.
      return new ActivityCdrOnlineManageBinding((RelativeLayout) rootView, llBottom, rv, trlCdr,
          tvCdrSelectAll, tvDelete);
    }
    // Reports the id of the first failed lookup; e.g. if trl_cdr and tv_delete are both absent,
    // the message names trl_cdr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
