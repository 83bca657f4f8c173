/*
 * Holds typed references to the views of the activity_setting_ai_activity layout: three check
 * boxes, two cards, four divider views, three linear layouts and eight text views under a
 * ConstraintLayout root. Callers either inflate the layout through an inflate overload or pass an
 * already inflated tree to bind. Both paths end in bind, which looks up every required id under
 * the root before calling the private constructor. An instance therefore exists only when all
 * twenty child views were found, so its fields need no null checks; the first absent id instead
 * ends binding with a NullPointerException naming it.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class ActivitySettingAiActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field below is assigned once in the constructor and never changed, each
   * holding the view that bind found for the matching id.
   */
  @NonNull
  public final CheckBox cbAiAutomaticCallTranscription;

  @NonNull
  public final CheckBox cbAiAutomaticCallTranscriptionDisplay;

  @NonNull
  public final CheckBox cbAiVoicemailTranscription;

  @NonNull
  public final CardView cvCallTranscription;

  @NonNull
  public final CardView cvVoicemailTranscription;

  /**
   * The four dividers are typed as plain View, so any view class under these ids passes the
   * assignment in bind without a type mismatch.
   */
  @NonNull
  public final View lineDivider1;

  @NonNull
  public final View lineDivider2;

  @NonNull
  public final View lineDivider3;

  @NonNull
  public final View lineDivider4;

  @NonNull
  public final LinearLayout llCallLanguage;

  @NonNull
  public final LinearLayout llVoicemailLanguage;

  @NonNull
  public final LinearLayout llVoicemailLanguageAuto;

  @NonNull
  public final TextView tvAiAutomaticCallTranscription;

  @NonNull
  public final TextView tvAiAutomaticCallTranscriptionDisplay;

  @NonNull
  public final TextView tvAiVoicemailTranscription;

  @NonNull
  public final TextView tvCallLanguage;

  @NonNull
  public final TextView tvCallTranscriptionTip;

  @NonNull
  public final TextView tvVoicemailLanguage;

  @NonNull
  public final TextView tvVoicemailLanguageAuto;

  @NonNull
  public final TextView tvVoicemailTranscriptionTip;

  /**
   * Private so that bind is the only way to build an instance; it only stores views that bind has
   * already checked, and does no lookups of its own.
   */
  private ActivitySettingAiActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbAiAutomaticCallTranscription,
      @NonNull CheckBox cbAiAutomaticCallTranscriptionDisplay,
      @NonNull CheckBox cbAiVoicemailTranscription, @NonNull CardView cvCallTranscription,
      @NonNull CardView cvVoicemailTranscription, @NonNull View lineDivider1,
      @NonNull View lineDivider2, @NonNull View lineDivider3, @NonNull View lineDivider4,
      @NonNull LinearLayout llCallLanguage, @NonNull LinearLayout llVoicemailLanguage,
      @NonNull LinearLayout llVoicemailLanguageAuto,
      @NonNull TextView tvAiAutomaticCallTranscription,
      @NonNull TextView tvAiAutomaticCallTranscriptionDisplay,
      @NonNull TextView tvAiVoicemailTranscription, @NonNull TextView tvCallLanguage,
      @NonNull TextView tvCallTranscriptionTip, @NonNull TextView tvVoicemailLanguage,
      @NonNull TextView tvVoicemailLanguageAuto, @NonNull TextView tvVoicemailTranscriptionTip) {
    this.rootView = rootView;
    this.cbAiAutomaticCallTranscription = cbAiAutomaticCallTranscription;
    this.cbAiAutomaticCallTranscriptionDisplay = cbAiAutomaticCallTranscriptionDisplay;
    this.cbAiVoicemailTranscription = cbAiVoicemailTranscription;
    this.cvCallTranscription = cvCallTranscription;
    this.cvVoicemailTranscription = cvVoicemailTranscription;
    this.lineDivider1 = lineDivider1;
    this.lineDivider2 = lineDivider2;
    this.lineDivider3 = lineDivider3;
    this.lineDivider4 = lineDivider4;
    this.llCallLanguage = llCallLanguage;
    this.llVoicemailLanguage = llVoicemailLanguage;
    this.llVoicemailLanguageAuto = llVoicemailLanguageAuto;
    this.tvAiAutomaticCallTranscription = tvAiAutomaticCallTranscription;
    this.tvAiAutomaticCallTranscriptionDisplay = tvAiAutomaticCallTranscriptionDisplay;
    this.tvAiVoicemailTranscription = tvAiVoicemailTranscription;
    this.tvCallLanguage = tvCallLanguage;
    this.tvCallTranscriptionTip = tvCallTranscriptionTip;
    this.tvVoicemailLanguage = tvVoicemailLanguage;
    this.tvVoicemailLanguageAuto = tvVoicemailLanguageAuto;
    this.tvVoicemailTranscriptionTip = tvVoicemailTranscriptionTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the layout root's own layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static ActivitySettingAiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, even when attachToParent is true: the parent only supplies
    // layout parameters, and attaching is left to addView below so that bind always receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_setting_ai_activity, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAiActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each step sets id, looks the view up under rootView and leaves the block at the first null,
    // so only the first missing id in this order is reported. For example, if the three check
    // boxes, two cards and four dividers resolve but ll_call_language does not, nine lookups
    // succeed, id ends as R.id.ll_call_language and the exception names that entry.
    missingId: {
      id = R.id.cb_ai_automatic_call_transcription;
      CheckBox cbAiAutomaticCallTranscription = ViewBindings.findChildViewById(rootView, id);
      if (cbAiAutomaticCallTranscription == null) {
        break missingId;
      }

      id = R.id.cb_ai_automatic_call_transcription_display;
      CheckBox cbAiAutomaticCallTranscriptionDisplay = ViewBindings.findChildViewById(rootView, id);
      if (cbAiAutomaticCallTranscriptionDisplay == null) {
        break missingId;
      }

      id = R.id.cb_ai_voicemail_transcription;
      CheckBox cbAiVoicemailTranscription = ViewBindings.findChildViewById(rootView, id);
      if (cbAiVoicemailTranscription == null) {
        break missingId;
      }

      id = R.id.cv_call_transcription;
      CardView cvCallTranscription = ViewBindings.findChildViewById(rootView, id);
      if (cvCallTranscription == null) {
        break missingId;
      }

      id = R.id.cv_voicemail_transcription;
      CardView cvVoicemailTranscription = ViewBindings.findChildViewById(rootView, id);
      if (cvVoicemailTranscription == null) {
        break missingId;
      }

      id = R.id.line_Divider1;
      View lineDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider1 == null) {
        break missingId;
      }

      id = R.id.line_Divider2;
      View lineDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider2 == null) {
        break missingId;
      }

      id = R.id.line_Divider3;
      View lineDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider3 == null) {
        break missingId;
      }

      id = R.id.line_Divider4;
      View lineDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider4 == null) {
        break missingId;
      }

      id = R.id.ll_call_language;
      LinearLayout llCallLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llCallLanguage == null) {
        break missingId;
      }

      id = R.id.ll_voicemail_language;
      LinearLayout llVoicemailLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llVoicemailLanguage == null) {
        break missingId;
      }

      id = R.id.ll_voicemail_language_auto;
      LinearLayout llVoicemailLanguageAuto = ViewBindings.findChildViewById(rootView, id);
      if (llVoicemailLanguageAuto == null) {
        break missingId;
      }

      id = R.id.tv_ai_automatic_call_transcription;
      TextView tvAiAutomaticCallTranscription = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAutomaticCallTranscription == null) {
        break missingId;
      }

      id = R.id.tv_ai_automatic_call_transcription_display;
      TextView tvAiAutomaticCallTranscriptionDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAutomaticCallTranscriptionDisplay == null) {
        break missingId;
      }

      id = R.id.tv_ai_voicemail_transcription;
      TextView tvAiVoicemailTranscription = ViewBindings.findChildViewById(rootView, id);
      if (tvAiVoicemailTranscription == null) {
        break missingId;
      }

      id = R.id.tv_call_language;
      TextView tvCallLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvCallLanguage == null) {
        break missingId;
      }

      id = R.id.tv_call_transcription_tip;
      TextView tvCallTranscriptionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTranscriptionTip == null) {
        break missingId;
      }

      id = R.id.tv_voicemail_language;
      TextView tvVoicemailLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicemailLanguage == null) {
        break missingId;
      }

      id = R.id.tv_voicemail_language_auto;
      TextView tvVoicemailLanguageAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicemailLanguageAuto == null) {
        break missingId;
      }

      id = R.id.tv_voicemail_transcription_tip;
      TextView tvVoicemailTranscriptionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicemailTranscriptionTip == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivitySettingAiActivityBinding((ConstraintLayout) rootView,
          cbAiAutomaticCallTranscription, cbAiAutomaticCallTranscriptionDisplay,
          cbAiVoicemailTranscription, cvCallTranscription, cvVoicemailTranscription, lineDivider1,
          lineDivider2, lineDivider3, lineDivider4, llCallLanguage, llVoicemailLanguage,
          llVoicemailLanguageAuto, tvAiAutomaticCallTranscription,
          tvAiAutomaticCallTranscriptionDisplay, tvAiVoicemailTranscription, tvCallLanguage,
          tvCallTranscriptionTip, tvVoicemailLanguage, tvVoicemailLanguageAuto,
          tvVoicemailTranscriptionTip);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is readable
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
