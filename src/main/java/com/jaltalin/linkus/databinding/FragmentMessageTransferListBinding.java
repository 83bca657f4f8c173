/*
 * Binds the fragment_message_transfer_list layout, whose root must be a ConstraintLayout, exposing
 * its side bar, side-bar tip, content and search toolbar layouts and the vertical list. inflate
 * builds the tree without attaching it, adds it to the parent only on request, then calls bind.
 * bind looks the five children up in a fixed order and stops at the first missing one.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.QuickSideBarTipsView;
import com.jaltalin.linkus.libs.widget.alphalistview.SideBar;

public final class FragmentMessageTransferListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SideBar alphaSb;

  @NonNull
  public final QuickSideBarTipsView alphaSideTip;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llSearchToolbar;

  @NonNull
  public final VerticalRecyclerView rv;

  private FragmentMessageTransferListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SideBar alphaSb, @NonNull QuickSideBarTipsView alphaSideTip,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llSearchToolbar,
      @NonNull VerticalRecyclerView rv) {
    this.rootView = rootView;
    this.alphaSb = alphaSb;
    this.alphaSideTip = alphaSideTip;
    this.llContent = llContent;
    this.llSearchToolbar = llSearchToolbar;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageTransferListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageTransferListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here would make inflate return the parent, so the layout is inflated unattached
    // and added below when asked.
    View root = inflater.inflate(R.layout.fragment_message_transfer_list, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageTransferListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Order matters for errors: if ll_content is absent, alpha_sb and alpha_side_tip are found,
      // id is left at ll_content, the exception names it, and ll_search_toolbar and rv are never
      // checked.
      id = R.id.alpha_sb;
      SideBar alphaSb = ViewBindings.findChildViewById(rootView, id);
      if (alphaSb == null) {
        break missingId;
      }

      id = R.id.alpha_side_tip;
      QuickSideBarTipsView alphaSideTip = ViewBindings.findChildViewById(rootView, id);
      if (alphaSideTip == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_search_toolbar;
      LinearLayout llSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchToolbar == null) {
        break missingId;
      }

      id = R.id.rv;
      VerticalRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new FragmentMessageTransferListBinding((ConstraintLayout) rootView, alphaSb,
          alphaSideTip, llContent, llSearchToolbar, rv);
    }
    // Only the first missing id is reported, even if more are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
