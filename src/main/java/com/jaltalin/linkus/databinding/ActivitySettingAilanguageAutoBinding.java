/*
 * Binds the activity_setting_ailanguage_auto layout, whose LinearLayout root must contain a
 * VerticalRecyclerView with the id vrvLanguageAuto. Both inflate overloads inflate without
 * attaching, optionally add the root to the parent, and then call bind. bind returns an instance
 * only when that single view is found and otherwise throws a NullPointerException naming the
 * missing id.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

public final class ActivitySettingAilanguageAutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalRecyclerView vrvLanguageAuto;

  private ActivitySettingAilanguageAutoBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalRecyclerView vrvLanguageAuto) {
    this.rootView = rootView;
    this.vrvLanguageAuto = vrvLanguageAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAilanguageAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAilanguageAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False goes to the inflater so that the returned view is the layout root rather than the
    // parent. addView attaches it only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_setting_ailanguage_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAilanguageAutoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vrvLanguageAuto;
      VerticalRecyclerView vrvLanguageAuto = ViewBindings.findChildViewById(rootView, id);
      if (vrvLanguageAuto == null) {
        break missingId;
      }

      return new ActivitySettingAilanguageAutoBinding((LinearLayout) rootView, vrvLanguageAuto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
