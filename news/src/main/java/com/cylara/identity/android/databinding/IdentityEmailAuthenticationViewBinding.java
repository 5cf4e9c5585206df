/*
 * Binds a layout that holds an email text field and a password input view under a ConstraintLayout
 * root. Callers either inflate it or bind an existing view, and both paths end in bind. bind finds
 * the email field, then the password view, and builds the binding only when both are present;
 * otherwise it throws a NullPointerException carrying the missing id's resource name.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.FormPasswordInputView;
import com.cylara.identity.android.view.FormTextField;

public final class IdentityEmailAuthenticationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final FormPasswordInputView passwordInput;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private IdentityEmailAuthenticationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormTextField emailInput, @NonNull FormPasswordInputView passwordInput) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityEmailAuthenticationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityEmailAuthenticationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's root rather than the parent, which is the
    // view bind needs. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.identity_email_authentication_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityEmailAuthenticationViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The password view is searched only if the email field was found, so a layout missing both
    // reports email_input.
    missingId: {
      id = R.id.email_input;
      FormTextField emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      FormPasswordInputView passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      return new IdentityEmailAuthenticationViewBinding((ConstraintLayout) rootView, emailInput,
          passwordInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
