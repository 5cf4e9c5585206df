/*
 * Binds the identity_loading_state_button layout, a ConstraintLayout holding an IdentityButton and
 * an IdentityLoadingIndicator. bind looks up the button first, then the indicator. It returns both
 * together with the root, or throws naming whichever is absent first.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityButton;
import com.cylara.identity.android.view.IdentityLoadingIndicator;

public final class IdentityLoadingStateButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the button_loading id by bind and never reassigned, since the field is final.
   */
  @NonNull
  public final IdentityButton buttonLoading;

  @NonNull
  public final IdentityLoadingIndicator loadingIndicator;

  private IdentityLoadingStateButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull IdentityButton buttonLoading,
      @NonNull IdentityLoadingIndicator loadingIndicator) {
    this.rootView = rootView;
    this.buttonLoading = buttonLoading;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityLoadingStateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added to it after
   * inflation.
   */
  @NonNull
  public static IdentityLoadingStateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout's root; parent, when present, only builds the root's
    // layout params.
    View root = inflater.inflate(R.layout.identity_loading_state_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityLoadingStateButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If both views are absent, id stays at R.id.button_loading, so the message names the button,
    // not the indicator.
    missingId: {
      id = R.id.button_loading;
      IdentityButton buttonLoading = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoading == null) {
        break missingId;
      }

      // The loading dialog layout uses the same id. Each lookup is limited to its own root's
      // descendants, so the two don't clash.
      id = R.id.loading_indicator;
      IdentityLoadingIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups succeed.
      return new IdentityLoadingStateButtonBinding((ConstraintLayout) rootView, buttonLoading,
          loadingIndicator);
    }
    // getResourceName maps the id left by the break to its package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
