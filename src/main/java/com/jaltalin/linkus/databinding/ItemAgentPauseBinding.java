/*
 * Binds the item_agent_pause layout, a ConstraintLayout root with two ImageViews, three TextViews
 * and a Chronometer, to typed final fields. inflate produces the view tree and hands it to bind,
 * which resolves all six children or throws. The binding keeps only these references. Its first
 * three lookups use the same ids as ItemAgentUnpauseBinding, iv_agent, iv_agent_arrow and
 * tv_agent_name.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class ItemAgentPauseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAgent;

  @NonNull
  public final ImageView ivAgentArrow;

  @NonNull
  public final TextView tvAgentName;

  @NonNull
  public final TextView tvAgentReason;

  @NonNull
  public final TextView tvAgentTimeTitle;

  /**
   * The view under tv_agent_time_value must be a Chronometer, or the assignment in bind throws
   * ClassCastException. As a Chronometer it can count elapsed time from a base value instead of
   * showing fixed text.
   */
  @NonNull
  public final Chronometer tvAgentTimeValue;

  private ItemAgentPauseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAgent,
      @NonNull ImageView ivAgentArrow, @NonNull TextView tvAgentName,
      @NonNull TextView tvAgentReason, @NonNull TextView tvAgentTimeTitle,
      @NonNull Chronometer tvAgentTimeValue) {
    this.rootView = rootView;
    this.ivAgent = ivAgent;
    this.ivAgentArrow = ivAgentArrow;
    this.tvAgentName = tvAgentName;
    this.tvAgentReason = tvAgentReason;
    this.tvAgentTimeTitle = tvAgentTimeTitle;
    this.tvAgentTimeValue = tvAgentTimeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentPauseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentPauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_agent_pause, parent, false);
    // The view is added only after it was inflated detached, so the binding wraps the item root
    // rather than parent. Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentPauseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_agent;
      ImageView ivAgent = ViewBindings.findChildViewById(rootView, id);
      if (ivAgent == null) {
        break missingId;
      }

      id = R.id.iv_agent_arrow;
      ImageView ivAgentArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentArrow == null) {
        break missingId;
      }

      id = R.id.tv_agent_name;
      TextView tvAgentName = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentName == null) {
        break missingId;
      }

      id = R.id.tv_agent_reason;
      TextView tvAgentReason = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentReason == null) {
        break missingId;
      }

      id = R.id.tv_agent_time_title;
      TextView tvAgentTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentTimeTitle == null) {
        break missingId;
      }

      // Checked last, so a missing tv_agent_time_value is reported only when the five earlier
      // children exist.
      id = R.id.tv_agent_time_value;
      Chronometer tvAgentTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentTimeValue == null) {
        break missingId;
      }

      return new ItemAgentPauseBinding((ConstraintLayout) rootView, ivAgent, ivAgentArrow,
          tvAgentName, tvAgentReason, tvAgentTimeTitle, tvAgentTimeValue);
    }
    // getResourceName turns the numeric id into its package:type/name string. It throws
    // Resources.NotFoundException if the id is not found in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
