/*
 * Binds R.layout.activity_country_code, a ConstraintLayout root, to a CardView and a
 * VerticalRecyclerView found below it. The inflate overloads create the tree and pass its root to
 * bind. bind checks cv_country_code_list and then rv_country_code_list, returning a populated
 * instance or throwing with the first missing id.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

public final class ActivityCountryCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout; bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCountryCodeList;

  @NonNull
  public final VerticalRecyclerView rvCountryCodeList;

  /**
   * Private, so every instance comes from bind with both child views non-null.
   */
  private ActivityCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvCountryCodeList, @NonNull VerticalRecyclerView rvCountryCodeList) {
    this.rootView = rootView;
    this.cvCountryCodeList = cvCountryCodeList;
    this.rvCountryCodeList = rvCountryCodeList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added to parent only when attachToParent is true, and that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryCodeBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.cv_country_code_list;
      CardView cvCountryCodeList = ViewBindings.findChildViewById(rootView, id);
      if (cvCountryCodeList == null) {
        break missingId;
      }

      id = R.id.rv_country_code_list;
      VerticalRecyclerView rvCountryCodeList = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryCodeList == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ActivityCountryCodeBinding((ConstraintLayout) rootView, cvCountryCodeList,
          rvCountryCodeList);
    }
    // id is the last one tried, so a missing card is reported before the recycler view is ever
    // checked; e.g. with both absent, the message names cv_country_code_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
