/*
 * Wraps the message-create layout under a ConstraintLayout root: send-from and send-to cards, two
 * clearable edit texts, an arrow image, a divider view and several title and value text views.
 * inflate inflates the layout and passes the root to bind, which can also be used on a root
 * inflated elsewhere. bind resolves all thirteen children by id in declaration order. The first
 * absent one aborts with a NullPointerException carrying its resource name, so any binding bind
 * returns has every field set. The root itself is cast to ConstraintLayout only after the last
 * lookup.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;

public final class ActivityMessageCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSendTo;

  @NonNull
  public final CardView cvSendFrom;

  @NonNull
  public final CardView cvSendTo;

  /**
   * Looked up by its own id, independently of cvSendTo, so the two cards can be absent or present
   * separately and each is checked on its own.
   */
  @NonNull
  public final CardView cvSendTo2;

  @NonNull
  public final CleanAbleEditText etSendTo;

  /**
   * Resolved by its own id, separately from etSendTo; both must exist for bind to succeed.
   */
  @NonNull
  public final CleanAbleEditText etSendTo2;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Typed as plain View, so any view class carrying the id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvSendFrom;

  @NonNull
  public final TextView tvSendFromTitle;

  @NonNull
  public final TextView tvSendToTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityMessageCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSendTo, @NonNull CardView cvSendFrom, @NonNull CardView cvSendTo,
      @NonNull CardView cvSendTo2, @NonNull CleanAbleEditText etSendTo,
      @NonNull CleanAbleEditText etSendTo2, @NonNull ImageView ivArrow, @NonNull View line,
      @NonNull TextView tvCountryCode, @NonNull TextView tvSendFrom,
      @NonNull TextView tvSendFromTitle, @NonNull TextView tvSendToTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clSendTo = clSendTo;
    this.cvSendFrom = cvSendFrom;
    this.cvSendTo = cvSendTo;
    this.cvSendTo2 = cvSendTo2;
    this.etSendTo = etSendTo;
    this.etSendTo2 = etSendTo2;
    this.ivArrow = ivArrow;
    this.line = line;
    this.tvCountryCode = tvCountryCode;
    this.tvSendFrom = tvSendFrom;
    this.tvSendFromTitle = tvSendFromTitle;
    this.tvSendToTitle = tvSendToTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only feeds layout params to the inflater; attaching happens through addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCreateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step first stores its id, then looks it up and breaks on null, so id always names the
    // view just searched when the block exits early.
    missingId: {
      id = R.id.cl_send_to;
      ConstraintLayout clSendTo = ViewBindings.findChildViewById(rootView, id);
      if (clSendTo == null) {
        break missingId;
      }

      id = R.id.cv_send_from;
      CardView cvSendFrom = ViewBindings.findChildViewById(rootView, id);
      if (cvSendFrom == null) {
        break missingId;
      }

      id = R.id.cv_send_to;
      CardView cvSendTo = ViewBindings.findChildViewById(rootView, id);
      if (cvSendTo == null) {
        break missingId;
      }

      id = R.id.cv_send_to2;
      CardView cvSendTo2 = ViewBindings.findChildViewById(rootView, id);
      if (cvSendTo2 == null) {
        break missingId;
      }

      id = R.id.et_send_to;
      CleanAbleEditText etSendTo = ViewBindings.findChildViewById(rootView, id);
      if (etSendTo == null) {
        break missingId;
      }

      id = R.id.et_send_to2;
      CleanAbleEditText etSendTo2 = ViewBindings.findChildViewById(rootView, id);
      if (etSendTo2 == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.line;
      // With View as the target type this assignment cannot throw ClassCastException; only a
      // missing id breaks out.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_send_from;
      TextView tvSendFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFrom == null) {
        break missingId;
      }

      id = R.id.tv_send_from_title;
      TextView tvSendFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFromTitle == null) {
        break missingId;
      }

      id = R.id.tv_send_to_title;
      TextView tvSendToTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSendToTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this return means all thirteen lookups succeeded; the root cast comes last, so a
      // wrong root type surfaces as ClassCastException rather than as the missing-view error.
      return new ActivityMessageCreateBinding((ConstraintLayout) rootView, clSendTo, cvSendFrom,
          cvSendTo, cvSendTo2, etSendTo, etSendTo2, ivArrow, line, tvCountryCode, tvSendFrom,
          tvSendFromTitle, tvSendToTitle, tvTitle);
    }
    // For example, if cv_send_to2 were absent, id would still hold R.id.cv_send_to2 here, because
    // the lookups after it never ran, and the message would end with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
