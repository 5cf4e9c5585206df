/*
 * Inflates or binds the create-profile layout, whose root is a ScrollView, and exposes its eight
 * required child views as final fields. Both inflate overloads end in bind. bind looks up each
 * child by id in a fixed order. If every child is found, it builds the binding through the private
 * constructor. If one is missing, it throws with the resource name of the first id it could not
 * find. The fields are set once in the constructor and never reassigned.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.ConfigOptInsView;
import com.cylara.identity.android.view.FirstPartyDataInputView;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentCreateProfileThirdPartyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView alreadyHaveProfileTv;

  @NonNull
  public final LoadingStateButton buttonCreate;

  @NonNull
  public final TextView creatingProfileTv;

  @NonNull
  public final FirstPartyDataInputView dataInputFields;

  @NonNull
  public final View emailConfirmationView;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final ConfigOptInsView optins;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private IdentityFragmentCreateProfileThirdPartyBinding(@NonNull ScrollView rootView,
      @NonNull TextView alreadyHaveProfileTv, @NonNull LoadingStateButton buttonCreate,
      @NonNull TextView creatingProfileTv, @NonNull FirstPartyDataInputView dataInputFields,
      @NonNull View emailConfirmationView, @NonNull TextView emailTv,
      @NonNull IdentityHeaderView header, @NonNull ConfigOptInsView optins) {
    this.rootView = rootView;
    this.alreadyHaveProfileTv = alreadyHaveProfileTv;
    this.buttonCreate = buttonCreate;
    this.creatingProfileTv = creatingProfileTv;
    this.dataInputFields = dataInputFields;
    this.emailConfirmationView = emailConfirmationView;
    this.emailTv = emailTv;
    this.header = header;
    this.optins = optins;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentCreateProfileThirdPartyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params for the root, so whoever attaches
    // the returned view later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentCreateProfileThirdPartyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent, and that root is what bind must search. The parent is still passed so the root gets
    // layout params built from it.
    View root = inflater.inflate(R.layout.identity_fragment_create_profile_third_party, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this line
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentCreateProfileThirdPartyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is assigned before each lookup, so after a break it still names the view that failed. The
    // order of these checks decides which id is reported when several are missing.
    missingId: {
      id = R.id.already_have_profile_tv;
      TextView alreadyHaveProfileTv = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHaveProfileTv == null) {
        break missingId;
      }

      id = R.id.button_create;
      LoadingStateButton buttonCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreate == null) {
        break missingId;
      }

      id = R.id.creating_profile_tv;
      TextView creatingProfileTv = ViewBindings.findChildViewById(rootView, id);
      if (creatingProfileTv == null) {
        break missingId;
      }

      id = R.id.data_input_fields;
      FirstPartyDataInputView dataInputFields = ViewBindings.findChildViewById(rootView, id);
      if (dataInputFields == null) {
        break missingId;
      }

      id = R.id.email_confirmation_view;
      View emailConfirmationView = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirmationView == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.optins;
      ConfigOptInsView optins = ViewBindings.findChildViewById(rootView, id);
      if (optins == null) {
        break missingId;
      }

      // If the bound view is not a ScrollView, this cast throws ClassCastException, and it does so
      // only after all eight lookups have succeeded.
      return new IdentityFragmentCreateProfileThirdPartyBinding((ScrollView) rootView,
          alreadyHaveProfileTv, buttonCreate, creatingProfileTv, dataInputFields,
          emailConfirmationView, emailTv, header, optins);
    }
    // Example: if already_have_profile_tv is found but button_create is not, id still holds
    // R.id.button_create here. getResourceName then returns its full package:id/button_create form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
