/*
 * Binds the explore_my_news layout, a LinearLayout holding an included action bar and a
 * RecyclerView, to typed fields. inflate creates the tree and calls bind, which resolves the two
 * children by id in order. bind throws a NullPointerException carrying the resource name of the
 * first child that is absent.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ExploreMyNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final RecyclerView exploreMyNewsRecyclerView;

  private ExploreMyNewsBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding actionBar,
      @NonNull RecyclerView exploreMyNewsRecyclerView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.exploreMyNewsRecyclerView = exploreMyNewsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreMyNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreMyNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps parent's layout params for the root and returns the root itself,
    // while the attaching is left to the explicit addView, which needs parent non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.explore_my_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreMyNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The view found under action_bar serves as the root for the nested ActionBarBinding.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.explore_my_news_recycler_view;
      RecyclerView exploreMyNewsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (exploreMyNewsRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ExploreMyNewsBinding((LinearLayout) rootView, binding_actionBar,
          exploreMyNewsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
