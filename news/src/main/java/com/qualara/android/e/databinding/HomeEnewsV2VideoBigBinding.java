/*
 * Base binding for the big video layout. It exposes six views as public final fields: the image,
 * its container, the title, the ad area, the video frame and the root. It also holds the
 * WidgetItemUI variable. inflate builds a new view tree from home_enews_v2_video_big, and bind
 * wraps a tree already inflated from it; both use the default binding component. The concrete
 * subclass stores the item but writes nothing to these views.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public abstract class HomeEnewsV2VideoBigBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout adLayout;

  @NonNull
  public final com.santalu.aspectratioimageview.AspectRatioImageView featuredVideoImage;

  @NonNull
  public final android.widget.FrameLayout featuredVideoImageContainer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout featuredVideoRoot;

  @NonNull
  public final android.widget.TextView featuredVideoTitle;

  @NonNull
  public final android.widget.FrameLayout videoContainer;

  /**
   * Set by setCategorygriditem in the subclass; null until then.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
   * 0.
   */
  protected HomeEnewsV2VideoBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout adLayout, com.santalu.aspectratioimageview.AspectRatioImageView featuredVideoImage, android.widget.FrameLayout featuredVideoImageContainer, androidx.constraintlayout.widget.ConstraintLayout featuredVideoRoot, android.widget.TextView featuredVideoTitle, android.widget.FrameLayout videoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.featuredVideoImage = featuredVideoImage;
    this.featuredVideoImageContainer = featuredVideoImageContainer;
    this.featuredVideoRoot = featuredVideoRoot;
    this.featuredVideoTitle = featuredVideoTitle;
    this.videoContainer = videoContainer;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsV2VideoBigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the root view is not added to root, which only lends layout params.
    return ViewDataBinding.<HomeEnewsV2VideoBigBinding>inflateInternal(inflater, R.layout.home_enews_v2_video_big, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeEnewsV2VideoBigBinding bind(@NonNull View view) {
    return (HomeEnewsV2VideoBigBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_enews_v2_video_big);
  }
}
