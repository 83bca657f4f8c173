/*
 * Wraps the inflated file-download layout: a ConstraintLayout root with a progress section, a
 * cancel button, a file-type icon, a progress bar and several status text views. Either inflate
 * overload inflates the layout and passes the result to bind. bind can also be called on a root
 * inflated elsewhere. bind resolves nine children by id in a fixed order and stops at the first
 * one that is absent, throwing a NullPointerException that names it, so a returned binding has
 * every field non-null. The root is cast to ConstraintLayout only once all lookups succeed.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.ClickImageView;

public final class ActivityFileDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final ClickImageView ivCancel;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvFailed;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvProgressTitle;

  private ActivityFileDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProgress, @NonNull ClickImageView ivCancel,
      @NonNull ImageView ivTypeIcon, @NonNull ProgressBar progressBar, @NonNull TextView tvDownload,
      @NonNull TextView tvFailed, @NonNull TextView tvFileInfo, @NonNull TextView tvFileName,
      @NonNull TextView tvProgressTitle) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.ivCancel = ivCancel;
    this.ivTypeIcon = ivTypeIcon;
    this.progressBar = progressBar;
    this.tvDownload = tvDownload;
    this.tvFailed = tvFailed;
    this.tvFileInfo = tvFileInfo;
    this.tvFileName = tvFileName;
    this.tvProgressTitle = tvProgressTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater generate matching layout params while leaving
    // attachment to the addView below.
    View root = inflater.inflate(R.layout.activity_file_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileDownloadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order of the lookups fixes which id the error reports when several views are absent: the
    // earliest in this sequence wins.
    missingId: {
      id = R.id.cl_progress;
      ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ClickImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_type_icon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      // This id is camelCase, unlike the snake_case ids around it, so the R.id constant keeps that
      // spelling and follows any rename in the layout.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_failed;
      TextView tvFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvFailed == null) {
        break missingId;
      }

      id = R.id.tv_file_info;
      TextView tvFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_progress_title;
      TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after every child was found, so a root of the wrong type
      // throws ClassCastException instead of the missing-view error.
      return new ActivityFileDownloadBinding((ConstraintLayout) rootView, clProgress, ivCancel,
          ivTypeIcon, progressBar, tvDownload, tvFailed, tvFileInfo, tvFileName, tvProgressTitle);
    }
    // id still holds the constant of the failed lookup; for example, a missing tv_failed leaves
    // R.id.tv_failed here, because the lookups after it never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
