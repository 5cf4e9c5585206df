/*
 * Wraps the login screen layout as a set of typed view references. inflate builds the view tree
 * from R.layout.identity_fragment_login and passes its root to bind. bind looks up each required
 * child by id, stops at the first one that is absent, and otherwise builds an instance. Callers
 * then reach views through the public final fields and the root through getRoot, with no further
 * id lookups. The only state is those references, set once in the private constructor and never
 * reassigned.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.ConfigOptInsView;
import com.cylara.identity.android.view.EmailAuthenticationView;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.LoadingStateButton;

/**
 * Instances come only from bind, so every public field is non-null once a caller holds one. Each
 * field except scrollRoot comes from exactly one id lookup there.
 */
public final class IdentityFragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStateButton buttonContinueApple;

  @NonNull
  public final LoadingStateButton buttonContinueFacebook;

  @NonNull
  public final LoadingStateButton buttonContinueGoogle;

  @NonNull
  public final LoadingStateButton buttonLogin;

  @NonNull
  public final TextView createAccountRequiredLabel;

  @NonNull
  public final TextView dontHaveAccountTv;

  @NonNull
  public final EmailAuthenticationView emailAuthView;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final TextView facebookConversionTv;

  @NonNull
  public final IdentityLink forgotPasswordTv;

  @NonNull
  public final IdentityConstraintLayout fragmentLoginConstraintLayout;

  @NonNull
  public final IdentityHeaderView header;

  /**
   * Typed as plain View, so any view class under this id satisfies bind, which only checks that
   * the view exists.
   */
  @NonNull
  public final View leftGuideline;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final AppCompatTextView or;

  @NonNull
  public final Group orGroup;

  @NonNull
  public final View rightGuideline;

  /**
   * Same object as rootView. bind takes it from the cast root rather than an id lookup, because
   * findChildViewById searches only the children of the view it is given and would not match the
   * root itself.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Space spaceAfterOr;

  /**
   * Private, so bind is the only way to create an instance. It stores the references without
   * checking them, since bind has already rejected every null.
   */
  private IdentityFragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull LoadingStateButton buttonContinueApple, @NonNull LoadingStateButton buttonContinueFacebook,
      @NonNull LoadingStateButton buttonContinueGoogle, @NonNull LoadingStateButton buttonLogin,
      @NonNull TextView createAccountRequiredLabel, @NonNull TextView dontHaveAccountTv,
      @NonNull EmailAuthenticationView emailAuthView, @NonNull TextView errorTv,
      @NonNull TextView facebookConversionTv, @NonNull IdentityLink forgotPasswordTv,
      @NonNull IdentityConstraintLayout fragmentLoginConstraintLayout,
      @NonNull IdentityHeaderView header, @NonNull View leftGuideline,
      @NonNull ConfigOptInsView optins, @NonNull AppCompatTextView or, @NonNull Group orGroup,
      @NonNull View rightGuideline, @NonNull ScrollView scrollRoot, @NonNull Space spaceAfterOr) {
    this.rootView = rootView;
    this.buttonContinueApple = buttonContinueApple;
    this.buttonContinueFacebook = buttonContinueFacebook;
    this.buttonContinueGoogle = buttonContinueGoogle;
    this.buttonLogin = buttonLogin;
    this.createAccountRequiredLabel = createAccountRequiredLabel;
    this.dontHaveAccountTv = dontHaveAccountTv;
    this.emailAuthView = emailAuthView;
    this.errorTv = errorTv;
    this.facebookConversionTv = facebookConversionTv;
    this.forgotPasswordTv = forgotPasswordTv;
    this.fragmentLoginConstraintLayout = fragmentLoginConstraintLayout;
    this.header = header;
    this.leftGuideline = leftGuideline;
    this.optins = optins;
    this.or = or;
    this.orGroup = orGroup;
    this.rightGuideline = rightGuideline;
    this.scrollRoot = scrollRoot;
    this.spaceAfterOr = spaceAfterOr;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's own layout_* attributes get
   * no parent to resolve against, and the root stays unattached.
   */
  @NonNull
  public static IdentityFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. LayoutInflater then returns the new
    // root instead of parent, which is the view bind needs. parent is still passed so the root's
    // layout params are built for it.
    View root = inflater.inflate(R.layout.identity_fragment_login, parent, false);
    // Attaching is done here by hand, and this path dereferences parent, so a caller passing true
    // must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first absent view in the written lookup order. For example, a layout lacking both
   * header and optins reports only header, because header is looked up first.
   */
  @NonNull
  public static IdentityFragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets every failed lookup jump straight to the throw below, with id still
    // holding the failing id. The block cannot end normally because its last statement returns.
    missingId: {
      id = R.id.button_continue_apple;
      // findChildViewById's generic result is cast to the declared type on assignment. A view of
      // the wrong class under this id therefore throws ClassCastException rather than taking the
      // missing-id path.
      LoadingStateButton buttonContinueApple = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueApple == null) {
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

      id = R.id.button_login;
      LoadingStateButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.create_account_required_label;
      TextView createAccountRequiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (createAccountRequiredLabel == null) {
        break missingId;
      }

      id = R.id.dont_have_account_tv;
      TextView dontHaveAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (dontHaveAccountTv == null) {
        break missingId;
      }

      id = R.id.email_auth_view;
      EmailAuthenticationView emailAuthView = ViewBindings.findChildViewById(rootView, id);
      if (emailAuthView == null) {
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

      id = R.id.forgot_password_tv;
      IdentityLink forgotPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTv == null) {
        break missingId;
      }

      id = R.id.fragment_login_constraint_layout;
      IdentityConstraintLayout fragmentLoginConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginConstraintLayout == null) {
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

      id = R.id.optins;
      ConfigOptInsView optins = ViewBindings.findChildViewById(rootView, id);
      if (optins == null) {
        break missingId;
      }

      id = R.id.or;
      AppCompatTextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.or_group;
      Group orGroup = ViewBindings.findChildViewById(rootView, id);
      if (orGroup == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      View rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // This cast sits outside the null checks, so a root that is not a ScrollView throws
      // ClassCastException here instead of the missing-view exception.
      ScrollView scrollRoot = (ScrollView) rootView;

      id = R.id.space_after_or;
      Space spaceAfterOr = ViewBindings.findChildViewById(rootView, id);
      if (spaceAfterOr == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. rootView is cast again for the first
      // argument, so rootView and scrollRoot end up referring to one object.
      return new IdentityFragmentLoginBinding((ScrollView) rootView, buttonContinueApple,
          buttonContinueFacebook, buttonContinueGoogle, buttonLogin, createAccountRequiredLabel,
          dontHaveAccountTv, emailAuthView, errorTv, facebookConversionTv, forgotPasswordTv,
          fragmentLoginConstraintLayout, header, leftGuideline, optins, or, orGroup, rightGuideline,
          scrollRoot, spaceAfterOr);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. A missing
    // header, for example, gives a message ending in ":id/header" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    // Exactly one view is named even when several are missing, since id is overwritten before each
    // lookup and the block is left at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
