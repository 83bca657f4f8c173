/*
 * Gives typed access to the activity_setting_theme layout: a LinearLayout root holding a
 * system-default check box, a ConstraintLayout for manual mode, a card, a VerticalRecyclerView and
 * three text views. inflate produces the tree and passes it to bind. bind checks the seven ids in
 * turn and constructs the binding only when every one resolves, so each public field is non-null
 * afterwards. The first unresolved id stops the lookups and is reported by its resource name in a
 * NullPointerException.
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
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

public final class ActivitySettingThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSettingSystemDefault;

  @NonNull
  public final ConstraintLayout clManualMode;

  @NonNull
  public final CardView cvMode;

  /**
   * Because the field has the project's VerticalRecyclerView type, the rv_mode element must be
   * that class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final VerticalRecyclerView rvMode;

  @NonNull
  public final TextView tvManualMode;

  @NonNull
  public final TextView tvSettingSystemDefaultDesc;

  @NonNull
  public final TextView tvSystemDefault;

  private ActivitySettingThemeBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbSettingSystemDefault, @NonNull ConstraintLayout clManualMode,
      @NonNull CardView cvMode, @NonNull VerticalRecyclerView rvMode,
      @NonNull TextView tvManualMode, @NonNull TextView tvSettingSystemDefaultDesc,
      @NonNull TextView tvSystemDefault) {
    this.rootView = rootView;
    this.cbSettingSystemDefault = cbSettingSystemDefault;
    this.clManualMode = clManualMode;
    this.cvMode = cvMode;
    this.rvMode = rvMode;
    this.tvManualMode = tvManualMode;
    this.tvSettingSystemDefaultDesc = tvSettingSystemDefaultDesc;
    this.tvSystemDefault = tvSystemDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the LinearLayout root; a given parent still supplies
    // the layout parameters.
    View root = inflater.inflate(R.layout.activity_setting_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingThemeBinding bind(@NonNull View rootView) {
    // Each lookup records its id before searching. If, say, rv_mode is missing, the first three
    // lookups succeed, id is left as R.id.rv_mode and the message names that entry.
    int id;
    missingId: {
      id = R.id.cb_setting_system_default;
      CheckBox cbSettingSystemDefault = ViewBindings.findChildViewById(rootView, id);
      if (cbSettingSystemDefault == null) {
        break missingId;
      }

      id = R.id.cl_manual_mode;
      ConstraintLayout clManualMode = ViewBindings.findChildViewById(rootView, id);
      if (clManualMode == null) {
        break missingId;
      }

      id = R.id.cv_mode;
      CardView cvMode = ViewBindings.findChildViewById(rootView, id);
      if (cvMode == null) {
        break missingId;
      }

      id = R.id.rv_mode;
      VerticalRecyclerView rvMode = ViewBindings.findChildViewById(rootView, id);
      if (rvMode == null) {
        break missingId;
      }

      id = R.id.tv_manual_mode;
      TextView tvManualMode = ViewBindings.findChildViewById(rootView, id);
      if (tvManualMode == null) {
        break missingId;
      }

      id = R.id.tv_setting_system_default_desc;
      TextView tvSettingSystemDefaultDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingSystemDefaultDesc == null) {
        break missingId;
      }

      id = R.id.tv_system_default;
      TextView tvSystemDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemDefault == null) {
        break missingId;
      }

      // Runs only after all seven views were found; the cast assumes the layout root is a
      // LinearLayout.
      return new ActivitySettingThemeBinding((LinearLayout) rootView, cbSettingSystemDefault,
          clManualMode, cvMode, rvMode, tvManualMode, tvSettingSystemDefaultDesc, tvSystemDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
