/*
 * Binds the item_agent_unpause layout, a ConstraintLayout root with two ImageViews and one
 * TextView, to final fields. inflate creates the view detached, optionally adds it to parent, then
 * calls bind. bind resolves each child by id and fails on the first one missing.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class ItemAgentUnpauseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAgent;

  @NonNull
  public final ImageView ivAgentArrow;

  @NonNull
  public final TextView tvAgentName;

  private ItemAgentUnpauseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAgent,
      @NonNull ImageView ivAgentArrow, @NonNull TextView tvAgentName) {
    this.rootView = rootView;
    this.ivAgent = ivAgent;
    this.ivAgentArrow = ivAgentArrow;
    this.tvAgentName = tvAgentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentUnpauseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into LayoutParams,
    // because there is no container to generate them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentUnpauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_agent_unpause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentUnpauseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Only three children are required here, so the check also passes for a view tree that
    // contains ids such as tv_agent_reason. Extra views are ignored.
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

      // The root cast comes after all lookups, so a root that is not a ConstraintLayout fails only
      // once every child was found.
      return new ItemAgentUnpauseBinding((ConstraintLayout) rootView, ivAgent, ivAgentArrow,
          tvAgentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
