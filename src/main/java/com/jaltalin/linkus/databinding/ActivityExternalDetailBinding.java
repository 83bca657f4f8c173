/*
 * Wraps the inflated external-detail layout: a ConstraintLayout root holding an avatar, call and
 * message buttons, a content LinearLayout and three text views, each exposed as a public final
 * field. Both inflate overloads inflate the layout and hand it to bind, which also works on a root
 * inflated elsewhere. bind casts the root first and then resolves seven children by id, one after
 * another. The binding is built only if all seven are found. Otherwise a NullPointerException
 * names the first id that was missing.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.widget.AvatarImageView;

public final class ActivityExternalDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root itself rather than
   * looking it up.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ClickImageView ivCall;

  @NonNull
  public final ClickImageView ivMessage;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvAdd2contacts;

  @NonNull
  public final TextView tvExternalNumber;

  @NonNull
  public final TextView tvNumber;

  private ActivityExternalDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull AvatarImageView ivAvatar,
      @NonNull ClickImageView ivCall, @NonNull ClickImageView ivMessage,
      @NonNull LinearLayout llContent, @NonNull TextView tvAdd2contacts,
      @NonNull TextView tvExternalNumber, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivAvatar = ivAvatar;
    this.ivCall = ivCall;
    this.ivMessage = ivMessage;
    this.llContent = llContent;
    this.tvAdd2contacts = tvAdd2contacts;
    this.tvExternalNumber = tvExternalNumber;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExternalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExternalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached by the addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_external_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExternalDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before any id is
      // searched.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_avatar;
      // findChildViewById is generic, so this assignment carries the cast. A view with this id but
      // of another class throws ClassCastException rather than breaking to the error path.
      AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_call;
      ClickImageView ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ClickImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_add2contacts;
      TextView tvAdd2contacts = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd2contacts == null) {
        break missingId;
      }

      id = R.id.tv_external_number;
      TextView tvExternalNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvExternalNumber == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Reaching this line means none of the seven lookups returned null, so every field of the
      // new binding is non-null.
      return new ActivityExternalDetailBinding((ConstraintLayout) rootView, clRoot, ivAvatar, ivCall,
          ivMessage, llContent, tvAdd2contacts, tvExternalNumber, tvNumber);
    }
    // Reached only through a break, while id still holds the lookup that returned null.
    // getResourceName gives the fully qualified package:type/entry name, so a missing tv_number is
    // named with that qualified form in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
