/*
 * Binds the identity_loading_indicator_view layout: three image views, left, middle and right,
 * under a LinearLayout root. inflate creates the tree and calls bind. bind fetches the three
 * images in that order and throws, naming the first absent one.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;

public final class IdentityLoadingIndicatorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loadingImageViewLeft;

  @NonNull
  public final ImageView loadingImageViewMiddle;

  @NonNull
  public final ImageView loadingImageViewRight;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private IdentityLoadingIndicatorViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView loadingImageViewLeft, @NonNull ImageView loadingImageViewMiddle,
      @NonNull ImageView loadingImageViewRight) {
    this.rootView = rootView;
    this.loadingImageViewLeft = loadingImageViewLeft;
    this.loadingImageViewMiddle = loadingImageViewMiddle;
    this.loadingImageViewRight = loadingImageViewRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityLoadingIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; it is also used to give the root layout
   * params.
   */
  @NonNull
  public static IdentityLoadingIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off keeps the returned view the LinearLayout root that bind expects,
    // not the parent.
    View root = inflater.inflate(R.layout.identity_loading_indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityLoadingIndicatorViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run left, middle, right. With middle and right both missing, id ends at
    // R.id.loading_image_view_middle, and only that name is reported.
    missingId: {
      id = R.id.loading_image_view_left;
      // Only descendants of rootView are searched, so the root's own id can't satisfy this lookup.
      ImageView loadingImageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageViewLeft == null) {
        break missingId;
      }

      id = R.id.loading_image_view_middle;
      ImageView loadingImageViewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageViewMiddle == null) {
        break missingId;
      }

      id = R.id.loading_image_view_right;
      ImageView loadingImageViewRight = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageViewRight == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once all three images are found.
      return new IdentityLoadingIndicatorViewBinding((LinearLayout) rootView, loadingImageViewLeft,
          loadingImageViewMiddle, loadingImageViewRight);
    }
    // Turns the id left by the break into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
