/*
 * Wraps the home_enews_trending_bar layout, exposing its ConstraintLayout root and one
 * RecyclerView. inflate creates the tree and defers to bind, which requires the
 * trending_bar_recycler child and otherwise throws a NullPointerException naming that ID.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class HomeEnewsTrendingBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView trendingBarRecycler;

  private HomeEnewsTrendingBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView trendingBarRecycler) {
    this.rootView = rootView;
    this.trendingBarRecycler = trendingBarRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEnewsTrendingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEnewsTrendingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the view is added to parent afterwards only when
    // attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.home_enews_trending_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEnewsTrendingBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.trending_bar_recycler;
      RecyclerView trendingBarRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trendingBarRecycler == null) {
        break missingId;
      }

      // Reached only when the recycler was found; the cast requires the root to be a
      // ConstraintLayout.
      return new HomeEnewsTrendingBarBinding((ConstraintLayout) rootView, trendingBarRecycler);
    }
    // With a single required child, the ID reported here is always trending_bar_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
