/*
 * Inflates or binds the loading layout, rooted in a ConstraintLayout, and exposes its loading
 * indicator, subtitle and title as final fields. Both inflate overloads end in bind. bind looks up
 * the three children by id and builds the binding only when all are present; otherwise it throws
 * with the name of the first missing id.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityLoadingIndicator;

public final class IdentityFragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IdentityLoadingIndicator loadingIndicator;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private: reached only from bind, once all three lookups have succeeded.
   */
  private IdentityFragmentLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull IdentityLoadingIndicator loadingIndicator, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the inflated root for bind. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.identity_fragment_loading, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is updated before each lookup, so the error below names the view that failed.
    missingId: {
      id = R.id.loading_indicator;
      IdentityLoadingIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new IdentityFragmentLoadingBinding((ConstraintLayout) rootView, loadingIndicator,
          subtitle, title);
    }
    // Example: with loading_indicator and subtitle present but title absent, id is R.id.title, and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
