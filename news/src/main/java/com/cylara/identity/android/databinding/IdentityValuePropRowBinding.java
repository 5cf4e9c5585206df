/*
 * Binds the value prop row layout, a ConstraintLayout with an AppCompatImageView and an
 * AppCompatTextView, to typed fields. The inflate overloads forward to bind, which checks the
 * image id and then the text id. It creates the binding only when both are present and otherwise
 * throws naming the first missing id.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;

public final class IdentityValuePropRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView valuePropImage;

  @NonNull
  public final AppCompatTextView valuePropText;

  private IdentityValuePropRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView valuePropImage, @NonNull AppCompatTextView valuePropText) {
    this.rootView = rootView;
    this.valuePropImage = valuePropImage;
    this.valuePropText = valuePropText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityValuePropRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityValuePropRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; passing the parent only lets the root's XML layout
    // params be built for it.
    View root = inflater.inflate(R.layout.identity_value_prop_row, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityValuePropRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.value_prop_image;
      AppCompatImageView valuePropImage = ViewBindings.findChildViewById(rootView, id);
      if (valuePropImage == null) {
        break missingId;
      }

      id = R.id.value_prop_text;
      AppCompatTextView valuePropText = ViewBindings.findChildViewById(rootView, id);
      if (valuePropText == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast to succeed.
      return new IdentityValuePropRowBinding((ConstraintLayout) rootView, valuePropImage,
          valuePropText);
    }
    // For example, a row whose value_prop_image is found but whose value_prop_text is missing
    // throws with value_prop_text in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
