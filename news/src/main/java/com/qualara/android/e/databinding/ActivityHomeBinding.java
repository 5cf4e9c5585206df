/*
 * Binds the activity_home layout: the two bottom navigation bars and their container, the video
 * player, the picture-in-picture card with its close icon and video container, and the shadow and
 * touch-block views. inflate expands the layout and passes its root to bind, which looks up each
 * id under the root in a fixed order and stores the results, with the root ConstraintLayout, in an
 * immutable holder. rootLayout is the root itself, not a child. The first id not found stops
 * binding with a NullPointerException that names it.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualara.android.e.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavBar;

  @NonNull
  public final BottomNavigationView bottomNavBarEnews;

  @NonNull
  public final LinearLayout bottomNavContainer;

  @NonNull
  public final ImageView closePip;

  @NonNull
  public final PlayerView exoPlayer;

  @NonNull
  public final CardView pipRoot;

  /**
   * The same ConstraintLayout as rootView, taken from the root rather than looked up.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View shadow;

  @NonNull
  public final View touchBlock;

  @NonNull
  public final FrameLayout videoContainerPip;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavBar, @NonNull BottomNavigationView bottomNavBarEnews,
      @NonNull LinearLayout bottomNavContainer, @NonNull ImageView closePip,
      @NonNull PlayerView exoPlayer, @NonNull CardView pipRoot,
      @NonNull ConstraintLayout rootLayout, @NonNull View shadow, @NonNull View touchBlock,
      @NonNull FrameLayout videoContainerPip) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.bottomNavBarEnews = bottomNavBarEnews;
    this.bottomNavContainer = bottomNavContainer;
    this.closePip = closePip;
    this.exoPlayer = exoPlayer;
    this.pipRoot = pipRoot;
    this.rootLayout = rootLayout;
    this.shadow = shadow;
    this.touchBlock = touchBlock;
    this.videoContainerPip = videoContainerPip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent; the caller attaches the returned root.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view; a given parent only supplies
    // layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.bottom_nav_bar;
      BottomNavigationView bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.bottom_nav_bar_enews;
      BottomNavigationView bottomNavBarEnews = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBarEnews == null) {
        break missingId;
      }

      id = R.id.bottom_nav_container;
      LinearLayout bottomNavContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavContainer == null) {
        break missingId;
      }

      id = R.id.close_pip;
      ImageView closePip = ViewBindings.findChildViewById(rootView, id);
      if (closePip == null) {
        break missingId;
      }

      id = R.id.exo_player;
      PlayerView exoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayer == null) {
        break missingId;
      }

      id = R.id.pip_root;
      CardView pipRoot = ViewBindings.findChildViewById(rootView, id);
      if (pipRoot == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, because the child search never returns the root itself; it
      // cannot be missing, only throw ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.touchBlock;
      View touchBlock = ViewBindings.findChildViewById(rootView, id);
      if (touchBlock == null) {
        break missingId;
      }

      id = R.id.video_container_pip;
      FrameLayout videoContainerPip = ViewBindings.findChildViewById(rootView, id);
      if (videoContainerPip == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and rootLayout, followed by the nine views found by id.
      return new ActivityHomeBinding((ConstraintLayout) rootView, bottomNavBar, bottomNavBarEnews,
          bottomNavContainer, closePip, exoPlayer, pipRoot, rootLayout, shadow, touchBlock,
          videoContainerPip);
    }
    // id holds the last id tried, so if all views before the touch block are found and it is
    // absent, the message names touchBlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
