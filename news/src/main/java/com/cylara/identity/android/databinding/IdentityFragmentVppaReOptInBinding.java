/*
 * Holds direct references to the views of the identity_fragment_vppa_re_opt_in layout, so callers
 * reach them without repeated id lookups. A caller either calls inflate, which inflates the layout
 * and hands the new tree to bind, or calls bind on a tree it already has. bind looks up nine ids
 * in a fixed order. It then either builds the holder or throws, naming the first id it could not
 * find. The root must be a ScrollView, because bind casts it.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.ConfigOptInsView;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentVppaReOptInBinding implements ViewBinding {
  /**
   * The same object the caller passed to bind; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView alreadyHaveProfile;

  @NonNull
  public final LoadingStateButton buttonContinue;

  @NonNull
  public final AppCompatTextView email;

  @NonNull
  public final View emailConfirmationView;

  @NonNull
  public final AppCompatTextView emailTitle;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final TextView requiredLabelFirstParty;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private IdentityFragmentVppaReOptInBinding(@NonNull ScrollView rootView,
      @NonNull TextView alreadyHaveProfile, @NonNull LoadingStateButton buttonContinue,
      @NonNull AppCompatTextView email, @NonNull View emailConfirmationView,
      @NonNull AppCompatTextView emailTitle, @NonNull TextView errorTv,
      @NonNull IdentityHeaderView header, @NonNull ConfigOptInsView optins,
      @NonNull TextView requiredLabelFirstParty) {
    this.rootView = rootView;
    this.alreadyHaveProfile = alreadyHaveProfile;
    this.buttonContinue = buttonContinue;
    this.email = email;
    this.emailConfirmationView = emailConfirmationView;
    this.emailTitle = emailTitle;
    this.errorTv = errorTv;
    this.header = header;
    this.optins = optins;
    this.requiredLabelFirstParty = requiredLabelFirstParty;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so any layout_* attributes on the root get no
   * parent to be resolved against; the caller adds the root to a container itself.
   */
  @NonNull
  public static IdentityFragmentVppaReOptInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentVppaReOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The inflater then uses parent only to build
    // the root's layout params and returns the root rather than the parent; the attach happens
    // below.
    View root = inflater.inflate(R.layout.identity_fragment_vppa_re_opt_in, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentVppaReOptInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in field order. If both email and header are absent, id still equals
    // R.id.email when the block is left, so only email is named in the error.
    missingId: {
      id = R.id.already_have_profile;
      // findChildViewById searches only below rootView, never the root itself. A view of the wrong
      // type under this id fails the assignment with ClassCastException, not with the named error.
      TextView alreadyHaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHaveProfile == null) {
        break missingId;
      }

      id = R.id.button_continue;
      LoadingStateButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_confirmation_view;
      View emailConfirmationView = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirmationView == null) {
        break missingId;
      }

      id = R.id.email_title;
      AppCompatTextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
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

      id = R.id.required_label_first_party;
      TextView requiredLabelFirstParty = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabelFirstParty == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all nine lookups succeed, so a missing view is
      // reported before a wrong root type.
      return new IdentityFragmentVppaReOptInBinding((ScrollView) rootView, alreadyHaveProfile,
          buttonContinue, email, emailConfirmationView, emailTitle, errorTv, header, optins,
          requiredLabelFirstParty);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
