/*
 * Holds typed references to the views of the error_retry layout: an included action bar, a title,
 * a description, a bullet text and three retry text views. Either inflate overload builds the view
 * tree and hands it to bind. bind looks up every required child by id and builds the instance
 * through the private constructor. A missing child stops it with a NullPointerException naming
 * that id. The root RelativeLayout is exposed twice, through getRoot and as rootLayout, and both
 * refer to the same object.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ErrorRetryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding errorActionBar;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final TextView errorDescriptionBullet;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final TextView retryButtonEnableCellularDataUsage;

  @NonNull
  public final TextView retryButtonWifi;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Private, so instances come only from bind, which sets every field from a lookup that
   * succeeded.
   */
  private ErrorRetryBinding(@NonNull RelativeLayout rootView, @NonNull ActionBarBinding errorActionBar,
      @NonNull TextView errorDescription, @NonNull TextView errorDescriptionBullet,
      @NonNull TextView errorTitle, @NonNull TextView retryButton,
      @NonNull TextView retryButtonEnableCellularDataUsage, @NonNull TextView retryButtonWifi,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.errorActionBar = errorActionBar;
    this.errorDescription = errorDescription;
    this.errorDescriptionBullet = errorDescriptionBullet;
    this.errorTitle = errorTitle;
    this.retryButton = retryButton;
    this.retryButtonEnableCellularDataUsage = retryButtonEnableCellularDataUsage;
    this.retryButtonWifi = retryButtonWifi;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater can use parent's layout params without
    // adding the view, and so the returned view is the layout root rather than the parent; the
    // explicit addView below does the attaching and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.error_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorRetryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so when a break leaves this block, id holds the
    // first view that was not found; lookups stop at that point and later views are not checked.
    missingId: {
      id = R.id.error_action_bar;
      View errorActionBar = ViewBindings.findChildViewById(rootView, id);
      if (errorActionBar == null) {
        break missingId;
      }
      // The view found under error_action_bar is treated as the root of the included layout and
      // bound by its own binding class.
      ActionBarBinding binding_errorActionBar = ActionBarBinding.bind(errorActionBar);

      id = R.id.error_description;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_description_bullet;
      TextView errorDescriptionBullet = ViewBindings.findChildViewById(rootView, id);
      if (errorDescriptionBullet == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retry_button_enable_cellular_data_usage;
      TextView retryButtonEnableCellularDataUsage = ViewBindings.findChildViewById(rootView, id);
      if (retryButtonEnableCellularDataUsage == null) {
        break missingId;
      }

      id = R.id.retry_button_wifi;
      TextView retryButtonWifi = ViewBindings.findChildViewById(rootView, id);
      if (retryButtonWifi == null) {
        break missingId;
      }

      // The same root is cast twice, for rootView and for rootLayout, so both fields point at one
      // RelativeLayout; a root of any other type throws ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ErrorRetryBinding((RelativeLayout) rootView, binding_errorActionBar,
          errorDescription, errorDescriptionBullet, errorTitle, retryButton,
          retryButtonEnableCellularDataUsage, retryButtonWifi, rootLayout);
    }
    // Turns the numeric id into its resource name for the message, for example
    // "com.qualara.android.e:id/retry_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the message reports the first required view that was
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
