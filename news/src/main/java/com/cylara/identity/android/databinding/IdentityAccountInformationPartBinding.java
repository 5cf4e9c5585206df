/*
 * Wraps the account-information layout so callers reach its nine child views through typed final
 * fields instead of repeated id lookups. Callers get an instance from one of the two inflate
 * methods or from bind on an existing view. Both inflate methods end in bind, and bind is the only
 * path to the private constructor. bind looks up each child in a fixed order; the first null
 * lookup becomes a NullPointerException naming that id, so a returned binding never holds a null
 * view.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityAccountInformationPartBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to ConstraintLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingStateButton deleteProfileButton;

  @NonNull
  public final IdentityLink editPasswordButton;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView emailValue;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final Group passwordGroup;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final TextView passwordValue;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so each field is set
   * once and never null.
   */
  private IdentityAccountInformationPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingStateButton deleteProfileButton, @NonNull IdentityLink editPasswordButton,
      @NonNull TextView emailTitle, @NonNull TextView emailValue, @NonNull TextView errorTv,
      @NonNull Group passwordGroup, @NonNull TextView passwordTitle,
      @NonNull TextView passwordValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.deleteProfileButton = deleteProfileButton;
    this.editPasswordButton = editPasswordButton;
    this.emailTitle = emailTitle;
    this.emailValue = emailValue;
    this.errorTv = errorTv;
    this.passwordGroup = passwordGroup;
    this.passwordTitle = passwordTitle;
    this.passwordValue = passwordValue;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityAccountInformationPartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so root attributes
    // that need a parent take effect only once the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityAccountInformationPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root.
    // Attaching stays false here and is done by hand below, so bind always receives the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.identity_account_information_part, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityAccountInformationPartBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // id is set before every lookup, so when a break leaves this labeled block it still holds the
    // id that failed; only the first missing view in this order is reported.
    missingId: {
      id = R.id.delete_profile_button;
      LoadingStateButton deleteProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteProfileButton == null) {
        break missingId;
      }

      id = R.id.edit_password_button;
      IdentityLink editPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordButton == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.email_value;
      TextView emailValue = ViewBindings.findChildViewById(rootView, id);
      if (emailValue == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.password_group;
      Group passwordGroup = ViewBindings.findChildViewById(rootView, id);
      if (passwordGroup == null) {
        break missingId;
      }

      id = R.id.password_title;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.password_value;
      TextView passwordValue = ViewBindings.findChildViewById(rootView, id);
      if (passwordValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, and throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new IdentityAccountInformationPartBinding((ConstraintLayout) rootView,
          deleteProfileButton, editPasswordButton, emailTitle, emailValue, errorTv, passwordGroup,
          passwordTitle, passwordValue, title);
    }
    // getResourceName gives the full name in package:type/entry form; for example, if error_tv is
    // absent, the message ends with ":id/error_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
