/*
 * Wraps the home_enews_large_teaser layout, whose root is itself the ViewPager2. There are no
 * children to look up, so bind only null-checks the root and casts it.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.qualara.android.e.R;

/**
 * A view Binding object class for the R.layout.home_enews_large_teaser layout file.
 */
@SuppressWarnings("unused")
public final class HomeEnewsLargeTeaserBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  /**
   * This is the same object as rootView; both come from one cast in bind.
   */
  @NonNull
  public final ViewPager2 largeTeaserRecycler;

  private HomeEnewsLargeTeaserBinding(@NonNull ViewPager2 rootView,
      @NonNull ViewPager2 largeTeaserRecycler) {
    this.rootView = rootView;
    this.largeTeaserRecycler = largeTeaserRecycler;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEnewsLargeTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEnewsLargeTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_enews_large_teaser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEnewsLargeTeaserBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no child lookup exists that would otherwise fail on a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a ViewPager2.
    ViewPager2 largeTeaserRecycler = (ViewPager2) rootView;

    return new HomeEnewsLargeTeaserBinding((ViewPager2) rootView, largeTeaserRecycler);
  }
}
