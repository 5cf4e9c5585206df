/*
 * Binds the password login screen: the login and other-options buttons, the email authentication
 * view, the forgot-password link, the header, the opt-ins view, the error and required-label
 * texts, and a layout that sits under a ScrollView root. The inflate overloads inflate the layout
 * and hand its root to bind. bind resolves every required child by id in a fixed order and creates
 * the object only if all are found. Otherwise it throws naming the first missing id.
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
import com.cylara.identity.android.view.EmailAuthenticationView;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.LoadingStateButton;

/**
 * Purpose: ViewBinding for identity_fragment_login_with_password.xml
 */
public final class IdentityFragmentLoginWithPasswordBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot. It is the same object as scrollRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStateButton buttonLogin;

  @NonNull
  public final LoadingStateButton buttonOtherLoginOptions;

  @NonNull
  public final EmailAuthenticationView emailAuthView;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final IdentityLink forgotPasswordTv;

  @NonNull
  public final IdentityConstraintLayout fragmentLoginConstraintLayout;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final ScrollView scrollRoot;

  /**
   * Called only from bind once every lookup has succeeded, so none of the final fields ends up
   * null.
   */
  private IdentityFragmentLoginWithPasswordBinding(@NonNull ScrollView rootView,
      @NonNull LoadingStateButton buttonLogin,
      @NonNull LoadingStateButton buttonOtherLoginOptions,
      @NonNull EmailAuthenticationView emailAuthView, @NonNull TextView errorTv,
      @NonNull IdentityLink forgotPasswordTv,
      @NonNull IdentityConstraintLayout fragmentLoginConstraintLayout,
      @NonNull IdentityHeaderView header, @NonNull ConfigOptInsView optins,
      @NonNull TextView requiredLabel, @NonNull ScrollView scrollRoot) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonOtherLoginOptions = buttonOtherLoginOptions;
    this.emailAuthView = emailAuthView;
    this.errorTv = errorTv;
    this.forgotPasswordTv = forgotPasswordTv;
    this.fragmentLoginConstraintLayout = fragmentLoginConstraintLayout;
    this.header = header;
    this.optins = optins;
    this.requiredLabel = requiredLabel;
    this.scrollRoot = scrollRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentLoginWithPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only supplies layout params. When attachToParent is
   * true, the root is added with addView, which needs a non-null parent.
   */
  @NonNull
  public static IdentityFragmentLoginWithPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identity_fragment_login_with_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup in the labeled block sets id before searching, so a break leaves the failing id in
   * place for the message. For example, if forgot_password_tv is missing, the first four lookups
   * succeed and the exception names forgot_password_tv. Any later ids are not checked at all.
   */
  @NonNull
  public static IdentityFragmentLoginWithPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_login;
      LoadingStateButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_other_login_options;
      LoadingStateButton buttonOtherLoginOptions = ViewBindings.findChildViewById(rootView, id);
      if (buttonOtherLoginOptions == null) {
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

      id = R.id.optins;
      ConfigOptInsView optins = ViewBindings.findChildViewById(rootView, id);
      if (optins == null) {
        break missingId;
      }

      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      // The root itself is cast rather than found by id, since findChildViewById looks only at
      // descendants. A root that is not a ScrollView throws ClassCastException after all nine
      // children have been found.
      ScrollView scrollRoot = (ScrollView) rootView;

      // Reached only when no break occurred. rootView and scrollRoot receive the same root object.
      return new IdentityFragmentLoginWithPasswordBinding((ScrollView) rootView, buttonLogin,
          buttonOtherLoginOptions, emailAuthView, errorTv, forgotPasswordTv,
          fragmentLoginConstraintLayout, header, optins, requiredLabel, scrollRoot);
    }
    // id holds the first id whose lookup returned null. getResourceName turns it into a
    // package:type/entry name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
