/*
 * Provides the views of R.layout.layout_floating_window. inflate builds the layout and calls bind.
 * bind looks up the avatar, call timer and video view in that order, then stores them with the
 * CardView root. The first lookup that returns null stops binding and throws with that view's id
 * name.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VideoView;
import com.jaltalin.linkus.widget.AvatarImageView;

/**
 * Holds the views of R.layout.layout_floating_window. The root is a CardView, and videoView is the
 * com.jaltalin.linkus.libs.widget VideoView type, not android.widget.VideoView.
 */
public final class LayoutFloatingWindowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Shares the field name and id civ_incall_avatar with the in-call bindings, but it is looked up
   * here inside the floating-window layout.
   */
  @NonNull
  public final AvatarImageView civIncallAvatar;

  /**
   * A Chronometer, so the displayed call time can be driven with setBase and start.
   */
  @NonNull
  public final Chronometer tvCallTime;

  @NonNull
  public final VideoView videoView;

  /**
   * Called only from bind once all three child views are found.
   */
  private LayoutFloatingWindowBinding(@NonNull CardView rootView,
      @NonNull AvatarImageView civIncallAvatar, @NonNull Chronometer tvCallTime,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.civIncallAvatar = civIncallAvatar;
    this.tvCallTime = tvCallTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the CardView detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_floating_window, parent, false);
    // A true flag here needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingWindowBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Searches civ_incall_avatar, tv_call_time, video_view in order and stops at the first one
    // missing.
    missingId: {
      id = R.id.civ_incall_avatar;
      AvatarImageView civIncallAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civIncallAvatar == null) {
        break missingId;
      }

      id = R.id.tv_call_time;
      Chronometer tvCallTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTime == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The layout's root must be a CardView, or this cast throws ClassCastException.
      return new LayoutFloatingWindowBinding((CardView) rootView, civIncallAvatar, tvCallTime,
          videoView);
    }
    // For example, if the avatar and timer are found but video_view is not, the message ends in
    // ":id/video_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
