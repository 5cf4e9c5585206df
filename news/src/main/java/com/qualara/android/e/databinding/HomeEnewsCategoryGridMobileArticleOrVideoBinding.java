/*
 * Declares the data-binding surface for a category grid cell. It holds fourteen view references:
 * two ConstraintLayouts, one LinearLayout, four AspectRatioImageViews, three ImageViews and four
 * TextViews, plus one bindable WidgetItemUI. Every inflate and bind overload goes through
 * ViewDataBinding with the home_enews_category_grid_mobile_article_or_video layout id. That
 * returns a concrete subclass whose setCategorygriditem decides how the item fills these views.
 * This abstract class only stores the views and the current item, which the getter exposes.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public abstract class HomeEnewsCategoryGridMobileArticleOrVideoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout categoryGridArticleVideoLarge;

  @NonNull
  public final LinearLayout categoryGridArticleVideoLargeLayout;

  @NonNull
  public final ImageView categoryGridArticleVideoLargePlay;

  @NonNull
  public final AspectRatioImageView categoryGridArticleVideoLargeThumbnail;

  @NonNull
  public final TextView categoryGridArticleVideoLargeTime;

  @NonNull
  public final TextView categoryGridArticleVideoLargeTitle;

  @NonNull
  public final ImageView categoryGridArticleVideoPlay;

  @NonNull
  public final ConstraintLayout categoryGridArticleVideoSmall;

  @NonNull
  public final AspectRatioImageView categoryGridArticleVideoThumbnail;

  @NonNull
  public final TextView categoryGridArticleVideoTime;

  @NonNull
  public final TextView categoryGridArticleVideoTitle;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader2;

  @NonNull
  public final ImageView generalSharePhoto;

  /**
   * Written only by the subclass's setCategorygriditem. It is null until an item is set, and the
   * getter returns it as is.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  /**
   * Each view argument is stored unchanged in the field of the same name. _bindingComponent, _root
   * and _localFieldCount are passed through to ViewDataBinding.
   */
  protected HomeEnewsCategoryGridMobileArticleOrVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout categoryGridArticleVideoLarge,
      LinearLayout categoryGridArticleVideoLargeLayout, ImageView categoryGridArticleVideoLargePlay,
      AspectRatioImageView categoryGridArticleVideoLargeThumbnail,
      TextView categoryGridArticleVideoLargeTime, TextView categoryGridArticleVideoLargeTitle,
      ImageView categoryGridArticleVideoPlay, ConstraintLayout categoryGridArticleVideoSmall,
      AspectRatioImageView categoryGridArticleVideoThumbnail, TextView categoryGridArticleVideoTime,
      TextView categoryGridArticleVideoTitle, AspectRatioImageView eNewsImageLoader,
      AspectRatioImageView eNewsImageLoader2, ImageView generalSharePhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryGridArticleVideoLarge = categoryGridArticleVideoLarge;
    this.categoryGridArticleVideoLargeLayout = categoryGridArticleVideoLargeLayout;
    this.categoryGridArticleVideoLargePlay = categoryGridArticleVideoLargePlay;
    this.categoryGridArticleVideoLargeThumbnail = categoryGridArticleVideoLargeThumbnail;
    this.categoryGridArticleVideoLargeTime = categoryGridArticleVideoLargeTime;
    this.categoryGridArticleVideoLargeTitle = categoryGridArticleVideoLargeTitle;
    this.categoryGridArticleVideoPlay = categoryGridArticleVideoPlay;
    this.categoryGridArticleVideoSmall = categoryGridArticleVideoSmall;
    this.categoryGridArticleVideoThumbnail = categoryGridArticleVideoThumbnail;
    this.categoryGridArticleVideoTime = categoryGridArticleVideoTime;
    this.categoryGridArticleVideoTitle = categoryGridArticleVideoTitle;
    this.eNewsImageLoader = eNewsImageLoader;
    this.eNewsImageLoader2 = eNewsImageLoader2;
    this.generalSharePhoto = generalSharePhoto;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileArticleOrVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so without a registered component this
    // behaves like passing null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileArticleOrVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding created
    // for it, handing the component argument to that binding.
    return ViewDataBinding.<HomeEnewsCategoryGridMobileArticleOrVideoBinding>inflateInternal(inflater, R.layout.home_enews_category_grid_mobile_article_or_video, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileArticleOrVideoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileArticleOrVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Like the overload above, but with no parent and no attaching, so the returned root gets no
    // layout params from a container until it is added to one.
    return ViewDataBinding.<HomeEnewsCategoryGridMobileArticleOrVideoBinding>inflateInternal(inflater, R.layout.home_enews_category_grid_mobile_article_or_video, null, false, component);
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileArticleOrVideoBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating a new one; the default component
    // is supplied as in the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileArticleOrVideoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind resolves the binding for this layout id; this overload only
    // narrows the result to this class with a cast.
    return (HomeEnewsCategoryGridMobileArticleOrVideoBinding)bind(component, view, R.layout.home_enews_category_grid_mobile_article_or_video);
  }
}
