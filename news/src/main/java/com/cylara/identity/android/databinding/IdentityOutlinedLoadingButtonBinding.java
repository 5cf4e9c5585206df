/*
 * Gives typed access to the views of the outlined loading button layout, whose root is a
 * ConstraintLayout holding an OutlinedIdentityButton and an IdentityLoadingIndicator. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. Once built, the fields never change;
 * callers read them and place getRoot in their hierarchy.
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
import com.cylara.identity.android.view.IdentityLoadingIndicator;
import com.cylara.identity.android.view.OutlinedIdentityButton;

public final class IdentityOutlinedLoadingButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OutlinedIdentityButton buttonLoading;

  @NonNull
  public final IdentityLoadingIndicator loadingIndicator;

  private IdentityOutlinedLoadingButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull OutlinedIdentityButton buttonLoading,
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
  public static IdentityOutlinedLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never allowed to attach the view itself; this method adds the root afterwards
   * only when attachToParent is true, so passing true with a null parent fails at parent.addView.
   */
  @NonNull
  public static IdentityOutlinedLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still handed over so the root's layout params from the XML are resolved
    // against it.
    View root = inflater.inflate(R.layout.identity_outlined_loading_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityOutlinedLoadingButtonBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.button_loading;
      OutlinedIdentityButton buttonLoading = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoading == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      IdentityLoadingIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new IdentityOutlinedLoadingButtonBinding((ConstraintLayout) rootView, buttonLoading,
          loadingIndicator);
    }
    // Only reachable by a break, so id is the lookup that failed: if button_loading is found but
    // loading_indicator is not, the message names loading_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
