/*
 * Base binding for one small video row. It exposes the row's root, image, title and duration views
 * as public final fields and holds the WidgetItemUI variable. inflate builds a new tree from
 * home_enews_v2_video_small, and bind wraps one already inflated from it; both use the default
 * binding component. setCategorygriditem is left to the subclass, which stores the item without
 * writing it to these views.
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

public abstract class HomeEnewsV2VideoSmallBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView featuredVideoDuration;

  @NonNull
  public final com.santalu.aspectratioimageview.AspectRatioImageView featuredVideoImage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout featuredVideoRoot;

  @NonNull
  public final android.widget.TextView featuredVideoTitle;

  /**
   * Null until setCategorygriditem runs; getCategorygriditem returns it unchanged.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  /**
   * The subclass passes the views in this parameter order, taking each from its mapped array.
   */
  protected HomeEnewsV2VideoSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView featuredVideoDuration, com.santalu.aspectratioimageview.AspectRatioImageView featuredVideoImage, androidx.constraintlayout.widget.ConstraintLayout featuredVideoRoot, android.widget.TextView featuredVideoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featuredVideoDuration = featuredVideoDuration;
    this.featuredVideoImage = featuredVideoImage;
    this.featuredVideoRoot = featuredVideoRoot;
    this.featuredVideoTitle = featuredVideoTitle;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsV2VideoSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot false leaves the new root detached; root only supplies layout params.
    return ViewDataBinding.<HomeEnewsV2VideoSmallBinding>inflateInternal(inflater, R.layout.home_enews_v2_video_small, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeEnewsV2VideoSmallBinding bind(@NonNull View view) {
    return (HomeEnewsV2VideoSmallBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_enews_v2_video_small);
  }
}
