/*
 * Binds the home_eshows_schedule_item layout to typed fields. Its LinearLayout root holds a
 * header, title and description texts, a live tile with its indicator image, a tab layout and a
 * ViewPager2. The inflate overloads create the view tree and hand it to bind. bind looks up each
 * child by ID and builds the binding only when every one is found. The fields are final and set
 * once, so a binding always reflects the tree it was built from.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualara.android.e.R;

public final class HomeEshowsScheduleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout eshowsExpandGroup;

  @NonNull
  public final RelativeLayout eshowsHeader;

  @NonNull
  public final ViewPager2 eshowsPager;

  @NonNull
  public final TextView eshowsScheduleDescription;

  @NonNull
  public final TextView eshowsScheduleTitle;

  @NonNull
  public final TabLayout eshowsTabLayout;

  @NonNull
  public final TextView liveTile;

  @NonNull
  public final ImageView tileIndicator;

  private HomeEshowsScheduleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eshowsExpandGroup, @NonNull RelativeLayout eshowsHeader,
      @NonNull ViewPager2 eshowsPager, @NonNull TextView eshowsScheduleDescription,
      @NonNull TextView eshowsScheduleTitle, @NonNull TabLayout eshowsTabLayout,
      @NonNull TextView liveTile, @NonNull ImageView tileIndicator) {
    this.rootView = rootView;
    this.eshowsExpandGroup = eshowsExpandGroup;
    this.eshowsHeader = eshowsHeader;
    this.eshowsPager = eshowsPager;
    this.eshowsScheduleDescription = eshowsScheduleDescription;
    this.eshowsScheduleTitle = eshowsScheduleTitle;
    this.eshowsTabLayout = eshowsTabLayout;
    this.liveTile = liveTile;
    this.tileIndicator = tileIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEshowsScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEshowsScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added manually below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.home_eshows_schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEshowsScheduleItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the ID of
    // the child that was not found, for the error message below.
    int id;
    // Each step sets id before searching, and the first null result breaks out, skipping the
    // constructor call. For example, if eshows_header is absent, the block exits with id equal to
    // R.id.eshows_header, and the six later lookups never run.
    missingId: {
      id = R.id.eshows_expand_group;
      LinearLayout eshowsExpandGroup = ViewBindings.findChildViewById(rootView, id);
      if (eshowsExpandGroup == null) {
        break missingId;
      }

      id = R.id.eshows_header;
      RelativeLayout eshowsHeader = ViewBindings.findChildViewById(rootView, id);
      if (eshowsHeader == null) {
        break missingId;
      }

      id = R.id.eshows_pager;
      ViewPager2 eshowsPager = ViewBindings.findChildViewById(rootView, id);
      if (eshowsPager == null) {
        break missingId;
      }

      id = R.id.eshows_schedule_description;
      TextView eshowsScheduleDescription = ViewBindings.findChildViewById(rootView, id);
      if (eshowsScheduleDescription == null) {
        break missingId;
      }

      id = R.id.eshows_schedule_title;
      TextView eshowsScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (eshowsScheduleTitle == null) {
        break missingId;
      }

      id = R.id.eshows_tab_layout;
      TabLayout eshowsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (eshowsTabLayout == null) {
        break missingId;
      }

      id = R.id.live_tile;
      TextView liveTile = ViewBindings.findChildViewById(rootView, id);
      if (liveTile == null) {
        break missingId;
      }

      id = R.id.tile_indicator;
      ImageView tileIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tileIndicator == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeeded. A root that is not a LinearLayout
      // still throws ClassCastException here.
      return new HomeEshowsScheduleItemBinding((LinearLayout) rootView, eshowsExpandGroup,
          eshowsHeader, eshowsPager, eshowsScheduleDescription, eshowsScheduleTitle,
          eshowsTabLayout, liveTile, tileIndicator);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
