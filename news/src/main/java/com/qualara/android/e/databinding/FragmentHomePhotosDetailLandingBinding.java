/*
 * Wraps the inflated photos detail landing layout, whose root is a RelativeLayout, and keeps a
 * typed reference to its single ViewPager2 child. Callers either inflate the layout through
 * inflate, which passes the new root to bind, or hand an existing root straight to bind. bind
 * looks the pager up by id and throws if it is absent, so an instance is only built once the pager
 * has been found.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qualara.android.e.R;

public final class FragmentHomePhotosDetailLandingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager2 photosLandingViewPager;

  private FragmentHomePhotosDetailLandingBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager2 photosLandingViewPager) {
    this.rootView = rootView;
    this.photosLandingViewPager = photosLandingViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePhotosDetailLandingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePhotosDetailLandingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params. Attaching is done by addView
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_photos_detail_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePhotosDetailLandingBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.photos_landing_view_pager;
      ViewPager2 photosLandingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (photosLandingViewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentHomePhotosDetailLandingBinding((RelativeLayout) rootView,
          photosLandingViewPager);
    }
    // Reached only by breaking out of the block, where id still holds the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
