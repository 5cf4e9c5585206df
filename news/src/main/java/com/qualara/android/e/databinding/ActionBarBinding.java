/*
 * Binds the action_bar layout to typed fields. inflate expands the layout and passes its root to
 * bind, which finds the two icons, the divider and the title by id and stores them, with the root,
 * in an immutable holder. Lookups run in a fixed order, and the first id not found ends binding
 * with a NullPointerException that names that id's resource.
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

public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBarActionLeft;

  @NonNull
  public final ImageView actionBarActionRight;

  @NonNull
  public final View actionBarDivider;

  @NonNull
  public final TextView actionBarTitle;

  private ActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionBarActionLeft, @NonNull ImageView actionBarActionRight,
      @NonNull View actionBarDivider, @NonNull TextView actionBarTitle) {
    this.rootView = rootView;
    this.actionBarActionLeft = actionBarActionLeft;
    this.actionBarActionRight = actionBarActionRight;
    this.actionBarDivider = actionBarDivider;
    this.actionBarTitle = actionBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root stays detached until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching: the parent then only supplies layout
    // params, the addView below does the attaching, and bind receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the root's descendants for each required id; the root itself is never looked up by
   * id.
   */
  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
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

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new ActionBarBinding((ConstraintLayout) rootView, actionBarActionLeft,
          actionBarActionRight, actionBarDivider, actionBarTitle);
    }
    // id still holds the last id tried, so if the left and right icons are found but the divider
    // is not, the message names the divider's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
