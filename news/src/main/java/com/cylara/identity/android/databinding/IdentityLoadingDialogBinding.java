/*
 * Binds the identity_loading_dialog layout: a loading indicator, a success check animation view
 * and a text label under a ConstraintLayout root. bind resolves three ids, then reuses the root
 * itself as loadingView. Every instance therefore exposes the same ConstraintLayout through both
 * getRoot and loadingView.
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

import com.airbnb.lottie.LottieAnimationView;
import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityLoadingIndicator;

public final class IdentityLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IdentityLoadingIndicator loadingIndicator;

  @NonNull
  public final LottieAnimationView loadingSuccessCheck;

  @NonNull
  public final TextView loadingText;

  /**
   * The same object as rootView. It isn't searched for, because findChildViewById only looks below
   * the root.
   */
  @NonNull
  public final ConstraintLayout loadingView;

  /**
   * Private; bind supplies the root twice, as rootView and as loadingView.
   */
  private IdentityLoadingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull IdentityLoadingIndicator loadingIndicator,
      @NonNull LottieAnimationView loadingSuccessCheck, @NonNull TextView loadingText,
      @NonNull ConstraintLayout loadingView) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.loadingSuccessCheck = loadingSuccessCheck;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root; the optional attach
    // follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.identity_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityLoadingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If loading_indicator and loading_text are both absent, id stays at R.id.loading_indicator
    // and only that name reaches the message.
    missingId: {
      id = R.id.loading_indicator;
      IdentityLoadingIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loading_success_check;
      // The declared LottieAnimationView type comes from an unchecked generic return. A different
      // view class under this id throws ClassCastException here rather than the named error.
      LottieAnimationView loadingSuccessCheck = ViewBindings.findChildViewById(rootView, id);
      if (loadingSuccessCheck == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // A wrong root type fails at this cast, but only after the three lookups above have
      // succeeded.
      ConstraintLayout loadingView = (ConstraintLayout) rootView;

      return new IdentityLoadingDialogBinding((ConstraintLayout) rootView, loadingIndicator,
          loadingSuccessCheck, loadingText, loadingView);
    }
    // Runs only when a lookup breaks out of the block; getResourceName gives the
    // package:type/entry name of the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
