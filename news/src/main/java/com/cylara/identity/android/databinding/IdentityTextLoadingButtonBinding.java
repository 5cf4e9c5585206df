/*
 * Binds the text loading button layout, a ConstraintLayout holding an IdentityLink and an
 * IdentityLoadingIndicator, to typed fields. Both inflate paths end in bind, which looks up the
 * link first and then the indicator. It throws for the first id that is missing. It uses the same
 * button_loading id as the outlined variant but expects a different view type there.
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
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.IdentityLoadingIndicator;

public final class IdentityTextLoadingButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IdentityLink buttonLoading;

  @NonNull
  public final IdentityLoadingIndicator loadingIndicator;

  private IdentityTextLoadingButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull IdentityLink buttonLoading,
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
  public static IdentityTextLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityTextLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing over the parent with attach false gives correct layout params without adding the
    // view yet.
    View root = inflater.inflate(R.layout.identity_text_loading_button, parent, false);
    // A null parent together with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityTextLoadingButtonBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.button_loading;
      // The generic lookup result is assigned to IdentityLink, so a view with this id of another
      // type throws ClassCastException here instead of returning null.
      IdentityLink buttonLoading = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoading == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      IdentityLoadingIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // Only reached with both children found; a root other than ConstraintLayout fails on the
      // cast.
      return new IdentityTextLoadingButtonBinding((ConstraintLayout) rootView, buttonLoading,
          loadingIndicator);
    }
    // When only loading_indicator is absent, id holds R.id.loading_indicator and the message
    // reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
