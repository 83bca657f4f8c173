/*
 * Binds R.layout.activity_about to typed fields. The inflate methods build the view tree and hand
 * its root to bind. bind finds the seven named children and stores them in one immutable instance.
 * Callers reach those views through the public fields and use getRoot to place the tree. bind
 * either returns a fully populated object or throws, so no field is ever null.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.libs.widget.DividerTextView;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; a layout whose root is any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutAppVersionTv;

  @NonNull
  public final DividerTextView aboutBtnCheckoutUpdate;

  @NonNull
  public final AppCompatTextView aboutBtnPolicy;

  @NonNull
  public final DividerTextView aboutBtnServicePolicy;

  @NonNull
  public final ImageView aboutIvLogo;

  @NonNull
  public final BadgeView badgeUpdate;

  @NonNull
  public final TextView tvCopyright;

  /**
   * Private, so bind is the only way in, and it passes only views it has already checked against
   * null.
   */
  private ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutAppVersionTv, @NonNull DividerTextView aboutBtnCheckoutUpdate,
      @NonNull AppCompatTextView aboutBtnPolicy, @NonNull DividerTextView aboutBtnServicePolicy,
      @NonNull ImageView aboutIvLogo, @NonNull BadgeView badgeUpdate,
      @NonNull TextView tvCopyright) {
    this.rootView = rootView;
    this.aboutAppVersionTv = aboutAppVersionTv;
    this.aboutBtnCheckoutUpdate = aboutBtnCheckoutUpdate;
    this.aboutBtnPolicy = aboutBtnPolicy;
    this.aboutBtnServicePolicy = aboutBtnServicePolicy;
    this.aboutIvLogo = aboutIvLogo;
    this.badgeUpdate = badgeUpdate;
    this.tvCopyright = tvCopyright;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is left detached and its layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so inflate returns the
    // layout root itself rather than the parent; a non-null parent still lets the root's layout
    // params be built for that parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.about_app_version_tv;
      TextView aboutAppVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppVersionTv == null) {
        break missingId;
      }

      id = R.id.about_btn_checkout_update;
      DividerTextView aboutBtnCheckoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtnCheckoutUpdate == null) {
        break missingId;
      }

      id = R.id.about_btn_policy;
      AppCompatTextView aboutBtnPolicy = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtnPolicy == null) {
        break missingId;
      }

      id = R.id.about_btn_service_policy;
      DividerTextView aboutBtnServicePolicy = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtnServicePolicy == null) {
        break missingId;
      }

      id = R.id.about_iv_logo;
      ImageView aboutIvLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutIvLogo == null) {
        break missingId;
      }

      id = R.id.badge_update;
      BadgeView badgeUpdate = ViewBindings.findChildViewById(rootView, id);
      if (badgeUpdate == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view; the root itself is not searched for,
      // just cast.
      return new ActivityAboutBinding((ConstraintLayout) rootView, aboutAppVersionTv,
          aboutBtnCheckoutUpdate, aboutBtnPolicy, aboutBtnServicePolicy, aboutIvLogo, badgeUpdate,
          tvCopyright);
    }
    // id still holds the last id tried, which is the one that failed; e.g. if tv_copyright is
    // absent, the message ends with a resource name of the form "package:id/tv_copyright".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
