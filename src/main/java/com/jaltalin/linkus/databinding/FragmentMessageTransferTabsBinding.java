/*
 * Holds typed references to the four required children of the fragment_message_transfer_tabs
 * layout, whose root is a LinearLayout. Callers can inflate the layout through either inflate
 * method, both of which end in bind, or pass an already inflated view straight to bind. bind
 * resolves every child once. After that, the public final fields give direct access without
 * further id lookups, and getRoot returns the view to hand back to the host.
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
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentMessageTransferTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lineActionbarDividerToolbar;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentMessageTransferTabsBinding(@NonNull LinearLayout rootView,
      @NonNull View lineActionbarDividerToolbar, @NonNull LinearLayout llTab,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.lineActionbarDividerToolbar = lineActionbarDividerToolbar;
    this.llTab = llTab;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageTransferTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageTransferTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because with attachToRoot true LayoutInflater
    // returns the parent rather than the inflated view, and bind needs the inflated root. Passing
    // parent still lets the root take layout params from it. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_message_transfer_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageTransferTabsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.line_actionbar_divider_toolbar;
      View lineActionbarDividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lineActionbarDividerToolbar == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentMessageTransferTabsBinding((LinearLayout) rootView,
          lineActionbarDividerToolbar, llTab, magicIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
