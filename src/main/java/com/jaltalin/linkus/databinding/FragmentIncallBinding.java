/*
 * Binds the in-call screen's layout, a ConstraintLayout root with two VideoView surfaces, three
 * InCallContractItem views, a button grid, several ClickImageView controls, a call switch row and
 * a Chronometer. The inflate overloads build the layout and pass it to bind. bind resolves
 * seventeen children by id and reuses the root itself as an eighteenth field. Every lookup must
 * succeed for a binding to be returned. Otherwise it throws naming the first id in lookup order
 * that was not found.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.InCallContractItem;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.DividerGridView;
import com.jaltalin.linkus.libs.widget.VideoView;
import com.jaltalin.linkus.widget.AvatarImageView;

public final class FragmentIncallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView civSwitchAvatar;

  @NonNull
  public final VideoView flFull;

  /**
   * Not looked up by id: bind fills this with the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout flRingBg;

  @NonNull
  public final VideoView flSmall;

  @NonNull
  public final DividerGridView incallBtnGv;

  @NonNull
  public final InCallContractItem incallCenterContact;

  @NonNull
  public final InCallContractItem incallContactVideo;

  @NonNull
  public final InCallContractItem incallHoldContact;

  @NonNull
  public final ClickImageView ivCallsManager;

  @NonNull
  public final ClickImageView ivOverturn;

  @NonNull
  public final ClickImageView ivReportCallQuality;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ClickImageView ivZoomOut;

  @NonNull
  public final ConstraintLayout layoutIncall;

  @NonNull
  public final LinearLayout llSwitch;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final Chronometer tvIncallTime;

  @NonNull
  public final TextView tvSwitchCallName;

  /**
   * Private, so bind is the only way to build an instance. It receives rootView twice, once as the
   * root and once as flRingBg.
   */
  private FragmentIncallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView civSwitchAvatar, @NonNull VideoView flFull,
      @NonNull ConstraintLayout flRingBg, @NonNull VideoView flSmall,
      @NonNull DividerGridView incallBtnGv, @NonNull InCallContractItem incallCenterContact,
      @NonNull InCallContractItem incallContactVideo,
      @NonNull InCallContractItem incallHoldContact, @NonNull ClickImageView ivCallsManager,
      @NonNull ClickImageView ivOverturn, @NonNull ClickImageView ivReportCallQuality,
      @NonNull ImageView ivTop, @NonNull ClickImageView ivZoomOut,
      @NonNull ConstraintLayout layoutIncall, @NonNull LinearLayout llSwitch,
      @NonNull RelativeLayout rl, @NonNull Chronometer tvIncallTime,
      @NonNull TextView tvSwitchCallName) {
    this.rootView = rootView;
    this.civSwitchAvatar = civSwitchAvatar;
    this.flFull = flFull;
    this.flRingBg = flRingBg;
    this.flSmall = flSmall;
    this.incallBtnGv = incallBtnGv;
    this.incallCenterContact = incallCenterContact;
    this.incallContactVideo = incallContactVideo;
    this.incallHoldContact = incallHoldContact;
    this.ivCallsManager = ivCallsManager;
    this.ivOverturn = ivOverturn;
    this.ivReportCallQuality = ivReportCallQuality;
    this.ivTop = ivTop;
    this.ivZoomOut = ivZoomOut;
    this.layoutIncall = layoutIncall;
    this.llSwitch = llSwitch;
    this.rl = rl;
    this.tvIncallTime = tvIncallTime;
    this.tvSwitchCallName = tvSwitchCallName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets the root's layout params. The root is attached in the next
    // step, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_incall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups go in field order, and id is set before each search so the exception names the
    // step that failed. A missing view skips every later lookup, including the root cast for
    // flRingBg when the failure comes before it.
    missingId: {
      id = R.id.civ_switch_avatar;
      AvatarImageView civSwitchAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civSwitchAvatar == null) {
        break missingId;
      }

      id = R.id.fl_full;
      VideoView flFull = ViewBindings.findChildViewById(rootView, id);
      if (flFull == null) {
        break missingId;
      }

      // This cast runs only after civ_switch_avatar and fl_full are found. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, before the remaining fifteen
      // lookups run. No id is checked for this field, so a missing fl_ring_bg id can never trigger
      // the exception.
      ConstraintLayout flRingBg = (ConstraintLayout) rootView;

      id = R.id.fl_small;
      VideoView flSmall = ViewBindings.findChildViewById(rootView, id);
      if (flSmall == null) {
        break missingId;
      }

      id = R.id.incall_btn_gv;
      DividerGridView incallBtnGv = ViewBindings.findChildViewById(rootView, id);
      if (incallBtnGv == null) {
        break missingId;
      }

      id = R.id.incall_center_contact;
      InCallContractItem incallCenterContact = ViewBindings.findChildViewById(rootView, id);
      if (incallCenterContact == null) {
        break missingId;
      }

      id = R.id.incall_contact_video;
      InCallContractItem incallContactVideo = ViewBindings.findChildViewById(rootView, id);
      if (incallContactVideo == null) {
        break missingId;
      }

      id = R.id.incall_hold_contact;
      InCallContractItem incallHoldContact = ViewBindings.findChildViewById(rootView, id);
      if (incallHoldContact == null) {
        break missingId;
      }

      id = R.id.iv_calls_manager;
      ClickImageView ivCallsManager = ViewBindings.findChildViewById(rootView, id);
      if (ivCallsManager == null) {
        break missingId;
      }

      id = R.id.iv_overturn;
      ClickImageView ivOverturn = ViewBindings.findChildViewById(rootView, id);
      if (ivOverturn == null) {
        break missingId;
      }

      id = R.id.iv_report_call_quality;
      ClickImageView ivReportCallQuality = ViewBindings.findChildViewById(rootView, id);
      if (ivReportCallQuality == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.iv_zoom_out;
      ClickImageView ivZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomOut == null) {
        break missingId;
      }

      // A second ConstraintLayout, separate from the root, that must exist somewhere below it.
      id = R.id.layout_incall;
      ConstraintLayout layoutIncall = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncall == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_incall_time;
      Chronometer tvIncallTime = ViewBindings.findChildViewById(rootView, id);
      if (tvIncallTime == null) {
        break missingId;
      }

      id = R.id.tv_switch_call_name;
      TextView tvSwitchCallName = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchCallName == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument. By this point the earlier cast at
      // flRingBg has already checked its type, so this cast cannot fail.
      return new FragmentIncallBinding((ConstraintLayout) rootView, civSwitchAvatar, flFull,
          flRingBg, flSmall, incallBtnGv, incallCenterContact, incallContactVideo, incallHoldContact,
          ivCallsManager, ivOverturn, ivReportCallQuality, ivTop, ivZoomOut, layoutIncall, llSwitch,
          rl, tvIncallTime, tvSwitchCallName);
    }
    // For example, if iv_top is absent while the views before it exist, the message ends with the
    // resource name for id/iv_top, and layout_incall and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
