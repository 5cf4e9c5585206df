/*
 * Binds the identity_fragment_create_profile_email_only layout to typed fields so callers reach
 * its twelve named child views without repeated lookups. Either inflate overload inflates the
 * layout and hands the new view to bind. bind looks up every child by id, throws if any is absent,
 * and passes the results to the private constructor. The root view doubles as scrollRoot, so
 * getRoot and scrollRoot return the same ScrollView. Once an instance exists, every field holds a
 * non-null view from that one inflated tree.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.ConfigOptInsView;
import com.cylara.identity.android.view.FirstPartyDataInputView;
import com.cylara.identity.android.view.FormTextField;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentCreateProfileEmailOnlyBinding implements ViewBinding {
  /**
   * Same object as scrollRoot; bind passes the inflated root view for both constructor parameters.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView alreadyHaveProfileTv;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final LoadingStateButton buttonSignUp;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FirstPartyDataInputView dataInputFields;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final TextView requiredLabelFirstParty;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only way to build an instance, which keeps every field backed by a
   * successful lookup.
   */
  private IdentityFragmentCreateProfileEmailOnlyBinding(@NonNull ScrollView rootView,
      @NonNull TextView alreadyHaveProfileTv, @NonNull Space bottomSpace,
      @NonNull LoadingStateButton buttonSignUp, @NonNull ImageView close,
      @NonNull FirstPartyDataInputView dataInputFields, @NonNull FormTextField emailInput,
      @NonNull TextView errorTv, @NonNull ImageView logo, @NonNull ConfigOptInsView optins,
      @NonNull TextView requiredLabelFirstParty, @NonNull ScrollView scrollRoot,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.alreadyHaveProfileTv = alreadyHaveProfileTv;
    this.bottomSpace = bottomSpace;
    this.buttonSignUp = buttonSignUp;
    this.close = close;
    this.dataInputFields = dataInputFields;
    this.emailInput = emailInput;
    this.errorTv = errorTv;
    this.logo = logo;
    this.optins = optins;
    this.requiredLabelFirstParty = requiredLabelFirstParty;
    this.scrollRoot = scrollRoot;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentCreateProfileEmailOnlyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates a detached view: with no parent the inflater has no layout params to apply, and
    // nothing is added to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentCreateProfileEmailOnlyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the inflater uses parent only to build layout params
    // for the new root. The attach, if requested, is done by hand below, so the binding still
    // refers to the inflated root rather than to parent.
    View root = inflater.inflate(R.layout.identity_fragment_create_profile_email_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentCreateProfileEmailOnlyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the view that was not found. The lookups run in this order, so the error always reports the
    // earliest missing one.
    missingId: {
      id = R.id.already_have_profile_tv;
      TextView alreadyHaveProfileTv = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHaveProfileTv == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.button_sign_up;
      LoadingStateButton buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.data_input_fields;
      FirstPartyDataInputView dataInputFields = ViewBindings.findChildViewById(rootView, id);
      if (dataInputFields == null) {
        break missingId;
      }

      id = R.id.email_input;
      FormTextField emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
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

      // The root is itself the scroll view, so it is cast rather than searched for. A root of
      // another type throws ClassCastException here, after the ten lookups above have already
      // succeeded.
      ScrollView scrollRoot = (ScrollView) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new IdentityFragmentCreateProfileEmailOnlyBinding((ScrollView) rootView,
          alreadyHaveProfileTv, bottomSpace, buttonSignUp, close, dataInputFields, emailInput,
          errorTv, logo, optins, requiredLabelFirstParty, scrollRoot, subtitle, title);
    }
    // Reached only through a break; getResourceName turns the stored id into its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
