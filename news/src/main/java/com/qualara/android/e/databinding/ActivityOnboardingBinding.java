/*
 * Binds the activity_onboarding layout, whose root is itself the bound ViewPager2. inflate expands
 * the layout and passes the root to bind, which casts it and keeps it both as rootView and as
 * onBoardingViewPager. No ids are looked up, so bind fails only when the root is null or is not a
 * ViewPager2.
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

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 onBoardingViewPager;

  private ActivityOnboardingBinding(@NonNull ViewPager2 rootView,
      @NonNull ViewPager2 onBoardingViewPager) {
    this.rootView = rootView;
    this.onBoardingViewPager = onBoardingViewPager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the pager comes back detached.
   */
  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the returned view is the pager itself; addView does any attaching.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with the message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ViewPager2 onBoardingViewPager = (ViewPager2) rootView;

    // rootView and onBoardingViewPager are the same object.
    return new ActivityOnboardingBinding((ViewPager2) rootView, onBoardingViewPager);
  }
}
