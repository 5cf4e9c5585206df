/*
 * Binds the action_bar_transparent layout, which holds only the left and right ImageViews under a
 * ConstraintLayout root. inflate expands the layout and calls bind, which looks up the left id and
 * then the right id and wraps both, with the root, in an immutable holder. If either is absent,
 * binding stops with a NullPointerException that names the first missing id.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ActionBarTransparentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBarActionLeft;

  @NonNull
  public final ImageView actionBarActionRight;

  private ActionBarTransparentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionBarActionLeft, @NonNull ImageView actionBarActionRight) {
    this.rootView = rootView;
    this.actionBarActionLeft = actionBarActionLeft;
    this.actionBarActionRight = actionBarActionRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent supplying layout params.
   */
  @NonNull
  public static ActionBarTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the returned view; any attaching is left to addView so
    // bind never sees the parent.
    View root = inflater.inflate(R.layout.action_bar_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarTransparentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.action_bar_action_left;
      ImageView actionBarActionLeft = ViewBindings.findChildViewById(rootView, id);
      if (actionBarActionLeft == null) {
        break missingId;
      }

      id = R.id.action_bar_action_right;
      ImageView actionBarActionRight = ViewBindings.findChildViewById(rootView, id);
      if (actionBarActionRight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ActionBarTransparentBinding((ConstraintLayout) rootView, actionBarActionLeft,
          actionBarActionRight);
    }
    // If the left icon is missing this names the left id; if only the right one is missing, the
    // right id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
