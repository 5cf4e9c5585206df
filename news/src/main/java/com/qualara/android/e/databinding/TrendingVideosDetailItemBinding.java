/*
 * Holds typed references to the required views of one trending_videos_detail_item layout, so
 * callers use fields instead of id lookups. Both inflate overloads build the view tree and pass it
 * to bind. bind finds each child by id, wraps the included share-icons view in its own binding,
 * and constructs the instance only when every lookup succeeds. Otherwise it throws, naming the
 * first missing id.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;
import com.santalu.aspectratioimageview.AspectRatioImageView;

public final class TrendingVideosDetailItemBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts the passed view to ConstraintLayout, so a layout
   * with a different root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final ImageView featuredVideoBottomImage;

  @NonNull
  public final TextView featuredVideoDuration;

  @NonNull
  public final AspectRatioImageView featuredVideoImage;

  /**
   * This is the binding for the included share-icons view, not the view itself, so its icons are
   * reached through this field's own fields.
   */
  @NonNull
  public final VideoShareIconsLayoutBinding shareLayout;

  /**
   * Same object as rootView, because bind takes both from the one root view it was given.
   */
  @NonNull
  public final ConstraintLayout trendingVideoDetailRoot;

  @NonNull
  public final TextView trendingVideosTv;

  @NonNull
  public final FrameLayout videoContainer;

  private TrendingVideosDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioImageView eNewsImageLoader, @NonNull ImageView featuredVideoBottomImage,
      @NonNull TextView featuredVideoDuration, @NonNull AspectRatioImageView featuredVideoImage,
      @NonNull VideoShareIconsLayoutBinding shareLayout,
      @NonNull ConstraintLayout trendingVideoDetailRoot, @NonNull TextView trendingVideosTv,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.featuredVideoBottomImage = featuredVideoBottomImage;
    this.featuredVideoDuration = featuredVideoDuration;
    this.featuredVideoImage = featuredVideoImage;
    this.shareLayout = shareLayout;
    this.trendingVideoDetailRoot = trendingVideoDetailRoot;
    this.trendingVideosTv = trendingVideosTv;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingVideosDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendingVideosDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is false lets the inflater build layout params from the
    // parent without adding the view, and the returned root stays this layout's own root, which
    // bind needs.
    View root = inflater.inflate(R.layout.trending_videos_detail_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingVideosDetailItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each search, which is why the error below can name it. The fixed order
    // decides which id is reported when several are missing: with both share_layout and
    // trending_videos_tv absent, the message names share_layout.
    missingId: {
      id = R.id.e_news_image_loader;
      AspectRatioImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.featured_video_bottom_image;
      ImageView featuredVideoBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoBottomImage == null) {
        break missingId;
      }

      id = R.id.featured_video_duration;
      TextView featuredVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoDuration == null) {
        break missingId;
      }

      id = R.id.featured_video_image;
      AspectRatioImageView featuredVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoImage == null) {
        break missingId;
      }

      id = R.id.share_layout;
      View shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }
      // Binding the included view also checks its four icons, and a missing icon throws from that
      // nested bind, naming the icon's id rather than share_layout.
      VideoShareIconsLayoutBinding binding_shareLayout = VideoShareIconsLayoutBinding.bind(shareLayout);

      ConstraintLayout trendingVideoDetailRoot = (ConstraintLayout) rootView;

      id = R.id.trending_videos_tv;
      TextView trendingVideosTv = ViewBindings.findChildViewById(rootView, id);
      if (trendingVideosTv == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      return new TrendingVideosDetailItemBinding((ConstraintLayout) rootView, eNewsImageLoader,
          featuredVideoBottomImage, featuredVideoDuration, featuredVideoImage, binding_shareLayout,
          trendingVideoDetailRoot, trendingVideosTv, videoContainer);
    }
    // getResourceName returns the package:type/entry form, so a missing featured_video_duration
    // yields a message ending in id/featured_video_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
