/*
 * Gives typed access to the views of the identity_fragment_complete_profile layout. Its ScrollView
 * root holds a header, a FirstPartyDataExplanationView, a FirstPartyDataInputView, opt-ins, an
 * error text and a save-profile button. Every inflate path ends in bind, which resolves the six
 * children by id and then reuses the root as scrollRoot. Binding either returns an instance with
 * every field set or throws for the first missing child, so no field of a returned instance is
 * null.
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
import com.cylara.identity.android.view.FirstPartyDataExplanationView;
import com.cylara.identity.android.view.FirstPartyDataInputView;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentCompleteProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStateButton buttonSaveProfile;

  @NonNull
  public final FirstPartyDataExplanationView dataInputExplanation;

  @NonNull
  public final FirstPartyDataInputView dataInputFields;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final ScrollView scrollRoot;

  private IdentityFragmentCompleteProfileBinding(@NonNull ScrollView rootView,
      @NonNull LoadingStateButton buttonSaveProfile,
      @NonNull FirstPartyDataExplanationView dataInputExplanation,
      @NonNull FirstPartyDataInputView dataInputFields, @NonNull TextView errorTv,
      @NonNull IdentityHeaderView header, @NonNull ConfigOptInsView optins,
      @NonNull ScrollView scrollRoot) {
    this.rootView = rootView;
    this.buttonSaveProfile = buttonSaveProfile;
    this.dataInputExplanation = dataInputExplanation;
    this.dataInputFields = dataInputFields;
    this.errorTv = errorTv;
    this.header = header;
    this.optins = optins;
    this.scrollRoot = scrollRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place the detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false because attaching inside the inflater would make it return
    // parent rather than the layout root. Attaching is done afterward, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.identity_fragment_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentCompleteProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so the code after the block can name the failed view. A
      // layout missing both data_input_fields and optins reports only data_input_fields.
      id = R.id.button_save_profile;
      LoadingStateButton buttonSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveProfile == null) {
        break missingId;
      }

      id = R.id.data_input_explanation;
      // A view found under this id but of another class fails with ClassCastException at this
      // assignment instead of producing the missing-view message.
      FirstPartyDataExplanationView dataInputExplanation = ViewBindings.findChildViewById(rootView, id);
      if (dataInputExplanation == null) {
        break missingId;
      }

      id = R.id.data_input_fields;
      FirstPartyDataInputView dataInputFields = ViewBindings.findChildViewById(rootView, id);
      if (dataInputFields == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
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

      // Unlike the other views, scroll_root is the root itself, so it is cast only after every
      // lookup succeeds. A root that is not a ScrollView throws ClassCastException here.
      ScrollView scrollRoot = (ScrollView) rootView;

      return new IdentityFragmentCompleteProfileBinding((ScrollView) rootView, buttonSaveProfile,
          dataInputExplanation, dataInputFields, errorTv, header, optins, scrollRoot);
    }
    // Reached only by a break. getResourceName turns the stored id into its full name, in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
