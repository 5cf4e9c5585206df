/*
 * Binds the home_enews_top_four_pager layout: the root ConstraintLayout, a child typed only as
 * View, and a TextView. inflate produces the tree, and bind checks both child IDs before
 * constructing the binding. If either is absent, bind throws a NullPointerException with the
 * resource name of the first one missing.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class HomeEnewsTopFourPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout topFourPager;

  @NonNull
  public final View topFourPagerImage;

  @NonNull
  public final TextView topFourPagerText;

  private HomeEnewsTopFourPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topFourPager, @NonNull View topFourPagerImage,
      @NonNull TextView topFourPagerText) {
    this.rootView = rootView;
    this.topFourPager = topFourPager;
    this.topFourPagerImage = topFourPagerImage;
    this.topFourPagerText = topFourPagerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEnewsTopFourPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEnewsTopFourPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_enews_top_four_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEnewsTopFourPagerBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a layout whose root is not a ConstraintLayout fails
    // with ClassCastException before any missing-ID check can run. topFourPager and rootView end
    // up as the same object.
    ConstraintLayout topFourPager = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.top_four_pager_image;
      // Declared as plain View, so whatever widget type the layout uses for this ID is accepted
      // without a narrower cast.
      View topFourPagerImage = ViewBindings.findChildViewById(rootView, id);
      if (topFourPagerImage == null) {
        break missingId;
      }

      id = R.id.top_four_pager_text;
      TextView topFourPagerText = ViewBindings.findChildViewById(rootView, id);
      if (topFourPagerText == null) {
        break missingId;
      }

      return new HomeEnewsTopFourPagerBinding((ConstraintLayout) rootView, topFourPager,
          topFourPagerImage, topFourPagerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
