/*
 * Binds the network tips layout, whose root is a RelativeLayout, and exposes its one RecyclerView.
 * The inflate overloads inflate the layout and delegate to bind. bind finds the RecyclerView by id
 * among the root's descendants and throws a NullPointerException naming the id if it is absent.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class ActivityNetworkTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is typed as the plain RecyclerView, so any RecyclerView subclass with this id is
   * accepted by the lookup.
   */
  @NonNull
  public final RecyclerView rvNetworkTip;

  private ActivityNetworkTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvNetworkTip) {
    this.rootView = rootView;
    this.rvNetworkTip = rvNetworkTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach set to false so that it returns the RelativeLayout root
    // instead of the parent. When attaching is requested, the root is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_network_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the lookup fails, the code breaks out of the block with id still holding
    // R.id.rv_network_tip, and that id becomes the error message.
    missingId: {
      id = R.id.rv_network_tip;
      RecyclerView rvNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (rvNetworkTip == null) {
        break missingId;
      }

      return new ActivityNetworkTipsBinding((RelativeLayout) rootView, rvNetworkTip);
    }
    // The resource name of the failed id is put in the message, so the exception names the missing
    // view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
