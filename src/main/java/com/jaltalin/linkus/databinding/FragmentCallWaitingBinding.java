/*
 * Wraps the call-waiting screen's inflated layout and gives typed access to its twelve required
 * child views, with the ConstraintLayout root reachable through getRoot. The layout comes either
 * from inflate or from an already-built view passed to bind. The two inflate overloads build the
 * layout and then hand it to bind. bind looks up every child in a fixed order, returns a fully
 * populated binding when all are present, and otherwise throws naming the first id it could not
 * find. An instance only exists when every view was found, and its fields are never reassigned.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.InCallContractItem;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.VideoView;

public final class FragmentCallWaitingBinding implements ViewBinding {
  /**
   * The same object the child views were searched under in bind, and the one getRoot hands back to
   * the host for display.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InCallContractItem incallContact;

  @NonNull
  public final ClickImageView ivAnswerHold;

  @NonNull
  public final ClickImageView ivHangupAnswer;

  @NonNull
  public final ClickImageView ivOverturn;

  @NonNull
  public final ClickImageView ivReject;

  @NonNull
  public final ClickImageView ivRingPreview;

  @NonNull
  public final ClickImageView ivZoomOut;

  @NonNull
  public final TextView tvHangupAnswer;

  @NonNull
  public final TextView tvHoldAnswer;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvReject;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so bind is the only way to build an instance, and it only calls this after every
   * lookup has returned a non-null view.
   */
  private FragmentCallWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull InCallContractItem incallContact, @NonNull ClickImageView ivAnswerHold,
      @NonNull ClickImageView ivHangupAnswer, @NonNull ClickImageView ivOverturn,
      @NonNull ClickImageView ivReject, @NonNull ClickImageView ivRingPreview,
      @NonNull ClickImageView ivZoomOut, @NonNull TextView tvHangupAnswer,
      @NonNull TextView tvHoldAnswer, @NonNull TextView tvPreview, @NonNull TextView tvReject,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.incallContact = incallContact;
    this.ivAnswerHold = ivAnswerHold;
    this.ivHangupAnswer = ivHangupAnswer;
    this.ivOverturn = ivOverturn;
    this.ivReject = ivReject;
    this.ivRingPreview = ivRingPreview;
    this.ivZoomOut = ivZoomOut;
    this.tvHangupAnswer = tvHangupAnswer;
    this.tvHoldAnswer = tvHoldAnswer;
    this.tvPreview = tvPreview;
    this.tvReject = tvReject;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentCallWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but the parent is still passed so the root's
    // layout params are built for that container. Attaching is done afterwards by hand, so if
    // attachToParent is true while parent is null, the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_call_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallWaitingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step first stores its id in id and then searches below rootView. The first null result
    // skips the remaining lookups and goes to the throw below with that id still set. The order of
    // the steps therefore decides which id is reported when several views are missing.
    missingId: {
      id = R.id.incall_contact;
      InCallContractItem incallContact = ViewBindings.findChildViewById(rootView, id);
      if (incallContact == null) {
        break missingId;
      }

      id = R.id.iv_answer_hold;
      ClickImageView ivAnswerHold = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerHold == null) {
        break missingId;
      }

      id = R.id.iv_hangup_answer;
      ClickImageView ivHangupAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivHangupAnswer == null) {
        break missingId;
      }

      id = R.id.iv_overturn;
      ClickImageView ivOverturn = ViewBindings.findChildViewById(rootView, id);
      if (ivOverturn == null) {
        break missingId;
      }

      id = R.id.iv_reject;
      ClickImageView ivReject = ViewBindings.findChildViewById(rootView, id);
      if (ivReject == null) {
        break missingId;
      }

      id = R.id.iv_ring_preview;
      ClickImageView ivRingPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivRingPreview == null) {
        break missingId;
      }

      id = R.id.iv_zoom_out;
      ClickImageView ivZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomOut == null) {
        break missingId;
      }

      id = R.id.tv_hangup_answer;
      TextView tvHangupAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvHangupAnswer == null) {
        break missingId;
      }

      id = R.id.tv_hold_answer;
      TextView tvHoldAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldAnswer == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      TextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Casting here assumes the root view is a ConstraintLayout. A root of another type passes
      // every lookup and then fails with ClassCastException at this point.
      return new FragmentCallWaitingBinding((ConstraintLayout) rootView, incallContact, ivAnswerHold,
          ivHangupAnswer, ivOverturn, ivReject, ivRingPreview, ivZoomOut, tvHangupAnswer,
          tvHoldAnswer, tvPreview, tvReject, videoView);
    }
    // getResourceName turns the int id into its full name. For example, a layout without iv_reject
    // stops at that step, and the message ends with the resource name for id/iv_reject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
