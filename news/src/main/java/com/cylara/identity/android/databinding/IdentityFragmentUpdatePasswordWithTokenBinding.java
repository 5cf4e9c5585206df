/*
 * Binds the token-based password-update layout, whose root is an IdentityConstraintLayout, and
 * exposes six child views as final fields. The inflate overloads inflate the layout and always
 * finish in bind. bind looks each id up in field order and stops at the first gap by throwing a
 * NullPointerException with that id's resource name. Only on a full match does it call the private
 * constructor.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.FormPasswordInputView;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentUpdatePasswordWithTokenBinding implements ViewBinding {
  @NonNull
  private final IdentityConstraintLayout rootView;

  @NonNull
  public final LoadingStateButton buttonContinue;

  /**
   * Typed as TextView, so only TextView members are available on it here.
   */
  @NonNull
  public final TextView contactSupportLink;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final TextView helpCenterText;

  @NonNull
  public final FormPasswordInputView passwordInput;

  @NonNull
  public final TextView requiredLabel;

  /**
   * Only bind calls this, after checking every argument for null. The constructor just records the
   * references.
   */
  private IdentityFragmentUpdatePasswordWithTokenBinding(
      @NonNull IdentityConstraintLayout rootView, @NonNull LoadingStateButton buttonContinue,
      @NonNull TextView contactSupportLink, @NonNull TextView errorTv,
      @NonNull TextView helpCenterText, @NonNull FormPasswordInputView passwordInput,
      @NonNull TextView requiredLabel) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.contactSupportLink = contactSupportLink;
    this.errorTv = errorTv;
    this.helpCenterText = helpCenterText;
    this.passwordInput = passwordInput;
    this.requiredLabel = requiredLabel;
  }

  @Override
  @NonNull
  public IdentityConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentUpdatePasswordWithTokenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lets the inflater build matching LayoutParams for the root. Attaching is done
   * separately with addView when attachToParent is true, and a null parent in that case throws
   * NullPointerException.
   */
  @NonNull
  public static IdentityFragmentUpdatePasswordWithTokenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identity_fragment_update_password_with_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order. If both button_continue and error_tv are absent, only
   * button_continue appears in the exception.
   */
  @NonNull
  public static IdentityFragmentUpdatePasswordWithTokenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.button_continue;
      LoadingStateButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.contact_support_link;
      TextView contactSupportLink = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportLink == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.help_center_text;
      TextView helpCenterText = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterText == null) {
        break missingId;
      }

      id = R.id.password_input;
      FormPasswordInputView passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      // The root cast to IdentityConstraintLayout comes last. A root of a different class throws
      // ClassCastException here, after all children were found.
      return new IdentityFragmentUpdatePasswordWithTokenBinding((IdentityConstraintLayout) rootView,
          buttonContinue, contactSupportLink, errorTv, helpCenterText, passwordInput,
          requiredLabel);
    }
    // Runs only after a break, so id is the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
