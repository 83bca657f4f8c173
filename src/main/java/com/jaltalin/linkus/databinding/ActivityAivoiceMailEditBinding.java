/*
 * Binds R.layout.activity_aivoice_mail_edit, a ConstraintLayout root holding one EditText, into a
 * typed object. inflate builds the tree and passes it to bind, which requires et_content to exist
 * and otherwise throws, naming that id.
 */
package com.jaltalin.linkus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltalin.linkus.R;

public final class ActivityAivoiceMailEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etContent;

  /**
   * Refers to the same object as rootView; bind assigns both from the one root view rather than
   * looking main up by id.
   */
  @NonNull
  public final ConstraintLayout main;

  private ActivityAivoiceMailEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etContent, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAivoiceMailEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAivoiceMailEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent by hand only when attachToParent is true; that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_aivoice_mail_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAivoiceMailEditBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      // Taken straight from the root rather than found by id, so main exists whenever bind gets
      // this far; both casts fail with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivityAivoiceMailEditBinding((ConstraintLayout) rootView, etContent, main);
    }
    // Only et_content can fail, so id here always holds R.id.et_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
