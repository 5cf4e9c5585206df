/*
 * Binds the three children of the heading_progress_moving layout, two TextViews and a horizontal
 * ProgressBar, to typed fields under a HorizontalScrollView root. The inflate overloads funnel
 * into bind, which does every lookup and cast. The constructor only stores the results, so a live
 * instance always holds all three views.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class HeadingProgressMovingBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final TextView firstWordMoving;

  @NonNull
  public final ProgressBar progressHorizontal;

  @NonNull
  public final TextView secondWordMoving;

  private HeadingProgressMovingBinding(@NonNull HorizontalScrollView rootView,
      @NonNull TextView firstWordMoving, @NonNull ProgressBar progressHorizontal,
      @NonNull TextView secondWordMoving) {
    this.rootView = rootView;
    this.firstWordMoving = firstWordMoving;
    this.progressHorizontal = progressHorizontal;
    this.secondWordMoving = secondWordMoving;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadingProgressMovingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadingProgressMovingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added manually afterwards, so bind works on this
    // layout's root. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.heading_progress_moving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadingProgressMovingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. A break therefore leaves it naming the first missing view
    // in the order first word, progress bar, second word, and the message below reports that view.
    missingId: {
      id = R.id.first_word_moving;
      TextView firstWordMoving = ViewBindings.findChildViewById(rootView, id);
      if (firstWordMoving == null) {
        break missingId;
      }

      id = R.id.progress_horizontal;
      ProgressBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.second_word_moving;
      TextView secondWordMoving = ViewBindings.findChildViewById(rootView, id);
      if (secondWordMoving == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a HorizontalScrollView.
      return new HeadingProgressMovingBinding((HorizontalScrollView) rootView, firstWordMoving,
          progressHorizontal, secondWordMoving);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
