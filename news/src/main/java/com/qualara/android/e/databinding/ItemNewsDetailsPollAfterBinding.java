/*
 * Wraps the item_news_details_poll_after layout in a holder that exposes its ConstraintLayout root
 * and three child views as final fields. Either inflate overload builds the view tree and hands it
 * to bind. bind looks up each child by id in a fixed order and fails on the first one it cannot
 * find. Callers then read the fields directly instead of searching the tree again.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ItemNewsDetailsPollAfterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView choicePercentage;

  public final ProgressBar choiceProgress;

  public final TextView choiceText;

  private ItemNewsDetailsPollAfterBinding(ConstraintLayout rootView, TextView choicePercentage,
      ProgressBar choiceProgress, TextView choiceText) {
    this.rootView = rootView;
    this.choicePercentage = choicePercentage;
    this.choiceProgress = choiceProgress;
    this.choiceText = choiceText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemNewsDetailsPollAfterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNewsDetailsPollAfterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root and not the
    // parent. The parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_news_details_poll_after, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws. The one-argument
    // overload passes null and false, so it never reaches this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNewsDetailsPollAfterBinding bind(View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, which skips
    // the constructor. The only normal exit is the return at the end.
    missingId: {
      id = R.id.choice_percentage;
      TextView choicePercentage = ViewBindings.findChildViewById(rootView, id);
      if (choicePercentage == null) {
        break missingId;
      }

      id = R.id.choice_progress;
      ProgressBar choiceProgress = ViewBindings.findChildViewById(rootView, id);
      if (choiceProgress == null) {
        break missingId;
      }

      id = R.id.choice_text;
      TextView choiceText = ViewBindings.findChildViewById(rootView, id);
      if (choiceText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, not the missing-view error.
      return new ItemNewsDetailsPollAfterBinding((ConstraintLayout) rootView, choicePercentage,
          choiceProgress, choiceText);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
