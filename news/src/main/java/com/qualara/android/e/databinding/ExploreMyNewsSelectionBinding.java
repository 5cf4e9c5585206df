/*
 * Gives typed access to the explore_my_news_selection layout: an included action bar, a topics
 * RecyclerView and three TextViews under a RelativeLayout root. Callers get an instance through
 * inflate, which builds the tree and delegates to bind, or call bind directly on a tree that
 * already exists. bind resolves the five children in a fixed order and stops at the first absent
 * one. It then throws a NullPointerException whose message carries that id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ExploreMyNewsSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final TextView exploreSaveTv;

  @NonNull
  public final TextView exploreSelectTopicTv;

  @NonNull
  public final RecyclerView exploreTopicsRecyclerView;

  @NonNull
  public final TextView exploreWelcomeTv;

  /**
   * Only bind calls this, so each field is set from a successful lookup and is never null.
   */
  private ExploreMyNewsSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull TextView exploreSaveTv,
      @NonNull TextView exploreSelectTopicTv,
      @NonNull RecyclerView exploreTopicsRecyclerView, @NonNull TextView exploreWelcomeTv) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.exploreSaveTv = exploreSaveTv;
    this.exploreSelectTopicTv = exploreSelectTopicTv;
    this.exploreTopicsRecyclerView = exploreTopicsRecyclerView;
    this.exploreWelcomeTv = exploreWelcomeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreMyNewsSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreMyNewsSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView makes the layout root, not the parent, the
    // binding's root, while still giving it parent's layout params when a parent is supplied.
    View root = inflater.inflate(R.layout.explore_my_news_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreMyNewsSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // action_bar is searched first; if it and a later view are both missing, only action_bar is
      // reported.
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The child view is the root handed to the nested binding of the included layout.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.explore_save_tv;
      TextView exploreSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (exploreSaveTv == null) {
        break missingId;
      }

      id = R.id.explore_select_topic_tv;
      TextView exploreSelectTopicTv = ViewBindings.findChildViewById(rootView, id);
      if (exploreSelectTopicTv == null) {
        break missingId;
      }

      id = R.id.explore_topics_recycler_view;
      RecyclerView exploreTopicsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (exploreTopicsRecyclerView == null) {
        break missingId;
      }

      id = R.id.explore_welcome_tv;
      TextView exploreWelcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (exploreWelcomeTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ExploreMyNewsSelectionBinding((RelativeLayout) rootView, binding_actionBar,
          exploreSaveTv, exploreSelectTopicTv, exploreTopicsRecyclerView, exploreWelcomeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
