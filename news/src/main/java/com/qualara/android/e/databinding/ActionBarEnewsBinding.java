/*
 * Binds the action_bar_enews layout: two ImageViews, a divider View and a title TextView are found
 * by id under the root, while actionBarMain is the root ConstraintLayout itself. inflate expands
 * the layout and hands its root to bind, which checks ids in a fixed order and builds an immutable
 * holder once every one is present. Otherwise the first missing id is reported in a
 * NullPointerException.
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

public final class ActionBarEnewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBarActionLeft;

  @NonNull
  public final ImageView actionBarActionRight;

  @NonNull
  public final View actionBarDivider;

  /**
   * Refers to the same object as rootView, since it is bound from the root rather than from a
   * child.
   */
  @NonNull
  public final ConstraintLayout actionBarMain;

  @NonNull
  public final TextView actionBarTitle;

  private ActionBarEnewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionBarActionLeft, @NonNull ImageView actionBarActionRight,
      @NonNull View actionBarDivider, @NonNull ConstraintLayout actionBarMain,
      @NonNull TextView actionBarTitle) {
    this.rootView = rootView;
    this.actionBarActionLeft = actionBarActionLeft;
    this.actionBarActionRight = actionBarActionRight;
    this.actionBarDivider = actionBarDivider;
    this.actionBarMain = actionBarMain;
    this.actionBarTitle = actionBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the caller must attach the returned root itself.
   */
  @NonNull
  public static ActionBarEnewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarEnewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root even when a parent is given; the
    // parent is used only for layout params, and addView attaches the root.
    View root = inflater.inflate(R.layout.action_bar_enews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarEnewsBinding bind(@NonNull View rootView) {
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

      id = R.id.action_bar_divider;
      View actionBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionBarDivider == null) {
        break missingId;
      }

      // The root is taken directly, since the child lookups search only below it, so this field
      // cannot be missing, only of the wrong type.
      ConstraintLayout actionBarMain = (ConstraintLayout) rootView;

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      // rootView is cast again here, so both the root field and actionBarMain hold the same
      // ConstraintLayout.
      return new ActionBarEnewsBinding((ConstraintLayout) rootView, actionBarActionLeft,
          actionBarActionRight, actionBarDivider, actionBarMain, actionBarTitle);
    }
    // Names the id that failed last, e.g. the divider's resource if both icons exist but the
    // divider does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
