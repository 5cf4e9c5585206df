/*
 * Binds the one-time-code screen: the code input, the submit button, the send-again link, the
 * email, spam-hint, success and error texts, the header and the opt-ins, with an
 * IdentityConstraintLayout as the root. The inflate overloads inflate this layout and call bind.
 * bind resolves each child by id in a fixed order and returns a new instance only when all are
 * present. Otherwise it throws naming the first missing id.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.ConfigOptInsView;
import com.cylara.identity.android.view.FormTextField;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.LoadingStateButton;

/**
 * Purpose: ViewBinding for identity_fragment_one_time_code.xml
 */
public final class IdentityFragmentOneTimeCodeBinding implements ViewBinding {
  /**
   * The root here is an IdentityConstraintLayout rather than a ScrollView, and getRoot returns it
   * with that type.
   */
  @NonNull
  private final IdentityConstraintLayout rootView;

  @NonNull
  public final TextView cannotFindCodeTv;

  @NonNull
  public final AppCompatTextView checkSpamTv;

  @NonNull
  public final AppCompatTextView emailTv;

  @NonNull
  public final TextView errorTv;

  /**
   * This field holds the same object as rootView, because bind casts the root instead of searching
   * for a child.
   */
  @NonNull
  public final IdentityConstraintLayout fragmentLoginConstraintLayout;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final FormTextField oneTimeCodeInput;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final TextView requiredLabelTv;

  @NonNull
  public final IdentityLink sendCodeAgainLink;

  @NonNull
  public final LoadingStateButton submitButton;

  @NonNull
  public final TextView successTv;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private IdentityFragmentOneTimeCodeBinding(@NonNull IdentityConstraintLayout rootView,
      @NonNull TextView cannotFindCodeTv, @NonNull AppCompatTextView checkSpamTv,
      @NonNull AppCompatTextView emailTv, @NonNull TextView errorTv,
      @NonNull IdentityConstraintLayout fragmentLoginConstraintLayout,
      @NonNull IdentityHeaderView header, @NonNull FormTextField oneTimeCodeInput,
      @NonNull ConfigOptInsView optins, @NonNull TextView requiredLabelTv,
      @NonNull IdentityLink sendCodeAgainLink, @NonNull LoadingStateButton submitButton,
      @NonNull TextView successTv) {
    this.rootView = rootView;
    this.cannotFindCodeTv = cannotFindCodeTv;
    this.checkSpamTv = checkSpamTv;
    this.emailTv = emailTv;
    this.errorTv = errorTv;
    this.fragmentLoginConstraintLayout = fragmentLoginConstraintLayout;
    this.header = header;
    this.oneTimeCodeInput = oneTimeCodeInput;
    this.optins = optins;
    this.requiredLabelTv = requiredLabelTv;
    this.sendCodeAgainLink = sendCodeAgainLink;
    this.submitButton = submitButton;
    this.successTv = successTv;
  }

  /**
   * The narrowed return type gives callers the IdentityConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public IdentityConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentOneTimeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentOneTimeCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the parent only supplies layout params. If
    // attachToParent is true, the root is added with addView, and parent must not be null.
    View root = inflater.inflate(R.layout.identity_fragment_one_time_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inside the labeled block, id is set before each lookup, so a null result breaks out with the
   * failing id still stored. For example, if one_time_code_input is missing, cannot_find_code_tv
   * through header succeed, the break carries R.id.one_time_code_input, and success_tv is never
   * searched.
   */
  @NonNull
  public static IdentityFragmentOneTimeCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cannot_find_code_tv;
      TextView cannotFindCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (cannotFindCodeTv == null) {
        break missingId;
      }

      id = R.id.check_spam_tv;
      AppCompatTextView checkSpamTv = ViewBindings.findChildViewById(rootView, id);
      if (checkSpamTv == null) {
        break missingId;
      }

      id = R.id.email_tv;
      AppCompatTextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      // The root itself is cast because findChildViewById searches only descendants. A root that
      // is not an IdentityConstraintLayout throws ClassCastException here, after error_tv has been
      // found but before header is looked up.
      IdentityConstraintLayout fragmentLoginConstraintLayout = (IdentityConstraintLayout) rootView;

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.one_time_code_input;
      FormTextField oneTimeCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeCodeInput == null) {
        break missingId;
      }

      id = R.id.optins;
      ConfigOptInsView optins = ViewBindings.findChildViewById(rootView, id);
      if (optins == null) {
        break missingId;
      }

      id = R.id.required_label_tv;
      TextView requiredLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabelTv == null) {
        break missingId;
      }

      id = R.id.send_code_again_link;
      IdentityLink sendCodeAgainLink = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeAgainLink == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingStateButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.success_tv;
      TextView successTv = ViewBindings.findChildViewById(rootView, id);
      if (successTv == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. rootView and fragmentLoginConstraintLayout
      // receive the same root object.
      return new IdentityFragmentOneTimeCodeBinding((IdentityConstraintLayout) rootView,
          cannotFindCodeTv, checkSpamTv, emailTv, errorTv, fragmentLoginConstraintLayout, header,
          oneTimeCodeInput, optins, requiredLabelTv, sendCodeAgainLink, submitButton, successTv);
    }
    // id holds the first id that was not found. getResourceName expands it to a package:type/entry
    // name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
