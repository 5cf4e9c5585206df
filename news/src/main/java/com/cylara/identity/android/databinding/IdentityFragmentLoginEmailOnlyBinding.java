/*
 * Wraps the email-only login layout as six typed view references plus the root. inflate builds the
 * tree from R.layout.identity_fragment_login_email_only and passes it to bind. bind checks each id
 * in order and throws, naming the first missing view. Otherwise bind hands every reference to the
 * private constructor, which holds them unchanged.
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
import com.cylara.identity.android.view.FormTextField;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.LoadingStateButton;

/**
 * Every field is set from a checked lookup or the cast root in bind, so none is null on a held
 * instance. Unlike the other login layouts, no scrollRoot field duplicates the root here.
 */
public final class IdentityFragmentLoginEmailOnlyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final IdentityConstraintLayout fragmentLoginConstraintLayout;

  @NonNull
  public final LoadingStateButton getCodeButton;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final TextView requiredLabelTv;

  /**
   * Reached only from bind after all lookups succeed, so the arguments are stored without checks.
   */
  private IdentityFragmentLoginEmailOnlyBinding(@NonNull ScrollView rootView,
      @NonNull FormTextField emailInput, @NonNull TextView errorTv,
      @NonNull IdentityConstraintLayout fragmentLoginConstraintLayout,
      @NonNull LoadingStateButton getCodeButton, @NonNull IdentityHeaderView header,
      @NonNull TextView requiredLabelTv) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.errorTv = errorTv;
    this.fragmentLoginConstraintLayout = fragmentLoginConstraintLayout;
    this.getCodeButton = getCodeButton;
    this.header = header;
    this.requiredLabelTv = requiredLabelTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentLoginEmailOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentLoginEmailOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned for bind. Attaching with
    // true requires a non-null parent, since the next step dereferences it.
    View root = inflater.inflate(R.layout.identity_fragment_login_email_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is never looked up by id, only cast to ScrollView at the end. A wrong root type
   * therefore fails with ClassCastException only after all six lookups pass.
   */
  @NonNull
  public static IdentityFragmentLoginEmailOnlyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id naming that lookup.
    // If email_input and header are both missing, email_input is reported.
    missingId: {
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

      id = R.id.fragment_login_constraint_layout;
      IdentityConstraintLayout fragmentLoginConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginConstraintLayout == null) {
        break missingId;
      }

      id = R.id.get_code_button;
      LoadingStateButton getCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.required_label_tv;
      TextView requiredLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabelTv == null) {
        break missingId;
      }

      // The cast root becomes rootView. A root of another type throws ClassCastException here
      // rather than the missing-view exception.
      return new IdentityFragmentLoginEmailOnlyBinding((ScrollView) rootView, emailInput, errorTv,
          fragmentLoginConstraintLayout, getCodeButton, header, requiredLabelTv);
    }
    // getResourceName yields the full package:type/entry name of the failing id, which the message
    // appends to its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
