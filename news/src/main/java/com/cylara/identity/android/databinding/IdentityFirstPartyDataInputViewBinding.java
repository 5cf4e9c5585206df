/*
 * Binds a form layout with three FormDropdownInputView fields (birth year, gender, state), four
 * FormTextField fields (first and last name, telephone number, zip code) and a required label, all
 * under a ConstraintLayout root. Both inflate methods end in bind, the only caller of the private
 * constructor. bind resolves the eight children in a fixed order, alphabetical by id, and stops at
 * the first absent one with a NullPointerException naming it; otherwise every public field is
 * non-null.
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

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.FormDropdownInputView;
import com.cylara.identity.android.view.FormTextField;

public final class IdentityFirstPartyDataInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormDropdownInputView birthYear;

  @NonNull
  public final FormTextField firstName;

  @NonNull
  public final FormDropdownInputView gender;

  @NonNull
  public final FormTextField lastName;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final FormDropdownInputView state;

  @NonNull
  public final FormTextField telephoneNumber;

  @NonNull
  public final FormTextField zipCode;

  /**
   * Argument order matches the lookup order in bind. Several parameters share a type, so swapping
   * two of the same type would still compile but wire the wrong view into a field.
   */
  private IdentityFirstPartyDataInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormDropdownInputView birthYear, @NonNull FormTextField firstName,
      @NonNull FormDropdownInputView gender, @NonNull FormTextField lastName,
      @NonNull TextView requiredLabel, @NonNull FormDropdownInputView state,
      @NonNull FormTextField telephoneNumber, @NonNull FormTextField zipCode) {
    this.rootView = rootView;
    this.birthYear = birthYear;
    this.firstName = firstName;
    this.gender = gender;
    this.lastName = lastName;
    this.requiredLabel = requiredLabel;
    this.state = state;
    this.telephoneNumber = telephoneNumber;
    this.zipCode = zipCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFirstPartyDataInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFirstPartyDataInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply the root's layout attributes, while attachToRoot
    // false keeps the returned view the root that bind searches.
    View root = inflater.inflate(R.layout.identity_first_party_data_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFirstPartyDataInputViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The order birth_year, first_name, gender, last_name, required_label, state,
    // telephone_number, zip_code decides which id is reported: a layout missing both gender and
    // zip_code fails on gender.
    missingId: {
      id = R.id.birth_year;
      FormDropdownInputView birthYear = ViewBindings.findChildViewById(rootView, id);
      if (birthYear == null) {
        break missingId;
      }

      id = R.id.first_name;
      FormTextField firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.gender;
      FormDropdownInputView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.last_name;
      FormTextField lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      id = R.id.state;
      FormDropdownInputView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.telephone_number;
      FormTextField telephoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (telephoneNumber == null) {
        break missingId;
      }

      id = R.id.zip_code;
      FormTextField zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups, so a root that is not a
      // ConstraintLayout shows up as ClassCastException rather than as a missing-view error.
      return new IdentityFirstPartyDataInputViewBinding((ConstraintLayout) rootView, birthYear,
          firstName, gender, lastName, requiredLabel, state, telephoneNumber, zipCode);
    }
    // getResourceName returns the full name of the failed id, for example ending in ":id/state" if
    // only the state dropdown is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
