/*
 * Binds the fragment_ring layout, whose ConstraintLayout root carries ten required child views: an
 * InCallContractItem, six ClickImageViews, two TextViews and a VideoView. inflate builds the
 * hierarchy and delegates to bind. bind resolves the children in declaration order and either
 * returns a fully populated binding or throws, naming the first missing id. The root is exposed
 * twice, through getRoot and through the flRingBg field, and both refer to the same object.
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

public final class FragmentRingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so changes made through either reference apply to the one
   * root view.
   */
  @NonNull
  public final ConstraintLayout flRingBg;

  @NonNull
  public final InCallContractItem incallCenterContact;

  @NonNull
  public final ClickImageView ivOverturn;

  @NonNull
  public final ClickImageView ivRingAccept;

  @NonNull
  public final ClickImageView ivRingDecline;

  @NonNull
  public final ClickImageView ivRingPreview;

  @NonNull
  public final ClickImageView ivRingSwitch;

  @NonNull
  public final ClickImageView ivZoomOut;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvSwitchVoice;

  @NonNull
  public final VideoView videoView;

  private FragmentRingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flRingBg, @NonNull InCallContractItem incallCenterContact,
      @NonNull ClickImageView ivOverturn, @NonNull ClickImageView ivRingAccept,
      @NonNull ClickImageView ivRingDecline, @NonNull ClickImageView ivRingPreview,
      @NonNull ClickImageView ivRingSwitch, @NonNull ClickImageView ivZoomOut,
      @NonNull TextView tvPreview, @NonNull TextView tvSwitchVoice, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.flRingBg = flRingBg;
    this.incallCenterContact = incallCenterContact;
    this.ivOverturn = ivOverturn;
    this.ivRingAccept = ivRingAccept;
    this.ivRingDecline = ivRingDecline;
    this.ivRingPreview = ivRingPreview;
    this.ivRingSwitch = ivRingSwitch;
    this.ivZoomOut = ivZoomOut;
    this.tvPreview = tvPreview;
    this.tvSwitchVoice = tvSwitchVoice;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that the inflated root, not parent, comes back.
    // Attaching is then done by hand through addView, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // flRingBg is taken from rootView by cast rather than by lookup, because findChildViewById
    // searches only below the root and would never find the root's own id. The cast throws
    // ClassCastException if the root is not a ConstraintLayout, before any lookup runs.
    missingId: {
      // The root layout itself is the ring background.
      ConstraintLayout flRingBg = (ConstraintLayout) rootView;

      id = R.id.incall_center_contact;
      InCallContractItem incallCenterContact = ViewBindings.findChildViewById(rootView, id);
      if (incallCenterContact == null) {
        break missingId;
      }

      id = R.id.iv_overturn;
      ClickImageView ivOverturn = ViewBindings.findChildViewById(rootView, id);
      if (ivOverturn == null) {
        break missingId;
      }

      id = R.id.iv_ring_accept;
      ClickImageView ivRingAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivRingAccept == null) {
        break missingId;
      }

      id = R.id.iv_ring_decline;
      ClickImageView ivRingDecline = ViewBindings.findChildViewById(rootView, id);
      if (ivRingDecline == null) {
        break missingId;
      }

      id = R.id.iv_ring_preview;
      ClickImageView ivRingPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivRingPreview == null) {
        break missingId;
      }

      id = R.id.iv_ring_switch;
      ClickImageView ivRingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivRingSwitch == null) {
        break missingId;
      }

      id = R.id.iv_zoom_out;
      ClickImageView ivZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomOut == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_switch_voice;
      TextView tvSwitchVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchVoice == null) {
        break missingId;
      }

      id = R.id.video_view;
      // video_view is checked last, so it is reported only when every earlier child was found.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Once all ten lookups are non-null, the constructor receives rootView both as the root and,
      // through flRingBg, as the background field.
      return new FragmentRingBinding((ConstraintLayout) rootView, flRingBg, incallCenterContact,
          ivOverturn, ivRingAccept, ivRingDecline, ivRingPreview, ivRingSwitch, ivZoomOut,
          tvPreview, tvSwitchVoice, videoView);
    }
    // id is the last one assigned before the break. With iv_ring_accept absent, for instance, the
    // incall_center_contact and iv_overturn lookups have passed, and the message names
    // iv_ring_accept in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
