/*
 * Holds typed references for the fragment_home_enews layout, a ConstraintLayout holding a divider,
 * an included action bar, a RecyclerView, a TabLayout, a FragmentContainerView and a
 * SwipeRefreshLayout. Callers reach it through inflate or bind. bind checks the six ids in a fixed
 * order and builds the nested ActionBarEnewsBinding from the included view. It either returns an
 * instance with every field set or throws a NullPointerException naming the first missing id.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.qualara.android.e.R;

public final class FragmentHomeEnewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionBarDivider;

  @NonNull
  public final ActionBarEnewsBinding actionBarEnews;

  @NonNull
  public final RecyclerView enewsRecycler;

  @NonNull
  public final TabLayout headerTab;

  @NonNull
  public final FragmentContainerView myNews;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private FragmentHomeEnewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarDivider, @NonNull ActionBarEnewsBinding actionBarEnews,
      @NonNull RecyclerView enewsRecycler, @NonNull TabLayout headerTab,
      @NonNull FragmentContainerView myNews, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.actionBarDivider = actionBarDivider;
    this.actionBarEnews = actionBarEnews;
    this.enewsRecycler = enewsRecycler;
    this.headerTab = headerTab;
    this.myNews = myNews;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeEnewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeEnewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root itself, which is what bind needs;
    // attaching is done separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_enews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeEnewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is the first lookup, so a layout missing several views reports
      // action_bar_divider if it is among them.
      id = R.id.action_bar_divider;
      View actionBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionBarDivider == null) {
        break missingId;
      }

      id = R.id.action_bar_enews;
      View actionBarEnews = ViewBindings.findChildViewById(rootView, id);
      if (actionBarEnews == null) {
        break missingId;
      }
      // The included action bar view becomes the root of its own binding.
      ActionBarEnewsBinding binding_actionBarEnews = ActionBarEnewsBinding.bind(actionBarEnews);

      id = R.id.enews_recycler;
      RecyclerView enewsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (enewsRecycler == null) {
        break missingId;
      }

      id = R.id.header_tab;
      TabLayout headerTab = ViewBindings.findChildViewById(rootView, id);
      if (headerTab == null) {
        break missingId;
      }

      // If this lookup fails, id is left at R.id.my_news, so the exception names that resource.
      id = R.id.my_news;
      FragmentContainerView myNews = ViewBindings.findChildViewById(rootView, id);
      if (myNews == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; other root types throw ClassCastException.
      return new FragmentHomeEnewsBinding((ConstraintLayout) rootView, actionBarDivider,
          binding_actionBarEnews, enewsRecycler, headerTab, myNews, swipeRefresh);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into its readable
    // name, and would itself throw if id were not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
