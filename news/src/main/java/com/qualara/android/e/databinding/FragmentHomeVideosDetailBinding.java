/*
 * Gives typed access to the views of the vertical videos detail layout: two included layouts
 * wrapped in their own bindings, two ImageViews, a plain View, a RecyclerView, a ViewPager2 and a
 * FrameLayout. inflate builds the view tree and routes it through bind. bind finds each child by
 * id in a fixed order and stops at the first one that is absent, reporting its resource name in a
 * NullPointerException. Each included layout is wrapped by its nested bind as soon as its root is
 * found, before the later ids of this layout are checked.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qualara.android.e.R;

public final class FragmentHomeVideosDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included action bar layout rather than a raw view, so the views
   * inside the include are reached through its fields.
   */
  @NonNull
  public final ActionBarBlackBinding actionBar;

  @NonNull
  public final ImageView actionBarActionLeftVertical;

  @NonNull
  public final ImageView actionBarActionRightVertical;

  @NonNull
  public final View bottomGradient;

  /**
   * Also the binding of an included layout; the lookup for its root view happens in bind, and the
   * wrapping is done there by MoreVideosOverlayBinding.bind.
   */
  @NonNull
  public final MoreVideosOverlayBinding moreVideosOverlayLayout;

  @NonNull
  public final RecyclerView trendingVideoRecycler;

  @NonNull
  public final ViewPager2 verticalVideos;

  @NonNull
  public final FrameLayout verticalVideosHeader;

  private FragmentHomeVideosDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBlackBinding actionBar,
      @NonNull ImageView actionBarActionLeftVertical,
      @NonNull ImageView actionBarActionRightVertical, @NonNull View bottomGradient,
      @NonNull MoreVideosOverlayBinding moreVideosOverlayLayout,
      @NonNull RecyclerView trendingVideoRecycler, @NonNull ViewPager2 verticalVideos,
      @NonNull FrameLayout verticalVideosHeader) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarActionLeftVertical = actionBarActionLeftVertical;
    this.actionBarActionRightVertical = actionBarActionRightVertical;
    this.bottomGradient = bottomGradient;
    this.moreVideosOverlayLayout = moreVideosOverlayLayout;
    this.trendingVideoRecycler = trendingVideoRecycler;
    this.verticalVideos = verticalVideos;
    this.verticalVideosHeader = verticalVideosHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeVideosDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeVideosDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root by hand. Passing true for attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_home_videos_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeVideosDetailBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    // Each lookup assigns id first. On a null result, break jumps past the return to the error
    // path, which reports whichever id is held at that moment.
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Wraps the found root at once; the constructor stores this wrapper, not the raw view.
      ActionBarBlackBinding binding_actionBar = ActionBarBlackBinding.bind(actionBar);

      id = R.id.action_bar_action_left_vertical;
      ImageView actionBarActionLeftVertical = ViewBindings.findChildViewById(rootView, id);
      if (actionBarActionLeftVertical == null) {
        break missingId;
      }

      id = R.id.action_bar_action_right_vertical;
      ImageView actionBarActionRightVertical = ViewBindings.findChildViewById(rootView, id);
      if (actionBarActionRightVertical == null) {
        break missingId;
      }

      id = R.id.bottom_gradient;
      View bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.more_videos_overlay_layout;
      View moreVideosOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreVideosOverlayLayout == null) {
        break missingId;
      }
      // The second included layout is wrapped in the same way as the action bar, before the
      // remaining plain views are looked up.
      MoreVideosOverlayBinding binding_moreVideosOverlayLayout = MoreVideosOverlayBinding.bind(moreVideosOverlayLayout);

      id = R.id.trending_video_recycler;
      RecyclerView trendingVideoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trendingVideoRecycler == null) {
        break missingId;
      }

      id = R.id.vertical_videos;
      ViewPager2 verticalVideos = ViewBindings.findChildViewById(rootView, id);
      if (verticalVideos == null) {
        break missingId;
      }

      id = R.id.vertical_videos_header;
      FrameLayout verticalVideosHeader = ViewBindings.findChildViewById(rootView, id);
      if (verticalVideosHeader == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast assumes the layout root is a
      // ConstraintLayout.
      return new FragmentHomeVideosDetailBinding((ConstraintLayout) rootView, binding_actionBar,
          actionBarActionLeftVertical, actionBarActionRightVertical, bottomGradient,
          binding_moreVideosOverlayLayout, trendingVideoRecycler, verticalVideos,
          verticalVideosHeader);
    }
    // getResourceName turns the numeric id left in id into its resource name for the message. For
    // example, if trending_video_recycler is missing, the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
