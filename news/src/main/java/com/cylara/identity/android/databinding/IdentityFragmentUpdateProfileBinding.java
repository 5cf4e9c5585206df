/*
 * Binds the profile-update layout, whose root is a ScrollView, and exposes five child views as
 * final fields. inflate creates the tree and hands it to bind. bind looks each view up by id in
 * field order and throws a NullPointerException naming the first one it cannot find. When all are
 * found, the views go to the private constructor, so a returned binding never has an empty field.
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
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentUpdateProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStateButton buttonSaveProfile;

  @NonNull
  public final FirstPartyDataInputView dataInputFields;

  /**
   * Typed as plain View, so only View members are usable on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final ConfigOptInsView optins;

  /**
   * Private, so bind, which checks every view for null first, is the only source of instances.
   */
  private IdentityFragmentUpdateProfileBinding(@NonNull ScrollView rootView,
      @NonNull LoadingStateButton buttonSaveProfile,
      @NonNull FirstPartyDataInputView dataInputFields, @NonNull View divider,
      @NonNull TextView errorTv, @NonNull ConfigOptInsView optins) {
    this.rootView = rootView;
    this.buttonSaveProfile = buttonSaveProfile;
    this.dataInputFields = dataInputFields;
    this.divider = divider;
    this.errorTv = errorTv;
    this.optins = optins;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached during inflation. It is added to parent only when attachToParent is
   * true, which makes a non-null parent a precondition.
   */
  @NonNull
  public static IdentityFragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identity_fragment_update_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order only decides which missing id gets reported when several are absent.
   */
  @NonNull
  public static IdentityFragmentUpdateProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.button_save_profile;
      LoadingStateButton buttonSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveProfile == null) {
        break missingId;
      }

      id = R.id.data_input_fields;
      FirstPartyDataInputView dataInputFields = ViewBindings.findChildViewById(rootView, id);
      if (dataInputFields == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.optins;
      ConfigOptInsView optins = ViewBindings.findChildViewById(rootView, id);
      if (optins == null) {
        break missingId;
      }

      // The cast to ScrollView comes after every child was found. A different root class throws
      // ClassCastException here.
      return new IdentityFragmentUpdateProfileBinding((ScrollView) rootView, buttonSaveProfile,
          dataInputFields, divider, errorTv, optins);
    }
    // id still holds the lookup that failed, and it is converted to its package:id/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
