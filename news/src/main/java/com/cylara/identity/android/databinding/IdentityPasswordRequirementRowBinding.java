/*
 * Binds the password requirement row layout, a ConstraintLayout with one AppCompatImageView and
 * one AppCompatTextView, to typed fields. Inflation goes through bind, which checks the image id
 * first and then the text id. If either lookup comes back null, bind throws before any instance
 * exists, so a returned binding always has both views.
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

public final class IdentityPasswordRequirementRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView requirementImage;

  @NonNull
  public final AppCompatTextView requirementText;

  private IdentityPasswordRequirementRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView requirementImage, @NonNull AppCompatTextView requirementText) {
    this.rootView = rootView;
    this.requirementImage = requirementImage;
    this.requirementText = requirementText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityPasswordRequirementRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityPasswordRequirementRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still supplying parent lets the inflater size the root for that
    // parent without adding it; the add happens on the next lines.
    View root = inflater.inflate(R.layout.identity_password_requirement_row, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityPasswordRequirementRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.requirement_image;
      AppCompatImageView requirementImage = ViewBindings.findChildViewById(rootView, id);
      if (requirementImage == null) {
        break missingId;
      }

      id = R.id.requirement_text;
      AppCompatTextView requirementText = ViewBindings.findChildViewById(rootView, id);
      if (requirementText == null) {
        break missingId;
      }

      // A layout whose root is not a ConstraintLayout fails on this cast, after both children were
      // already found.
      return new IdentityPasswordRequirementRowBinding((ConstraintLayout) rootView, requirementImage,
          requirementText);
    }
    // id still holds the value from the failed step; a row missing only requirement_text reports
    // requirement_text, never requirement_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
