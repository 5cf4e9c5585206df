/*
 * Gives typed access to the views of the explore search layout: the search field, its clear icon,
 * four filter labels, the result texts and the result list. The inflate overloads build the tree
 * and hand its root to bind. bind resolves fourteen child views in a fixed order, wrapping the
 * action bar include as soon as it is found. It either returns a binding with every field set or
 * throws for the first ID it cannot find. getRoot exposes the top RelativeLayout.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class FragmentHomeExploreSearchBinding implements ViewBinding {
  /**
   * Same view that was handed to bind; returned by getRoot for the fragment to attach.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * allFilter, galleriesFilter, newsFilter and videoFilter are plain TextViews. This class only
   * holds them and keeps no selection state or listeners for them.
   */
  @NonNull
  public final TextView allFilter;

  @NonNull
  public final TextView emptySearchText;

  @NonNull
  public final View exploreDivider;

  /**
   * Typed as EditText here, while the explore layout binds the view with the same ID as a
   * TextView. Each binding searches only the root it is given, so the two types do not clash.
   */
  @NonNull
  public final EditText exploreSearch;

  @NonNull
  public final ConstraintLayout exploreSearchLayout;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final TextView galleriesFilter;

  @NonNull
  public final TextView newsFilter;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final TextView showResultText;

  @NonNull
  public final TextView videoFilter;

  /**
   * Private; only bind calls it, passing arguments in field order. Because many parameters share
   * the TextView type, swapping two of them would still compile but would wire the wrong views.
   */
  private FragmentHomeExploreSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull TextView allFilter,
      @NonNull TextView emptySearchText, @NonNull View exploreDivider,
      @NonNull EditText exploreSearch, @NonNull ConstraintLayout exploreSearchLayout,
      @NonNull LinearLayout filterLayout, @NonNull TextView galleriesFilter,
      @NonNull TextView newsFilter, @NonNull ImageView searchClear,
      @NonNull RecyclerView searchRecycler, @NonNull TextView searchText,
      @NonNull TextView showResultText, @NonNull TextView videoFilter) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.allFilter = allFilter;
    this.emptySearchText = emptySearchText;
    this.exploreDivider = exploreDivider;
    this.exploreSearch = exploreSearch;
    this.exploreSearchLayout = exploreSearchLayout;
    this.filterLayout = filterLayout;
    this.galleriesFilter = galleriesFilter;
    this.newsFilter = newsFilter;
    this.searchClear = searchClear;
    this.searchRecycler = searchRecycler;
    this.searchText = searchText;
    this.showResultText = showResultText;
    this.videoFilter = videoFilter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeExploreSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and the caller adds
    // it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeExploreSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The attach flag is handled by hand just
    // below, so the view is never added twice.
    View root = inflater.inflate(R.layout.fragment_home_explore_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeExploreSearchBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so at the error path it holds the ID that failed.
    int id;
    // Each failed lookup breaks out of this block to the shared error path below and skips
    // construction, so a partly filled binding is never returned.
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Binding the include right after it is found means any failure inside ActionBarBinding.bind
      // surfaces before the later lookups run.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.all_filter;
      TextView allFilter = ViewBindings.findChildViewById(rootView, id);
      if (allFilter == null) {
        break missingId;
      }

      id = R.id.empty_search_text;
      TextView emptySearchText = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchText == null) {
        break missingId;
      }

      id = R.id.explore_divider;
      View exploreDivider = ViewBindings.findChildViewById(rootView, id);
      if (exploreDivider == null) {
        break missingId;
      }

      id = R.id.explore_search;
      EditText exploreSearch = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearch == null) {
        break missingId;
      }

      id = R.id.explore_search_layout;
      ConstraintLayout exploreSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearchLayout == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.galleries_filter;
      TextView galleriesFilter = ViewBindings.findChildViewById(rootView, id);
      if (galleriesFilter == null) {
        break missingId;
      }

      id = R.id.news_filter;
      TextView newsFilter = ViewBindings.findChildViewById(rootView, id);
      if (newsFilter == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.show_result_text;
      TextView showResultText = ViewBindings.findChildViewById(rootView, id);
      if (showResultText == null) {
        break missingId;
      }

      id = R.id.video_filter;
      TextView videoFilter = ViewBindings.findChildViewById(rootView, id);
      if (videoFilter == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. A different root type would fail
      // here with ClassCastException even after every child was found.
      return new FragmentHomeExploreSearchBinding((RelativeLayout) rootView, binding_actionBar,
          allFilter, emptySearchText, exploreDivider, exploreSearch, exploreSearchLayout,
          filterLayout, galleriesFilter, newsFilter, searchClear, searchRecycler, searchText,
          showResultText, videoFilter);
    }
    // For example, if search_clear is missing, the earlier lookups succeed, id ends as
    // R.id.search_clear, and the message carries that ID's full resource name. getResourceName
    // throws instead if the ID is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
