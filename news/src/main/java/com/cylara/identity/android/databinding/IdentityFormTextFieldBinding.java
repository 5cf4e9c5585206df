/*
 * Gives typed access to the views of the identity_form_text_field layout: a TextInputEditText, a
 * TextInputLayout and an inline error TextView under a ConstraintLayout root. Inflation goes
 * through bind, which checks that each of the three children exists before building the binding,
 * so no field of a returned instance is null.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cylara.identity.android.R;

public final class IdentityFormTextFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextView inlineError;

  @NonNull
  public final TextInputLayout textInputLayout;

  private IdentityFormTextFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editText, @NonNull TextView inlineError,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.inlineError = inlineError;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFormTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFormTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attaching is left to the next step.
    // That way the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.identity_form_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFormTextFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit_text;
      // The lookup result is cast to TextInputEditText on assignment. A view with this id but of
      // another type raises ClassCastException here rather than reaching the missing-view path.
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.inline_error;
      TextView inlineError = ViewBindings.findChildViewById(rootView, id);
      if (inlineError == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      return new IdentityFormTextFieldBinding((ConstraintLayout) rootView, editText, inlineError,
          textInputLayout);
    }
    // If inline_error is the absent child, id still holds R.id.inline_error at this point, and the
    // message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
