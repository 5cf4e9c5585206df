/*
 * Gives typed access to the views of the identity_form_password_input_view layout: a
 * FormTextField, a RecyclerView, a show-password ImageView and a TextView under a ConstraintLayout
 * root. The inflate overloads produce the root view and hand it to bind. bind resolves the four
 * children by id in a fixed order, then either returns a fully populated binding or throws for the
 * first absent child.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.FormTextField;

public final class IdentityFormPasswordInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormTextField passwordInput;

  @NonNull
  public final RecyclerView passwordReqsLayout;

  @NonNull
  public final ImageView showPasswordIcon;

  @NonNull
  public final TextView showPasswordTv;

  private IdentityFormPasswordInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormTextField passwordInput, @NonNull RecyclerView passwordReqsLayout,
      @NonNull ImageView showPasswordIcon, @NonNull TextView showPasswordTv) {
    this.rootView = rootView;
    this.passwordInput = passwordInput;
    this.passwordReqsLayout = passwordReqsLayout;
    this.showPasswordIcon = showPasswordIcon;
    this.showPasswordTv = showPasswordTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFormPasswordInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is a detached tree that the
    // caller must add somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFormPasswordInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the inflated root rather than parent.
    // Attaching happens just below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.identity_form_password_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFormPasswordInputViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several children are missing only the first is named in
      // the exception, here password_input.
      id = R.id.password_input;
      FormTextField passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_reqs_layout;
      RecyclerView passwordReqsLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordReqsLayout == null) {
        break missingId;
      }

      id = R.id.show_password_icon;
      ImageView showPasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordIcon == null) {
        break missingId;
      }

      id = R.id.show_password_tv;
      TextView showPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordTv == null) {
        break missingId;
      }

      // Casting throws ClassCastException when the root view is not a ConstraintLayout, even
      // though every child was found.
      return new IdentityFormPasswordInputViewBinding((ConstraintLayout) rootView, passwordInput,
          passwordReqsLayout, showPasswordIcon, showPasswordTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
