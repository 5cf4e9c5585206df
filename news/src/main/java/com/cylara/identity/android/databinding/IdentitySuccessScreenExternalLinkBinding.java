/*
 * Binds the success screen external link layout, a ConstraintLayout with an action button, a
 * barrier, a description, a divider, a spacer view and a title. bind resolves the six ids in
 * order: action_button, barrier, description, divider, space, title. It returns a binding only
 * when every one is found, so all six public fields are non-null. Inflation always passes through
 * bind, so both inflate overloads share its failure behaviour.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityButton;

public final class IdentitySuccessScreenExternalLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IdentityButton actionButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final View space;

  @NonNull
  public final TextView title;

  private IdentitySuccessScreenExternalLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull IdentityButton actionButton, @NonNull Barrier barrier,
      @NonNull TextView description, @NonNull View divider, @NonNull View space,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.barrier = barrier;
    this.description = description;
    this.divider = divider;
    this.space = space;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentitySuccessScreenExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentitySuccessScreenExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent reaches the inflater only to resolve layout params; attaching is done by hand
    // just below.
    View root = inflater.inflate(R.layout.identity_success_screen_external_link, parent, false);
    // If attachToParent is true the parent may not be null, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentitySuccessScreenExternalLinkBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // The six checks run in order, so when several views are missing only the first one in this
    // order is reported.
    missingId: {
      id = R.id.action_button;
      IdentityButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The Barrier is bound like any other child, so its id must exist in the layout even though
      // it is a constraint helper.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.space;
      // space is typed as plain View, so any view type with this id passes.
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every field is set in one constructor call; the cast needs the layout's root to stay a
      // ConstraintLayout.
      return new IdentitySuccessScreenExternalLinkBinding((ConstraintLayout) rootView, actionButton,
          barrier, description, divider, space, title);
    }
    // If action_button, barrier and description resolve but divider does not, the break leaves id
    // at R.id.divider and the message names divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
