/*
 * Binds R.layout.activity_agent_status, whose root is a SmoothRefreshLayout, to eleven typed child
 * views: three CardViews, three TextViews, four VerticalRecyclerViews and one NestedScrollView.
 * The inflate overloads build the tree and pass its root to bind. bind checks each child in a
 * fixed order and either returns a fully populated instance or throws, naming the first id it
 * could not find. All fields are final and set once in the private constructor, so an instance
 * never changes after bind returns.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public final class ActivityAgentStatusBinding implements ViewBinding {
  /**
   * Declared as SmoothRefreshLayout so getRoot hands back that type without a cast; bind casts the
   * passed view to it and throws ClassCastException if the layout's root is anything else.
   */
  @NonNull
  private final SmoothRefreshLayout rootView;

  @NonNull
  public final CardView cvInboundQueue;

  @NonNull
  public final CardView cvOutboundQueue;

  @NonNull
  public final CardView cvPauseReason;

  @NonNull
  public final NestedScrollView sl;

  @NonNull
  public final TextView tvInboundQueue;

  @NonNull
  public final TextView tvOutboundQueue;

  @NonNull
  public final TextView tvPauseReason;

  @NonNull
  public final VerticalRecyclerView vrvAgentOption;

  @NonNull
  public final VerticalRecyclerView vrvOutboundQueue;

  @NonNull
  public final VerticalRecyclerView vrvPauseReason;

  @NonNull
  public final VerticalRecyclerView vrvQueue;

  /**
   * Only bind calls this, after every lookup has returned a view, so none of the eleven fields is
   * null.
   */
  private ActivityAgentStatusBinding(@NonNull SmoothRefreshLayout rootView,
      @NonNull CardView cvInboundQueue, @NonNull CardView cvOutboundQueue,
      @NonNull CardView cvPauseReason, @NonNull NestedScrollView sl,
      @NonNull TextView tvInboundQueue, @NonNull TextView tvOutboundQueue,
      @NonNull TextView tvPauseReason, @NonNull VerticalRecyclerView vrvAgentOption,
      @NonNull VerticalRecyclerView vrvOutboundQueue, @NonNull VerticalRecyclerView vrvPauseReason,
      @NonNull VerticalRecyclerView vrvQueue) {
    this.rootView = rootView;
    this.cvInboundQueue = cvInboundQueue;
    this.cvOutboundQueue = cvOutboundQueue;
    this.cvPauseReason = cvPauseReason;
    this.sl = sl;
    this.tvInboundQueue = tvInboundQueue;
    this.tvOutboundQueue = tvOutboundQueue;
    this.tvPauseReason = tvPauseReason;
    this.vrvAgentOption = vrvAgentOption;
    this.vrvOutboundQueue = vrvOutboundQueue;
    this.vrvPauseReason = vrvPauseReason;
    this.vrvQueue = vrvQueue;
  }

  /**
   * Narrows ViewBinding's View return type to SmoothRefreshLayout; the object returned is the same
   * one bind received.
   */
  @Override
  @NonNull
  public SmoothRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the tree is inflated detached, with no container
    // to shape its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root; a given parent
    // is used only to build that root's layout params before the optional addView below.
    View root = inflater.inflate(R.layout.activity_agent_status, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException, so callers
      // that attach must pass a container.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported when several are missing; e.g. if both
   * tv_inbound_queue and vrv_queue are absent, only tv_inbound_queue appears in the message,
   * because the block exits at the first failure.
   */
  @NonNull
  public static ActivityAgentStatusBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.cv_inbound_queue;
      CardView cvInboundQueue = ViewBindings.findChildViewById(rootView, id);
      if (cvInboundQueue == null) {
        break missingId;
      }

      id = R.id.cv_outbound_queue;
      CardView cvOutboundQueue = ViewBindings.findChildViewById(rootView, id);
      if (cvOutboundQueue == null) {
        break missingId;
      }

      id = R.id.cv_pause_reason;
      CardView cvPauseReason = ViewBindings.findChildViewById(rootView, id);
      if (cvPauseReason == null) {
        break missingId;
      }

      id = R.id.sl;
      NestedScrollView sl = ViewBindings.findChildViewById(rootView, id);
      if (sl == null) {
        break missingId;
      }

      id = R.id.tv_inbound_queue;
      TextView tvInboundQueue = ViewBindings.findChildViewById(rootView, id);
      if (tvInboundQueue == null) {
        break missingId;
      }

      id = R.id.tv_outbound_queue;
      TextView tvOutboundQueue = ViewBindings.findChildViewById(rootView, id);
      if (tvOutboundQueue == null) {
        break missingId;
      }

      id = R.id.tv_pause_reason;
      TextView tvPauseReason = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseReason == null) {
        break missingId;
      }

      id = R.id.vrv_agent_option;
      VerticalRecyclerView vrvAgentOption = ViewBindings.findChildViewById(rootView, id);
      if (vrvAgentOption == null) {
        break missingId;
      }

      id = R.id.vrv_outbound_queue;
      VerticalRecyclerView vrvOutboundQueue = ViewBindings.findChildViewById(rootView, id);
      if (vrvOutboundQueue == null) {
        break missingId;
      }

      id = R.id.vrv_pause_reason;
      VerticalRecyclerView vrvPauseReason = ViewBindings.findChildViewById(rootView, id);
      if (vrvPauseReason == null) {
        break missingId;
      }

      id = R.id.vrv_queue;
      VerticalRecyclerView vrvQueue = ViewBindings.findChildViewById(rootView, id);
      if (vrvQueue == null) {
        break missingId;
      }

      // The cast happens only after all eleven children are found, so a wrong root type surfaces
      // as ClassCastException rather than as the missing-view message.
      return new ActivityAgentStatusBinding((SmoothRefreshLayout) rootView, cvInboundQueue,
          cvOutboundQueue, cvPauseReason, sl, tvInboundQueue, tvOutboundQueue, tvPauseReason,
          vrvAgentOption, vrvOutboundQueue, vrvPauseReason, vrvQueue);
    }
    // id is whatever the failed lookup set, and getResourceName turns it into the full
    // "package:id/name" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
