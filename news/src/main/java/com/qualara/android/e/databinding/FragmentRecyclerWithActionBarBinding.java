/*
 * Looks up the views of the fragment_recycler_with_action_bar layout by resource id and keeps them
 * as typed fields: the RelativeLayout root, three nested bindings, a RecyclerView and a
 * SwipeRefreshLayout. Both inflate methods end in bind, which does every lookup and cast. The
 * private constructor only stores what bind found, so an instance exists only when all six child
 * views were present.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class FragmentRecyclerWithActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ActionBarEnewsBinding actionBarEnews;

  @NonNull
  public final RelativeLayout actionBarLayout;

  @NonNull
  public final LoginCtaBinding loginBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentRecyclerWithActionBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull ActionBarEnewsBinding actionBarEnews,
      @NonNull RelativeLayout actionBarLayout, @NonNull LoginCtaBinding loginBar,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarEnews = actionBarEnews;
    this.actionBarLayout = actionBarLayout;
    this.loginBar = loginBar;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerWithActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerWithActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so bind always receives this
    // layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_recycler_with_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerWithActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup. A break therefore leaves id naming the first view, in
    // the order listed here, that could not be found. Views after it are not checked or reported.
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The nested bindings look up views in their own subtrees and can throw for a view missing
      // there before the remaining lookups here run.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.action_bar_enews;
      View actionBarEnews = ViewBindings.findChildViewById(rootView, id);
      if (actionBarEnews == null) {
        break missingId;
      }
      ActionBarEnewsBinding binding_actionBarEnews = ActionBarEnewsBinding.bind(actionBarEnews);

      id = R.id.action_bar_layout;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.login_bar;
      View loginBar = ViewBindings.findChildViewById(rootView, id);
      if (loginBar == null) {
        break missingId;
      }
      LoginCtaBinding binding_loginBar = LoginCtaBinding.bind(loginBar);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast assumes the bound view is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentRecyclerWithActionBarBinding((RelativeLayout) rootView, binding_actionBar,
          binding_actionBarEnews, actionBarLayout, binding_loginBar, recycler, swipeRefresh);
    }
    // Reached only through a break, so the message gives the resource name of the missing view in
    // the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
