/*
 * Holds typed references to the required views of the trending_videos_detail_item_vertical layout,
 * whose FrameLayout root contains a PlayerView, an ad-time label and a share area. The inflate
 * overloads pass a freshly built tree to bind. bind looks up each child by id and binds the
 * included vertical share icons through their own binding class. It builds the instance only if
 * nothing is missing, and otherwise throws with the missing id's resource name.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.qualara.android.e.R;

public final class TrendingVideosDetailItemVerticalBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot and also exposed as verticalRoot. bind casts the passed view
   * to FrameLayout for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView adTime;

  @NonNull
  public final LinearLayout adTimeLayout;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RelativeLayout rootInnerLayout;

  /**
   * Nested binding for the included vertical share-icons view, not the raw view.
   */
  @NonNull
  public final VideoShareIconsLayoutVerticalBinding shareLayout;

  @NonNull
  public final RelativeLayout shareRoot;

  @NonNull
  public final FrameLayout verticalRoot;

  private TrendingVideosDetailItemVerticalBinding(@NonNull FrameLayout rootView,
      @NonNull TextView adTime, @NonNull LinearLayout adTimeLayout,
      @NonNull FrameLayout playerLayout, @NonNull PlayerView playerView,
      @NonNull RelativeLayout rootInnerLayout, @NonNull VideoShareIconsLayoutVerticalBinding shareLayout,
      @NonNull RelativeLayout shareRoot, @NonNull FrameLayout verticalRoot) {
    this.rootView = rootView;
    this.adTime = adTime;
    this.adTimeLayout = adTimeLayout;
    this.playerLayout = playerLayout;
    this.playerView = playerView;
    this.rootInnerLayout = rootInnerLayout;
    this.shareLayout = shareLayout;
    this.shareRoot = shareRoot;
    this.verticalRoot = verticalRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingVideosDetailItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendingVideosDetailItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps bind working on this layout's own root,
    // not on parent, which the inflater would return if asked to attach.
    View root = inflater.inflate(R.layout.trending_videos_detail_item_vertical, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingVideosDetailItemVerticalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked in declaration order, so if both adTime and player_view were absent, the
    // exception would name adTime.
    missingId: {
      id = R.id.adTime;
      TextView adTime = ViewBindings.findChildViewById(rootView, id);
      if (adTime == null) {
        break missingId;
      }

      id = R.id.adTimeLayout;
      LinearLayout adTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (adTimeLayout == null) {
        break missingId;
      }

      id = R.id.playerLayout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rootInnerLayout;
      RelativeLayout rootInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootInnerLayout == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      View shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }
      // The nested bind throws on its own if any of its icons is missing, so a failure here names
      // that icon's id rather than shareLayout.
      VideoShareIconsLayoutVerticalBinding binding_shareLayout = VideoShareIconsLayoutVerticalBinding.bind(shareLayout);

      id = R.id.shareRoot;
      RelativeLayout shareRoot = ViewBindings.findChildViewById(rootView, id);
      if (shareRoot == null) {
        break missingId;
      }

      // No lookup is needed for the root: verticalRoot is the passed view itself, cast the same
      // way as the constructor's first argument.
      FrameLayout verticalRoot = (FrameLayout) rootView;

      return new TrendingVideosDetailItemVerticalBinding((FrameLayout) rootView, adTime,
          adTimeLayout, playerLayout, playerView, rootInnerLayout, binding_shareLayout, shareRoot,
          verticalRoot);
    }
    // id still holds the last value assigned before the break, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
