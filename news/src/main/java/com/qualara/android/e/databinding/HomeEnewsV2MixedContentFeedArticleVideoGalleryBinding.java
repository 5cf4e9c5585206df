/*
 * Declares the typed view holder for the home_enews_v2_mixed_content_feed_article_video_gallery
 * layout. That layout holds a large and a small article card, a hero block and two ad containers.
 * The public fields give callers direct access to those views, and mCategorygriditem holds the one
 * WidgetItemUI that all of them display. inflate builds a fresh tree from the layout resource and
 * bind wraps an existing one, while the concrete subclass supplies setCategorygriditem and the
 * copying of item values into the views.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;
import com.santalu.aspectratioimageview.AspectRatioImageView;

public abstract class HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final LinearLayout adLayout2;

  /**
   * Large variant of the card. The subclass shows or hides it from the item's largeView value.
   */
  @NonNull
  public final ConstraintLayout categoryGridArticleVideoLarge;

  /**
   * Small variant of the card, shown or hidden from the item's smallView value.
   */
  @NonNull
  public final ConstraintLayout categoryGridArticleVideoSmall;

  @NonNull
  public final AspectRatioImageView categoryGridArticleVideoThumbnail;

  @NonNull
  public final TextView categoryGridArticleVideoTitle;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader2;

  @NonNull
  public final TextView heroAuthor;

  @NonNull
  public final AspectRatioImageView heroImage;

  @NonNull
  public final LinearLayout heroImageDetails;

  @NonNull
  public final ConstraintLayout heroRoot;

  @NonNull
  public final TextView heroTime;

  @NonNull
  public final LinearLayout heroTitleLayout;

  @NonNull
  public final LinearLayout snipeLayout;

  /**
   * One item shared by both card variants and the hero block. getCategorygriditem returns null
   * until the setter has run.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  /**
   * The subclass passes views in exactly this parameter order. Several parameters share a type, so
   * a swapped argument still compiles but binds the wrong view.
   */
  protected HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding(Object _bindingComponent,
      View _root, int _localFieldCount, LinearLayout adLayout, LinearLayout adLayout2,
      ConstraintLayout categoryGridArticleVideoLarge, ConstraintLayout categoryGridArticleVideoSmall,
      AspectRatioImageView categoryGridArticleVideoThumbnail,
      TextView categoryGridArticleVideoTitle, LinearLayout detailsLayout,
      AspectRatioImageView eNewsImageLoader, AspectRatioImageView eNewsImageLoader2,
      TextView heroAuthor, AspectRatioImageView heroImage, LinearLayout heroImageDetails,
      ConstraintLayout heroRoot, TextView heroTime, LinearLayout heroTitleLayout,
      LinearLayout snipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.adLayout2 = adLayout2;
    this.categoryGridArticleVideoLarge = categoryGridArticleVideoLarge;
    this.categoryGridArticleVideoSmall = categoryGridArticleVideoSmall;
    this.categoryGridArticleVideoThumbnail = categoryGridArticleVideoThumbnail;
    this.categoryGridArticleVideoTitle = categoryGridArticleVideoTitle;
    this.detailsLayout = detailsLayout;
    this.eNewsImageLoader = eNewsImageLoader;
    this.eNewsImageLoader2 = eNewsImageLoader2;
    this.heroAuthor = heroAuthor;
    this.heroImage = heroImage;
    this.heroImageDetails = heroImageDetails;
    this.heroRoot = heroRoot;
    this.heroTime = heroTime;
    this.heroTitleLayout = heroTitleLayout;
    this.snipeLayout = snipeLayout;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  /**
   * Uses the default component. root supplies layout parameters and, if attachToRoot is true,
   * receives the new tree.
   */
  @NonNull
  public static HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding>inflateInternal(inflater, R.layout.home_enews_v2_mixed_content_feed_article_video_gallery, root, attachToRoot, component);
  }

  /**
   * Produces a detached tree that has no parent container.
   */
  @NonNull
  public static HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding>inflateInternal(inflater, R.layout.home_enews_v2_mixed_content_feed_article_video_gallery, null, false, component);
  }

  public static HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects view to be the root of this layout, because the lookup is keyed by its resource id
   * before the result is cast to this type.
   */
  @Deprecated
  public static HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding)bind(component, view, R.layout.home_enews_v2_mixed_content_feed_article_video_gallery);
  }
}
