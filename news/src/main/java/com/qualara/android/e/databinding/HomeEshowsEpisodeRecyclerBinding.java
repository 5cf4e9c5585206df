/*
 * Wraps the home_eshows_episode_recycler layout, whose root view is itself a RecyclerView, in a
 * typed handle. Both inflate overloads create the view and pass it to bind. bind casts the root
 * and exposes it through getRoot() and through eshowsEpisodeRecycler, so the two always refer to
 * the same object.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualara.android.e.R;

public final class HomeEshowsEpisodeRecyclerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView eshowsEpisodeRecycler;

  private HomeEshowsEpisodeRecyclerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView eshowsEpisodeRecycler) {
    this.rootView = rootView;
    this.eshowsEpisodeRecycler = eshowsEpisodeRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEshowsEpisodeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEshowsEpisodeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the root's layout params. The root is attached by hand
    // below, so the inflated view itself is what gets bound. If attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.home_eshows_episode_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEshowsEpisodeRecyclerBinding bind(@NonNull View rootView) {
    // A null root is rejected here. A root that is not a RecyclerView fails at the cast below with
    // a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView eshowsEpisodeRecycler = (RecyclerView) rootView;

    return new HomeEshowsEpisodeRecyclerBinding((RecyclerView) rootView, eshowsEpisodeRecycler);
  }
}
