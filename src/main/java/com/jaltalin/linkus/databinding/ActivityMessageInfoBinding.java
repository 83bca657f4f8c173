/*
 * Keeps typed references to the views of the message info layout, whose root is a
 * SmoothRefreshLayout, so callers can reach each view without looking it up again. Both inflate
 * overloads inflate the layout and hand its root to bind, and bind can also be called directly on
 * a root that is already inflated. bind looks up each required child by resource id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. The resulting object
 * does not change: every view reference is final and is set once in the private constructor.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.widget.AvatarImageView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Implementing ViewBinding lets code that accepts any binding call getRoot, which this class
 * narrows to return a SmoothRefreshLayout.
 */
public final class ActivityMessageInfoBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot, and bind casts it rather than looking
   * it up.
   */
  @NonNull
  private final SmoothRefreshLayout rootView;

  /**
   * Each public view field below is non-null once an instance exists, because bind calls the
   * constructor only after every lookup has succeeded.
   */
  @NonNull
  public final CheckBox cbMessageArchive;

  @NonNull
  public final CheckBox cbMuteNotification;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ConstraintLayout clPreChatPhone;

  @NonNull
  public final CardView cvBottom;

  @NonNull
  public final CardView cvCenter;

  @NonNull
  public final CardView cvFifth;

  @NonNull
  public final CardView cvFourth;

  @NonNull
  public final CardView cvThird;

  @NonNull
  public final CardView cvTop;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final AvatarImageView ivPhoto;

  @NonNull
  public final LinearLayout llDealtWith;

  @NonNull
  public final LinearLayout llPreChatEmail;

  @NonNull
  public final LinearLayout llPreChatName;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final VerticalRecyclerView rvSessionDetail;

  @NonNull
  public final ScrollView sl;

  @NonNull
  public final TextView tvAdd2contacts;

  @NonNull
  public final TextView tvDealtWith;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPreChatEmail;

  @NonNull
  public final TextView tvPreChatEmailValue;

  @NonNull
  public final TextView tvPreChatForm;

  @NonNull
  public final TextView tvPreChatName;

  @NonNull
  public final TextView tvPreChatNameValue;

  @NonNull
  public final TextView tvPreChatPhone;

  @NonNull
  public final TextView tvPreChatPhoneValue;

  @NonNull
  public final TextView tvSessionInformation;

  @NonNull
  public final TextView tvTransfer;

  /**
   * The constructor is private so that instances come only from bind, which has already rejected
   * missing views. It does no checks of its own and only stores each reference.
   */
  private ActivityMessageInfoBinding(@NonNull SmoothRefreshLayout rootView,
      @NonNull CheckBox cbMessageArchive, @NonNull CheckBox cbMuteNotification,
      @NonNull ConstraintLayout cl, @NonNull ConstraintLayout clPreChatPhone,
      @NonNull CardView cvBottom, @NonNull CardView cvCenter, @NonNull CardView cvFifth,
      @NonNull CardView cvFourth, @NonNull CardView cvThird, @NonNull CardView cvTop,
      @NonNull ImageView ivArrow, @NonNull AvatarImageView ivPhoto,
      @NonNull LinearLayout llDealtWith, @NonNull LinearLayout llPreChatEmail,
      @NonNull LinearLayout llPreChatName, @NonNull LinearLayout llTop,
      @NonNull VerticalRecyclerView rvSessionDetail, @NonNull ScrollView sl,
      @NonNull TextView tvAdd2contacts, @NonNull TextView tvDealtWith, @NonNull TextView tvName,
      @NonNull TextView tvPreChatEmail, @NonNull TextView tvPreChatEmailValue,
      @NonNull TextView tvPreChatForm, @NonNull TextView tvPreChatName,
      @NonNull TextView tvPreChatNameValue, @NonNull TextView tvPreChatPhone,
      @NonNull TextView tvPreChatPhoneValue, @NonNull TextView tvSessionInformation,
      @NonNull TextView tvTransfer) {
    this.rootView = rootView;
    this.cbMessageArchive = cbMessageArchive;
    this.cbMuteNotification = cbMuteNotification;
    this.cl = cl;
    this.clPreChatPhone = clPreChatPhone;
    this.cvBottom = cvBottom;
    this.cvCenter = cvCenter;
    this.cvFifth = cvFifth;
    this.cvFourth = cvFourth;
    this.cvThird = cvThird;
    this.cvTop = cvTop;
    this.ivArrow = ivArrow;
    this.ivPhoto = ivPhoto;
    this.llDealtWith = llDealtWith;
    this.llPreChatEmail = llPreChatEmail;
    this.llPreChatName = llPreChatName;
    this.llTop = llTop;
    this.rvSessionDetail = rvSessionDetail;
    this.sl = sl;
    this.tvAdd2contacts = tvAdd2contacts;
    this.tvDealtWith = tvDealtWith;
    this.tvName = tvName;
    this.tvPreChatEmail = tvPreChatEmail;
    this.tvPreChatEmailValue = tvPreChatEmailValue;
    this.tvPreChatForm = tvPreChatForm;
    this.tvPreChatName = tvPreChatName;
    this.tvPreChatNameValue = tvPreChatNameValue;
    this.tvPreChatPhone = tvPreChatPhone;
    this.tvPreChatPhoneValue = tvPreChatPhoneValue;
    this.tvSessionInformation = tvSessionInformation;
    this.tvTransfer = tvTransfer;
  }

  @Override
  @NonNull
  public SmoothRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container type to build layout params for the root, so
   * the root's layout attributes apply only once a caller adds it with params of its own.
   */
  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is then added through
   * parent.addView, so null with true throws a NullPointerException.
   */
  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false so that it returns the layout's own
    // root and not the parent. Passing parent still lets it build the root's layout params for
    // that parent type.
    View root = inflater.inflate(R.layout.activity_message_info, parent, false);
    if (attachToParent) {
      // Adding the root after inflation keeps root pointing at the layout root, which bind needs
      // in order to cast it to SmoothRefreshLayout.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any inflated view can be passed in, but a root that is not a SmoothRefreshLayout gets through
   * every lookup and then fails with a ClassCastException at the final cast.
   */
  @NonNull
  public static ActivityMessageInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labeled block so that after a break the code below still knows
    // which lookup failed. Each step writes id before its lookup, so id always holds the id of the
    // last view tried.
    missingId: {
      id = R.id.cb_message_archive;
      // findChildViewById searches the descendants of rootView, not rootView itself. A null result
      // makes the code break out of the block, which skips the return and leads to the exception.
      CheckBox cbMessageArchive = ViewBindings.findChildViewById(rootView, id);
      if (cbMessageArchive == null) {
        break missingId;
      }

      id = R.id.cb_mute_notification;
      CheckBox cbMuteNotification = ViewBindings.findChildViewById(rootView, id);
      if (cbMuteNotification == null) {
        break missingId;
      }

      // Only the first missing view in this order is reported. For example, if both cl and sl were
      // absent, the break here leaves id as R.id.cl and the sl lookup never runs.
      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.cl_pre_chat_phone;
      ConstraintLayout clPreChatPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPreChatPhone == null) {
        break missingId;
      }

      id = R.id.cv_bottom;
      CardView cvBottom = ViewBindings.findChildViewById(rootView, id);
      if (cvBottom == null) {
        break missingId;
      }

      id = R.id.cv_center;
      CardView cvCenter = ViewBindings.findChildViewById(rootView, id);
      if (cvCenter == null) {
        break missingId;
      }

      id = R.id.cv_fifth;
      CardView cvFifth = ViewBindings.findChildViewById(rootView, id);
      if (cvFifth == null) {
        break missingId;
      }

      id = R.id.cv_fourth;
      CardView cvFourth = ViewBindings.findChildViewById(rootView, id);
      if (cvFourth == null) {
        break missingId;
      }

      id = R.id.cv_third;
      CardView cvThird = ViewBindings.findChildViewById(rootView, id);
      if (cvThird == null) {
        break missingId;
      }

      id = R.id.cv_top;
      CardView cvTop = ViewBindings.findChildViewById(rootView, id);
      if (cvTop == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      // The type of the result comes from the assignment, so the view with this id must really be
      // an AvatarImageView. Any other class throws a ClassCastException here instead of the
      // missing-view error.
      AvatarImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_dealt_with;
      LinearLayout llDealtWith = ViewBindings.findChildViewById(rootView, id);
      if (llDealtWith == null) {
        break missingId;
      }

      id = R.id.ll_pre_chat_email;
      LinearLayout llPreChatEmail = ViewBindings.findChildViewById(rootView, id);
      if (llPreChatEmail == null) {
        break missingId;
      }

      id = R.id.ll_pre_chat_name;
      LinearLayout llPreChatName = ViewBindings.findChildViewById(rootView, id);
      if (llPreChatName == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rv_session_detail;
      VerticalRecyclerView rvSessionDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvSessionDetail == null) {
        break missingId;
      }

      id = R.id.sl;
      ScrollView sl = ViewBindings.findChildViewById(rootView, id);
      if (sl == null) {
        break missingId;
      }

      id = R.id.tv_add2contacts;
      TextView tvAdd2contacts = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd2contacts == null) {
        break missingId;
      }

      id = R.id.tv_dealt_with;
      TextView tvDealtWith = ViewBindings.findChildViewById(rootView, id);
      if (tvDealtWith == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pre_chat_email;
      TextView tvPreChatEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvPreChatEmail == null) {
        break missingId;
      }

      id = R.id.tv_pre_chat_email_value;
      TextView tvPreChatEmailValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPreChatEmailValue == null) {
        break missingId;
      }

      id = R.id.tv_pre_chat_form;
      TextView tvPreChatForm = ViewBindings.findChildViewById(rootView, id);
      if (tvPreChatForm == null) {
        break missingId;
      }

      id = R.id.tv_pre_chat_name;
      TextView tvPreChatName = ViewBindings.findChildViewById(rootView, id);
      if (tvPreChatName == null) {
        break missingId;
      }

      id = R.id.tv_pre_chat_name_value;
      TextView tvPreChatNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPreChatNameValue == null) {
        break missingId;
      }

      id = R.id.tv_pre_chat_phone;
      TextView tvPreChatPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPreChatPhone == null) {
        break missingId;
      }

      id = R.id.tv_pre_chat_phone_value;
      TextView tvPreChatPhoneValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPreChatPhoneValue == null) {
        break missingId;
      }

      id = R.id.tv_session_information;
      TextView tvSessionInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionInformation == null) {
        break missingId;
      }

      id = R.id.tv_transfer;
      TextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      // This point is reached only when all 30 child lookups have returned non-null, and the
      // constructor takes the arguments in the same order as its fields.
      return new ActivityMessageInfoBinding((SmoothRefreshLayout) rootView, cbMessageArchive,
          cbMuteNotification, cl, clPreChatPhone, cvBottom, cvCenter, cvFifth, cvFourth, cvThird,
          cvTop, ivArrow, ivPhoto, llDealtWith, llPreChatEmail, llPreChatName, llTop,
          rvSessionDetail, sl, tvAdd2contacts, tvDealtWith, tvName, tvPreChatEmail,
          tvPreChatEmailValue, tvPreChatForm, tvPreChatName, tvPreChatNameValue, tvPreChatPhone,
          tvPreChatPhoneValue, tvSessionInformation, tvTransfer);
    }
    // Turns the numeric id into its resource name, for example "com.jaltalin.linkus:id/cl", so the
    // message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, never by returning null, so a caller that wants to
    // recover has to catch the NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
