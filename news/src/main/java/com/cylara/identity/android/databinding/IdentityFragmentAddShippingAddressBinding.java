/*
 * Gives typed access to the views of the identity_fragment_add_shipping_address layout. Its
 * ScrollView root holds a header, name, address, postal address, city, state, zip code and
 * telephone fields, opt-ins, an error text, a required label and a save button. Inflation always
 * ends in bind, which resolves thirteen children by id in a fixed order and treats the root itself
 * as scrollRoot. Any absent child stops binding with an exception naming it, so a constructed
 * instance never has a null field.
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
import com.cylara.identity.android.view.FormDropdownInputView;
import com.cylara.identity.android.view.FormTextField;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentAddShippingAddressBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormTextField address2;

  @NonNull
  public final LoadingStateButton buttonSave;

  @NonNull
  public final FormTextField city;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final FormTextField firstName;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final FormTextField lastName;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final FormTextField postalAddress;

  @NonNull
  public final TextView requiredLabel;

  /**
   * Refers to the same ScrollView object as rootView, exposed publicly under its own name.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final FormDropdownInputView state;

  @NonNull
  public final FormTextField telephoneNumber;

  @NonNull
  public final FormTextField zipCode;

  private IdentityFragmentAddShippingAddressBinding(@NonNull ScrollView rootView,
      @NonNull FormTextField address2, @NonNull LoadingStateButton buttonSave,
      @NonNull FormTextField city, @NonNull TextView errorTv, @NonNull FormTextField firstName,
      @NonNull IdentityHeaderView header, @NonNull FormTextField lastName,
      @NonNull ConfigOptInsView optins, @NonNull FormTextField postalAddress,
      @NonNull TextView requiredLabel, @NonNull ScrollView scrollRoot,
      @NonNull FormDropdownInputView state, @NonNull FormTextField telephoneNumber,
      @NonNull FormTextField zipCode) {
    this.rootView = rootView;
    this.address2 = address2;
    this.buttonSave = buttonSave;
    this.city = city;
    this.errorTv = errorTv;
    this.firstName = firstName;
    this.header = header;
    this.lastName = lastName;
    this.optins = optins;
    this.postalAddress = postalAddress;
    this.requiredLabel = requiredLabel;
    this.scrollRoot = scrollRoot;
    this.state = state;
    this.telephoneNumber = telephoneNumber;
    this.zipCode = zipCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentAddShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent to take layout params from; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentAddShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false because the inflater would otherwise return parent, not this
    // layout's root, and bind would then search the wrong view. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.identity_fragment_add_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentAddShippingAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first so that the exception can name exactly the view that was not
      // found. For instance, a layout lacking both city and zip_code reports only city.
      id = R.id.address2;
      FormTextField address2 = ViewBindings.findChildViewById(rootView, id);
      if (address2 == null) {
        break missingId;
      }

      id = R.id.button_save;
      LoadingStateButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.city;
      FormTextField city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.first_name;
      FormTextField firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.last_name;
      FormTextField lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.optins;
      ConfigOptInsView optins = ViewBindings.findChildViewById(rootView, id);
      if (optins == null) {
        break missingId;
      }

      id = R.id.postal_address;
      FormTextField postalAddress = ViewBindings.findChildViewById(rootView, id);
      if (postalAddress == null) {
        break missingId;
      }

      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      // No lookup is needed because scroll_root is the root itself. This cast runs before state,
      // telephone_number and zip_code are checked, so a root that is not a ScrollView throws
      // ClassCastException even if those later views are missing.
      ScrollView scrollRoot = (ScrollView) rootView;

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

      // rootView and scrollRoot are passed as the same object, filling both the private root and
      // the public field.
      return new IdentityFragmentAddShippingAddressBinding((ScrollView) rootView, address2,
          buttonSave, city, errorTv, firstName, header, lastName, optins, postalAddress,
          requiredLabel, scrollRoot, state, telephoneNumber, zipCode);
    }
    // getResourceName returns the package:type/entry form, so a missing state field gives a
    // message ending in id/state after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
