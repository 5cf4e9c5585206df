/*
 * Gives typed access to the views of the explore screen layout, so callers avoid repeated ID
 * lookups. Either inflate overload builds the layout tree and passes its root to bind. bind finds
 * each required child by ID, wraps the nested action bar include, and stores everything in one
 * immutable object. getRoot then returns the top RelativeLayout for the fragment to display.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class FragmentHomeExploreBinding implements ViewBinding {
  /**
   * Top of the inflated tree: the same view that was passed to bind, cast to RelativeLayout. It is
   * reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final View exploreDivider;

  @NonNull
  public final RecyclerView exploreRecycler;

  @NonNull
  public final TextView exploreSearch;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private so that bind is the only way to create an instance, which keeps every field non-null
   * once an object exists.
   */
  private FragmentHomeExploreBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull View exploreDivider,
      @NonNull RecyclerView exploreRecycler, @NonNull TextView exploreSearch,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.exploreDivider = exploreDivider;
    this.exploreRecycler = exploreRecycler;
    this.exploreSearch = exploreSearch;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). With no parent, the root gets no parent-derived
    // layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view. Attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_home_explore, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeExploreBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break it names the first missing
    // view in lookup order.
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.explore_divider;
      View exploreDivider = ViewBindings.findChildViewById(rootView, id);
      if (exploreDivider == null) {
        break missingId;
      }

      id = R.id.explore_recycler;
      RecyclerView exploreRecycler = ViewBindings.findChildViewById(rootView, id);
      if (exploreRecycler == null) {
        break missingId;
      }

      id = R.id.explore_search;
      TextView exploreSearch = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearch == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentHomeExploreBinding((RelativeLayout) rootView, binding_actionBar,
          exploreDivider, exploreRecycler, exploreSearch, swipeRefresh);
    }
    // For example, if explore_divider is absent, id still holds R.id.explore_divider, and the
    // message ends with that ID's full resource name, whose entry part is explore_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
