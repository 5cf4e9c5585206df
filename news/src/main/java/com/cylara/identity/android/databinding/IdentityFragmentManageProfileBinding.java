/*
 * Binds the manage-profile screen: two included sub-layouts, each wrapped in its own binding
 * object, and a divider, all under a ScrollView root. The inflate overloads feed the inflated root
 * to bind. bind finds each child by id and fails with the first missing id's resource name.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;

/**
 * Purpose: ViewBinding for identity_fragment_manage_profile.xml
 */
public final class IdentityFragmentManageProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds a nested binding object rather than a View. The included layout's views are reached
   * through its fields.
   */
  @NonNull
  public final IdentityAccountInformationPartBinding accountInformation;

  @NonNull
  public final View divider1;

  @NonNull
  public final IdentityPersonalDetailsViewBinding personalDetailsView;

  @NonNull
  public final ScrollView scrollRoot;

  private IdentityFragmentManageProfileBinding(@NonNull ScrollView rootView,
      @NonNull IdentityAccountInformationPartBinding accountInformation,
      @NonNull View divider1, @NonNull IdentityPersonalDetailsViewBinding personalDetailsView,
      @NonNull ScrollView scrollRoot) {
    this.rootView = rootView;
    this.accountInformation = accountInformation;
    this.divider1 = divider1;
    this.personalDetailsView = personalDetailsView;
    this.scrollRoot = scrollRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentManageProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentManageProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identity_fragment_manage_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentManageProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This check only confirms that the included layout's root exists under this root. The views
      // inside it are resolved by IdentityAccountInformationPartBinding.bind on the next step.
      id = R.id.account_information;
      View accountInformation = ViewBindings.findChildViewById(rootView, id);
      if (accountInformation == null) {
        break missingId;
      }
      IdentityAccountInformationPartBinding binding_accountInformation = IdentityAccountInformationPartBinding.bind(accountInformation);

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.personal_details_view;
      View personalDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (personalDetailsView == null) {
        break missingId;
      }
      // The personal-details view is wrapped in the same way as account_information, by handing
      // the found view to its binding class's bind.
      IdentityPersonalDetailsViewBinding binding_personalDetailsView = IdentityPersonalDetailsViewBinding.bind(personalDetailsView);

      // The root is cast, not looked up, so a root that is not a ScrollView throws
      // ClassCastException here.
      ScrollView scrollRoot = (ScrollView) rootView;

      return new IdentityFragmentManageProfileBinding((ScrollView) rootView, binding_accountInformation,
          divider1, binding_personalDetailsView, scrollRoot);
    }
    // Runs only after a break. id then names the first child lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
