/*
 * Builds a typed handle over the home_enews_top_four layout: a ConstraintLayout root holding a
 * dots indicator, a reference image, a horizontal scroll container, a linear layout and a
 * ViewPager2. Both inflate overloads end in bind, which resolves every child by ID once and hands
 * them to the private constructor. Callers then read views from the public final fields instead of
 * searching the tree. bind fails fast with a NullPointerException naming the first ID it cannot
 * find.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qualara.android.e.R;
import com.qualara.android.e.view.CircleViewPagerIndicator;
import com.santalu.aspectratioimageview.AspectRatioImageView;

public final class HomeEnewsTopFourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleViewPagerIndicator dotsIndicator;

  @NonNull
  public final AspectRatioImageView imageReference;

  @NonNull
  public final HorizontalScrollView indicatorLayout;

  @NonNull
  public final LinearLayout indicatorPager;

  @NonNull
  public final ViewPager2 topFourViewPager;

  private HomeEnewsTopFourBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleViewPagerIndicator dotsIndicator,
      @NonNull AspectRatioImageView imageReference, @NonNull HorizontalScrollView indicatorLayout,
      @NonNull LinearLayout indicatorPager, @NonNull ViewPager2 topFourViewPager) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.imageReference = imageReference;
    this.indicatorLayout = indicatorLayout;
    this.indicatorPager = indicatorPager;
    this.topFourViewPager = topFourViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEnewsTopFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEnewsTopFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below. When
    // attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.home_enews_top_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEnewsTopFourBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the missing
    // view's ID. For example, if dots_indicator is found but image_reference is not, the exception
    // names image_reference and the remaining IDs are never checked.
    missingId: {
      id = R.id.dots_indicator;
      CircleViewPagerIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.image_reference;
      AspectRatioImageView imageReference = ViewBindings.findChildViewById(rootView, id);
      if (imageReference == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      HorizontalScrollView indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.indicator_pager;
      LinearLayout indicatorPager = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPager == null) {
        break missingId;
      }

      id = R.id.top_four_view_pager;
      ViewPager2 topFourViewPager = ViewBindings.findChildViewById(rootView, id);
      if (topFourViewPager == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new HomeEnewsTopFourBinding((ConstraintLayout) rootView, dotsIndicator, imageReference,
          indicatorLayout, indicatorPager, topFourViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
