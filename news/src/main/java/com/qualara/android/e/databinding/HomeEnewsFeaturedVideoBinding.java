/*
 * Wraps the home_enews_featured_video layout, a LinearLayout that holds a heading and a
 * ViewPager2. inflate builds the view tree and hands it to bind. bind finds both children by id,
 * wraps the heading in its own HeadingProgressMovingBinding and returns the references. A missing
 * child ends in a NullPointerException that names its id.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qualara.android.e.R;

/**
 * A view Binding object class for the R.layout.home_enews_featured_video layout file.
 */
@SuppressWarnings("unused")
public final class HomeEnewsFeaturedVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a nested binding for the heading layout, not a raw view; the heading's child
   * views are reached through it.
   */
  @NonNull
  public final HeadingProgressMovingBinding featuredVideoHeading;

  @NonNull
  public final ViewPager2 featuredVideoViewPager;

  private HomeEnewsFeaturedVideoBinding(@NonNull LinearLayout rootView,
      @NonNull HeadingProgressMovingBinding featuredVideoHeading,
      @NonNull ViewPager2 featuredVideoViewPager) {
    this.rootView = rootView;
    this.featuredVideoHeading = featuredVideoHeading;
    this.featuredVideoViewPager = featuredVideoViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEnewsFeaturedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEnewsFeaturedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and parent only shapes the layout params. Attaching is done by
    // addView, which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.home_enews_featured_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEnewsFeaturedVideoBinding bind(@NonNull View rootView) {
    int id;
    // Success returns from inside this block. Each failure leaves through the break with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.featured_video_heading;
      View featuredVideoHeading = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoHeading != null) {
        // The nested layout is bound before the pager lookup.
        HeadingProgressMovingBinding binding_featuredVideoHeading = HeadingProgressMovingBinding.bind(featuredVideoHeading);
        id = R.id.featured_video_view_pager;
        ViewPager2 featuredVideoViewPager = ViewBindings.findChildViewById(rootView, id);
        if (featuredVideoViewPager != null) {
          // The cast throws ClassCastException if the layout root is not a LinearLayout.
          return new HomeEnewsFeaturedVideoBinding((LinearLayout) rootView,
              binding_featuredVideoHeading, featuredVideoViewPager);
        }
      }
      break missingId;
    }
    // Example: when only the pager is absent, getResourceName gives a name of the form
    // package:id/featured_video_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
