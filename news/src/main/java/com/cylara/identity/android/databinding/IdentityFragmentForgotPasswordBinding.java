/*
 * Inflates or binds the forgot-password layout, rooted in an IdentityConstraintLayout, and exposes
 * its twelve required child views as final fields. Both inflate overloads end in bind. bind checks
 * each id in turn and either calls the private constructor or throws with the resource name of the
 * first missing view. Besides ordinary views, the binding holds two ConstraintLayout Group helpers
 * and one Barrier. Changing a Group's visibility applies to every view that Group references.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.FormTextField;
import com.cylara.identity.android.view.IdentityButton;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final IdentityConstraintLayout rootView;

  @NonNull
  public final LoadingStateButton buttonContinue;

  @NonNull
  public final IdentityLink contactSupportLink;

  /**
   * A ConstraintLayout Group: setting its visibility sets the visibility of each view it
   * references, so those views are shown or hidden together.
   */
  @NonNull
  public final Group defaultViews;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final IdentityHeaderView header;

  /**
   * A Barrier takes its position from the views it references and draws nothing itself. bind still
   * requires it, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier helpCenterBarrier;

  @NonNull
  public final TextView helpCenterText;

  @NonNull
  public final IdentityButton loginButton;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final TextView successMessage;

  /**
   * The second Group, paired with defaultViews, controlling the views it references in the same
   * way.
   */
  @NonNull
  public final Group successViews;

  /**
   * Private: only bind calls it, and only after all twelve lookups have returned non-null views.
   */
  private IdentityFragmentForgotPasswordBinding(@NonNull IdentityConstraintLayout rootView,
      @NonNull LoadingStateButton buttonContinue, @NonNull IdentityLink contactSupportLink,
      @NonNull Group defaultViews, @NonNull FormTextField emailInput, @NonNull TextView emailLabel,
      @NonNull IdentityHeaderView header, @NonNull Barrier helpCenterBarrier,
      @NonNull TextView helpCenterText, @NonNull IdentityButton loginButton,
      @NonNull TextView requiredLabel, @NonNull TextView successMessage,
      @NonNull Group successViews) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.contactSupportLink = contactSupportLink;
    this.defaultViews = defaultViews;
    this.emailInput = emailInput;
    this.emailLabel = emailLabel;
    this.header = header;
    this.helpCenterBarrier = helpCenterBarrier;
    this.helpCenterText = helpCenterText;
    this.loginButton = loginButton;
    this.requiredLabel = requiredLabel;
    this.successMessage = successMessage;
    this.successViews = successViews;
  }

  @Override
  @NonNull
  public IdentityConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root comes back detached, and the inflater builds no
    // layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If the inflater attached the view itself, it would return the parent instead of the inflated
    // root, and bind would search the wrong view. So attaching is done by addView below, and the
    // parent here only supplies layout params.
    View root = inflater.inflate(R.layout.identity_fragment_forgot_password, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true with a null parent throws here, so callers must pass a
      // parent whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // The labelled block lets every failed lookup share one error path. id is overwritten before
    // each lookup, so it always holds the id currently being checked.
    missingId: {
      id = R.id.button_continue;
      LoadingStateButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.contact_support_link;
      IdentityLink contactSupportLink = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportLink == null) {
        break missingId;
      }

      id = R.id.default_views;
      Group defaultViews = ViewBindings.findChildViewById(rootView, id);
      if (defaultViews == null) {
        break missingId;
      }

      id = R.id.email_input;
      FormTextField emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.help_center_barrier;
      // Group and Barrier are View subclasses, so they are found and null-checked the same way as
      // the visible views.
      Barrier helpCenterBarrier = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterBarrier == null) {
        break missingId;
      }

      id = R.id.help_center_text;
      TextView helpCenterText = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterText == null) {
        break missingId;
      }

      id = R.id.login_button;
      IdentityButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      id = R.id.success_message;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      id = R.id.success_views;
      Group successViews = ViewBindings.findChildViewById(rootView, id);
      if (successViews == null) {
        break missingId;
      }

      // The root is cast to IdentityConstraintLayout. Passing bind any other root type fails here
      // with ClassCastException, after all child lookups have succeeded.
      return new IdentityFragmentForgotPasswordBinding((IdentityConstraintLayout) rootView,
          buttonContinue, contactSupportLink, defaultViews, emailInput, emailLabel, header,
          helpCenterBarrier, helpCenterText, loginButton, requiredLabel, successMessage,
          successViews);
    }
    // Example: if every view up to login_button exists but required_label does not, the block
    // exits with id equal to R.id.required_label. The thrown message then ends with that view's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
