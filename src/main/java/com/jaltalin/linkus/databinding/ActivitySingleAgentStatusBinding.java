/*
 * Wraps the activity_single_agent_status layout, whose root is a SmoothRefreshLayout holding two
 * VerticalRecyclerViews, a NestedScrollView and two text views. Construction always goes through
 * bind, either directly or after inflate. bind resolves the five ids in the order rv,
 * rv_pause_reason, sl, tv_presence_pause_reason, tv_switch_status before calling the private
 * constructor. An id that does not resolve ends binding with a NullPointerException carrying that
 * id's resource name, so a returned instance has every field set.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public final class ActivitySingleAgentStatusBinding implements ViewBinding {
  @NonNull
  private final SmoothRefreshLayout rootView;

  /**
   * rv and rvPauseReason come from two distinct ids and both must resolve. Because lookups run in
   * order, a layout lacking both reports only rv.
   */
  @NonNull
  public final VerticalRecyclerView rv;

  @NonNull
  public final VerticalRecyclerView rvPauseReason;

  @NonNull
  public final NestedScrollView sl;

  @NonNull
  public final TextView tvPresencePauseReason;

  @NonNull
  public final TextView tvSwitchStatus;

  private ActivitySingleAgentStatusBinding(@NonNull SmoothRefreshLayout rootView,
      @NonNull VerticalRecyclerView rv, @NonNull VerticalRecyclerView rvPauseReason,
      @NonNull NestedScrollView sl, @NonNull TextView tvPresencePauseReason,
      @NonNull TextView tvSwitchStatus) {
    this.rootView = rootView;
    this.rv = rv;
    this.rvPauseReason = rvPauseReason;
    this.sl = sl;
    this.tvPresencePauseReason = tvPresencePauseReason;
    this.tvSwitchStatus = tvSwitchStatus;
  }

  @Override
  @NonNull
  public SmoothRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleAgentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleAgentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the SmoothRefreshLayout root, not the parent, reaches
    // bind. addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_single_agent_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleAgentStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv;
      VerticalRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv_pause_reason;
      VerticalRecyclerView rvPauseReason = ViewBindings.findChildViewById(rootView, id);
      if (rvPauseReason == null) {
        break missingId;
      }

      id = R.id.sl;
      NestedScrollView sl = ViewBindings.findChildViewById(rootView, id);
      if (sl == null) {
        break missingId;
      }

      id = R.id.tv_presence_pause_reason;
      TextView tvPresencePauseReason = ViewBindings.findChildViewById(rootView, id);
      if (tvPresencePauseReason == null) {
        break missingId;
      }

      id = R.id.tv_switch_status;
      TextView tvSwitchStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchStatus == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a SmoothRefreshLayout; the five children are
      // passed in field order.
      return new ActivitySingleAgentStatusBinding((SmoothRefreshLayout) rootView, rv, rvPauseReason,
          sl, tvPresencePauseReason, tvSwitchStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
