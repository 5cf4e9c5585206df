/*
 * Binds the action_bar_black layout to typed fields: the left and right ImageViews and the title
 * TextView, with no divider. inflate expands the layout and calls bind, which looks each id up
 * under the root in a fixed order and wraps the results, with the root ConstraintLayout, in an
 * immutable holder. The first id that is missing stops binding with a NullPointerException that
 * names it.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ActionBarBlackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBarActionLeft;

  @NonNull
  public final ImageView actionBarActionRight;

  @NonNull
  public final TextView actionBarTitle;

  private ActionBarBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionBarActionLeft, @NonNull ImageView actionBarActionRight,
      @NonNull TextView actionBarTitle) {
    this.rootView = rootView;
    this.actionBarActionLeft = actionBarActionLeft;
    this.actionBarActionRight = actionBarActionRight;
    this.actionBarTitle = actionBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root comes back detached.
   */
  @NonNull
  public static ActionBarBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the parent only lends layout params and bind gets the
    // layout's root, not the parent; attaching is done by addView.
    View root = inflater.inflate(R.layout.action_bar_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBlackBinding bind(@NonNull View rootView) {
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

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast fails with ClassCastException on a
      // root that is not a ConstraintLayout.
      return new ActionBarBlackBinding((ConstraintLayout) rootView, actionBarActionLeft,
          actionBarActionRight, actionBarTitle);
    }
    // Built from the id assigned last, e.g. a missing title after both icons were found reports
    // the title's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
