/*
 * Gives typed access to the fragment_explore_eshows layout: an included action bar, a
 * RecyclerView, an included schedule item and a SwipeRefreshLayout under a RelativeLayout root.
 * inflate creates the tree and calls bind, which walks the four ids in order. bind binds the two
 * included layouts through their own binding classes and throws a NullPointerException naming the
 * first id it cannot find.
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

public final class FragmentExploreEshowsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final RecyclerView eshowsRecycler;

  @NonNull
  public final HomeEshowsScheduleItemBinding eshowsSchedule;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so fields are set only by bind after all four views are found.
   */
  private FragmentExploreEshowsBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull RecyclerView eshowsRecycler,
      @NonNull HomeEshowsScheduleItemBinding eshowsSchedule,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.eshowsRecycler = eshowsRecycler;
    this.eshowsSchedule = eshowsSchedule;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreEshowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreEshowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag plus the manual addView keep the returned root as the layout itself, with
    // parent's layout params, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_explore_eshows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreEshowsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.eshows_recycler;
      RecyclerView eshowsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (eshowsRecycler == null) {
        break missingId;
      }

      id = R.id.eshows_schedule;
      // Looked up as a plain View because it is the root of an included layout, which
      // HomeEshowsScheduleItemBinding then wraps below.
      View eshowsSchedule = ViewBindings.findChildViewById(rootView, id);
      if (eshowsSchedule == null) {
        break missingId;
      }
      HomeEshowsScheduleItemBinding binding_eshowsSchedule = HomeEshowsScheduleItemBinding.bind(eshowsSchedule);

      // ViewBindings.findChildViewById searches the children of rootView and their descendants, so
      // swipe_refresh may sit at any depth, not only as a direct child.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentExploreEshowsBinding((RelativeLayout) rootView, binding_actionBar,
          eshowsRecycler, binding_eshowsSchedule, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
