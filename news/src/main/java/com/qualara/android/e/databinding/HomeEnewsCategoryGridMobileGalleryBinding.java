/*
 * Declares the view fields and item accessors for the small gallery card layout, plus the static
 * entry points that inflate or bind it. Each inflate or bind overload without a component passes
 * DataBindingUtil.getDefaultComponent() to the overload that takes one. Those overloads go through
 * ViewDataBinding.inflateInternal or bind with R.layout.home_enews_category_grid_mobile_gallery,
 * which returns the concrete subclass that implements setCategorygriditem.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public abstract class HomeEnewsCategoryGridMobileGalleryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout categoryGridGallerySmall;

  @NonNull
  public final AspectRatioImageView categoryGridGallerySmallThumbnail;

  @NonNull
  public final TextView categoryGridGallerySmallTime;

  @NonNull
  public final TextView categoryGridGallerySmallTitle;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final ImageView generalSharePhoto;

  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeEnewsCategoryGridMobileGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout categoryGridGallerySmall,
      AspectRatioImageView categoryGridGallerySmallThumbnail, TextView categoryGridGallerySmallTime,
      TextView categoryGridGallerySmallTitle, AspectRatioImageView eNewsImageLoader,
      ImageView generalSharePhoto) {
    // Hands the component, the root and the number of observable fields to ViewDataBinding; the
    // shown subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryGridGallerySmall = categoryGridGallerySmall;
    this.categoryGridGallerySmallThumbnail = categoryGridGallerySmallThumbnail;
    this.categoryGridGallerySmallTime = categoryGridGallerySmallTime;
    this.categoryGridGallerySmallTitle = categoryGridGallerySmallTitle;
    this.eNewsImageLoader = eNewsImageLoader;
    this.generalSharePhoto = generalSharePhoto;
  }

  /**
   * The shown implementation stores the item, raises a dirty bit and schedules a rebind, so views
   * are not updated within this call.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Follows LayoutInflater rules: with attachToRoot true the inflated layout is added to root,
    // and with false it is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeEnewsCategoryGridMobileGalleryBinding>inflateInternal(inflater, R.layout.home_enews_category_grid_mobile_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component; the overload below inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned view tree is never attached here.
    return ViewDataBinding.<HomeEnewsCategoryGridMobileGalleryBinding>inflateInternal(inflater, R.layout.home_enews_category_grid_mobile_gallery, null, false, component);
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileGalleryBinding bind(@NonNull View view) {
    // Uses the default component for a view that has already been inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileGalleryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of bind; the view is expected to be the root of
    // home_enews_category_grid_mobile_gallery.
    return (HomeEnewsCategoryGridMobileGalleryBinding)bind(component, view, R.layout.home_enews_category_grid_mobile_gallery);
  }
}
