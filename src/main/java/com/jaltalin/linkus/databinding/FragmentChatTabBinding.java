/*
 * Binds the chat-tab layout, whose RelativeLayout root holds a divider, a frame container, a title
 * row, a MagicIndicator and a ViewPager2. The inflate overloads build the layout and pass it to
 * bind. bind resolves all five children, or it throws on the first one it can't find.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentChatTabBinding implements ViewBinding {
  /**
   * The root handed back by getRoot, and the view all five children were found under.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentChatTabBinding(@NonNull RelativeLayout rootView, @NonNull View dividerLine,
      @NonNull FrameLayout flContainer, @NonNull LinearLayout llTitle,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.flContainer = flContainer;
    this.llTitle = llTitle;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The root is added to parent only when attachToParent is
    // true, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run divider_line, fl_container, ll_title, magic_indicator, view_pager. id always
    // holds the step being tried, so the failure report names the first absent view in that order.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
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

      // The cast requires a RelativeLayout root, and a wrong root type throws ClassCastException
      // only after all five lookups succeed.
      return new FragmentChatTabBinding((RelativeLayout) rootView, dividerLine, flContainer,
          llTitle, magicIndicator, viewPager);
    }
    // If view_pager alone is missing, the four earlier lookups succeed and the exception message
    // ends with the full resource name for id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
