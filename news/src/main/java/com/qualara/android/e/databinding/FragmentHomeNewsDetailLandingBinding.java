/*
 * Gives typed access to the views of the news landing layout: a pager, an image loader, a
 * transparent action bar include and a zoomed image area. The inflate overloads create the tree
 * and call bind. bind resolves five IDs in order and wraps the include with
 * ActionBarTransparentBinding as soon as it is found. It returns the finished binding or throws
 * naming the first absent ID.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qualara.android.e.R;
import com.qualara.android.e.view.ZoomImageView;

public final class FragmentHomeNewsDetailLandingBinding implements ViewBinding {
  /**
   * Root RelativeLayout from bind, exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView eNewsImageLoader;

  @NonNull
  public final ViewPager2 newsLandingViewPager;

  @NonNull
  public final ActionBarTransparentBinding transparentActionBar;

  @NonNull
  public final ZoomImageView zoomedImage;

  @NonNull
  public final ConstraintLayout zoomedImageLayout;

  /**
   * Private; bind is the only caller, so every field is set from a successful lookup.
   */
  private FragmentHomeNewsDetailLandingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView eNewsImageLoader, @NonNull ViewPager2 newsLandingViewPager,
      @NonNull ActionBarTransparentBinding transparentActionBar,
      @NonNull ZoomImageView zoomedImage, @NonNull ConstraintLayout zoomedImageLayout) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.newsLandingViewPager = newsLandingViewPager;
    this.transparentActionBar = transparentActionBar;
    this.zoomedImage = zoomedImage;
    this.zoomedImageLayout = zoomedImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewsDetailLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewsDetailLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then attaches by hand only when asked, so the view is never added
    // twice.
    View root = inflater.inflate(R.layout.fragment_home_news_detail_landing, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeNewsDetailLandingBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so the error path can name it.
    int id;
    missingId: {
      id = R.id.e_news_image_loader;
      ImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.news_landing_view_pager;
      ViewPager2 newsLandingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (newsLandingViewPager == null) {
        break missingId;
      }

      id = R.id.transparent_action_bar;
      // Found as a plain View and wrapped only afterwards, because the include's own children are
      // resolved inside ActionBarTransparentBinding.bind.
      View transparentActionBar = ViewBindings.findChildViewById(rootView, id);
      if (transparentActionBar == null) {
        break missingId;
      }
      ActionBarTransparentBinding binding_transparentActionBar = ActionBarTransparentBinding.bind(transparentActionBar);

      id = R.id.zoomed_image;
      ZoomImageView zoomedImage = ViewBindings.findChildViewById(rootView, id);
      if (zoomedImage == null) {
        break missingId;
      }

      id = R.id.zoomed_image_layout;
      ConstraintLayout zoomedImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomedImageLayout == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root and throws ClassCastException for any other type.
      return new FragmentHomeNewsDetailLandingBinding((RelativeLayout) rootView, eNewsImageLoader,
          newsLandingViewPager, binding_transparentActionBar, zoomedImage, zoomedImageLayout);
    }
    // For example, if zoomed_image is missing, id holds R.id.zoomed_image and the message ends
    // with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
