/*
 * Binds the multiple codec layout, whose root is a LinearLayout, and gives typed access to one
 * VerticalRecyclerView and two TextViews. The inflate overloads inflate the layout and delegate to
 * bind. bind looks up the three children by id and throws a NullPointerException that names the
 * first one missing.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

/**
 * getRoot narrows the ViewBinding return type to LinearLayout, and each public field is final and
 * non-null once built.
 */
public final class ActivityMultipleCodecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalRecyclerView rv;

  @NonNull
  public final TextView tvAddCodec;

  @NonNull
  public final TextView tvMultipleCodecTitle;

  private ActivityMultipleCodecBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalRecyclerView rv, @NonNull TextView tvAddCodec,
      @NonNull TextView tvMultipleCodecTitle) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvAddCodec = tvAddCodec;
    this.tvMultipleCodecTitle = tvMultipleCodecTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleCodecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleCodecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach set to false so that it returns the layout root, which
    // bind then casts. The root is added to parent afterwards only when asked, and parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_multiple_codec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleCodecBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that, after a break, it still holds the id that failed.
    // With three lookups in order rv, tvAddCodec, tvMultipleCodecTitle, only the first absent one
    // is reported.
    missingId: {
      id = R.id.rv;
      VerticalRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_add_codec;
      TextView tvAddCodec = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCodec == null) {
        break missingId;
      }

      id = R.id.tv_multiple_codec_title;
      TextView tvMultipleCodecTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMultipleCodecTitle == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root is not a LinearLayout, even when all
      // three children were found.
      return new ActivityMultipleCodecBinding((LinearLayout) rootView, rv, tvAddCodec,
          tvMultipleCodecTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the failed id is added to the message, so the exception shows a
    // readable name instead of a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
