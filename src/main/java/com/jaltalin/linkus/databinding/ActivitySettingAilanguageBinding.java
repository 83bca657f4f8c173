/*
 * Binds the activity_setting_ailanguage layout: a LinearLayout root that must hold a
 * VerticalRecyclerView under the id vrvLanguage. Whether the caller inflates through an inflate
 * overload or passes an existing tree, construction runs through bind. bind yields a binding with
 * vrvLanguage set, or stops with a NullPointerException that names the unresolved id.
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

public final class ActivitySettingAilanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalRecyclerView vrvLanguage;

  private ActivitySettingAilanguageBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalRecyclerView vrvLanguage) {
    this.rootView = rootView;
    this.vrvLanguage = vrvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAilanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAilanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. Only the addView call below attaches it,
    // so bind always gets the LinearLayout root.
    View root = inflater.inflate(R.layout.activity_setting_ailanguage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAilanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vrvLanguage;
      VerticalRecyclerView vrvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vrvLanguage == null) {
        break missingId;
      }

      // The cast requires the layout's outermost element to be a LinearLayout; any other type
      // fails with ClassCastException.
      return new ActivitySettingAilanguageBinding((LinearLayout) rootView, vrvLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
