/*
 * Gives typed access to the passwordless login screen's views: the email, Apple, Facebook and
 * Google continue buttons, the email input, the error and info texts, the guidelines and the "or"
 * group, all inside a ScrollView root. Either inflate overload inflates the layout and then calls
 * bind, or a caller can run bind on a root it already has. bind finds each required child by id
 * and builds the object only when every lookup succeeds. Otherwise it throws with the resource
 * name of the first missing id. The resulting fields are final, so one instance stays tied to one
 * inflated view tree.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.FormTextField;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.LoadingStateButton;

/**
 * Purpose: ViewBinding for identity_fragment_login_passwordless_fork.xml
 */
public final class IdentityFragmentLoginPasswordlessForkBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns. It is the same ScrollView object that scrollRoot
   * holds, because bind casts one root for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStateButton buttonContinueApple;

  @NonNull
  public final LoadingStateButton buttonContinueEmail;

  @NonNull
  public final LoadingStateButton buttonContinueFacebook;

  @NonNull
  public final LoadingStateButton buttonContinueGoogle;

  @NonNull
  public final TextView dontHaveAccountTv;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final TextView facebookConversionTv;

  @NonNull
  public final IdentityConstraintLayout fragmentLoginConstraintLayout;

  @NonNull
  public final IdentityLink havingTroubleLoggingInLink;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final View leftGuideline;

  @NonNull
  public final TextView or;

  @NonNull
  public final Group orGroup;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final View rightGuideline;

  /**
   * This is the root itself, not a child, so changes made through scrollRoot also affect the view
   * that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Space spaceAfterOr;

  private IdentityFragmentLoginPasswordlessForkBinding(@NonNull ScrollView rootView,
      @NonNull LoadingStateButton buttonContinueApple,
      @NonNull LoadingStateButton buttonContinueEmail,
      @NonNull LoadingStateButton buttonContinueFacebook,
      @NonNull LoadingStateButton buttonContinueGoogle, @NonNull TextView dontHaveAccountTv,
      @NonNull FormTextField emailInput, @NonNull TextView errorTv,
      @NonNull TextView facebookConversionTv,
      @NonNull IdentityConstraintLayout fragmentLoginConstraintLayout,
      @NonNull IdentityLink havingTroubleLoggingInLink, @NonNull IdentityHeaderView header,
      @NonNull View leftGuideline, @NonNull TextView or, @NonNull Group orGroup,
      @NonNull TextView requiredLabel, @NonNull View rightGuideline, @NonNull ScrollView scrollRoot,
      @NonNull Space spaceAfterOr) {
    this.rootView = rootView;
    this.buttonContinueApple = buttonContinueApple;
    this.buttonContinueEmail = buttonContinueEmail;
    this.buttonContinueFacebook = buttonContinueFacebook;
    this.buttonContinueGoogle = buttonContinueGoogle;
    this.dontHaveAccountTv = dontHaveAccountTv;
    this.emailInput = emailInput;
    this.errorTv = errorTv;
    this.facebookConversionTv = facebookConversionTv;
    this.fragmentLoginConstraintLayout = fragmentLoginConstraintLayout;
    this.havingTroubleLoggingInLink = havingTroubleLoggingInLink;
    this.header = header;
    this.leftGuideline = leftGuideline;
    this.or = or;
    this.orGroup = orGroup;
    this.requiredLabel = requiredLabel;
    this.rightGuideline = rightGuideline;
    this.scrollRoot = scrollRoot;
    this.spaceAfterOr = spaceAfterOr;
  }

  /**
   * The return type is narrowed to ScrollView, so callers can use scrolling methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so a parent supplies no layout params. The caller must add
   * getRoot to a container itself.
   */
  @NonNull
  public static IdentityFragmentLoginPasswordlessForkBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentLoginPasswordlessForkBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only supplies layout
    // params. When attachToParent is true, the root is added by addView below. In that case parent
    // must be non-null, or addView throws NullPointerException. bind runs on the same root in both
    // cases.
    View root = inflater.inflate(R.layout.identity_fragment_login_passwordless_fork, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child id in a fixed order inside the labeled block. The first lookup
   * that returns null breaks out while id still holds that id, and the code after the block
   * reports it. For example, if email_input is absent, the four button lookups and
   * dont_have_account_tv succeed, the break happens with id equal to R.id.email_input, and the
   * exception names that entry.
   */
  @NonNull
  public static IdentityFragmentLoginPasswordlessForkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_continue_apple;
      LoadingStateButton buttonContinueApple = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueApple == null) {
        break missingId;
      }

      id = R.id.button_continue_email;
      LoadingStateButton buttonContinueEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueEmail == null) {
        break missingId;
      }

      id = R.id.button_continue_facebook;
      LoadingStateButton buttonContinueFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueFacebook == null) {
        break missingId;
      }

      id = R.id.button_continue_google;
      LoadingStateButton buttonContinueGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueGoogle == null) {
        break missingId;
      }

      id = R.id.dont_have_account_tv;
      TextView dontHaveAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (dontHaveAccountTv == null) {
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

      id = R.id.facebook_conversion_tv;
      TextView facebookConversionTv = ViewBindings.findChildViewById(rootView, id);
      if (facebookConversionTv == null) {
        break missingId;
      }

      id = R.id.fragment_login_constraint_layout;
      IdentityConstraintLayout fragmentLoginConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginConstraintLayout == null) {
        break missingId;
      }

      id = R.id.having_trouble_logging_in_link;
      IdentityLink havingTroubleLoggingInLink = ViewBindings.findChildViewById(rootView, id);
      if (havingTroubleLoggingInLink == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      View leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.or_group;
      Group orGroup = ViewBindings.findChildViewById(rootView, id);
      if (orGroup == null) {
        break missingId;
      }

      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      View rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // scrollRoot is cast from the root instead of looked up, because findChildViewById searches
      // only descendants. A root that is not a ScrollView throws ClassCastException here, after
      // rightGuideline has been found but before space_after_or is checked.
      ScrollView scrollRoot = (ScrollView) rootView;

      id = R.id.space_after_or;
      Space spaceAfterOr = ViewBindings.findChildViewById(rootView, id);
      if (spaceAfterOr == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. The root is cast again for rootView, so
      // rootView and scrollRoot refer to the same object.
      return new IdentityFragmentLoginPasswordlessForkBinding((ScrollView) rootView,
          buttonContinueApple, buttonContinueEmail, buttonContinueFacebook, buttonContinueGoogle,
          dontHaveAccountTv, emailInput, errorTv, facebookConversionTv,
          fragmentLoginConstraintLayout, havingTroubleLoggingInLink, header, leftGuideline, or,
          orGroup, requiredLabel, rightGuideline, scrollRoot, spaceAfterOr);
    }
    // Only reached through a break, so id is the first id that failed. getResourceName gives the
    // full package:type/entry name for the message. If the id is unknown to these Resources,
    // getResourceName throws its own exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
