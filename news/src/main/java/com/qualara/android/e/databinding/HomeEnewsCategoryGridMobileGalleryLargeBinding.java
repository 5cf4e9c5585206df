/*
 * Declares the view fields and item accessors for the large gallery card layout, plus the static
 * inflate and bind entry points. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate. The component variants resolve
 * R.layout.home_enews_category_grid_mobile_gallery_large through ViewDataBinding.inflateInternal
 * or bind, which return the concrete subclass that carries setCategorygriditem.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;
import com.santalu.aspectratioimageview.AspectRatioImageView;

public abstract class HomeEnewsCategoryGridMobileGalleryLargeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView categoryGridGalleryPhoto;

  /**
   * Typed as a plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View categoryGridGalleryPhotoDivider;

  @NonNull
  public final TextView categoryGridGalleryPhotosText;

  @NonNull
  public final AspectRatioImageView categoryGridGalleryThumbnail;

  @NonNull
  public final TextView categoryGridGalleryTitle;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  /**
   * Holds the item that getCategorygriditem returns. Only a subclass setter writes it, so it stays
   * null until then.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeEnewsCategoryGridMobileGalleryLargeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView categoryGridGalleryPhoto, View categoryGridGalleryPhotoDivider,
      TextView categoryGridGalleryPhotosText, AspectRatioImageView categoryGridGalleryThumbnail,
      TextView categoryGridGalleryTitle, AspectRatioImageView eNewsImageLoader) {
    // Passes the root and the observable field count to ViewDataBinding before the view fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryGridGalleryPhoto = categoryGridGalleryPhoto;
    this.categoryGridGalleryPhotoDivider = categoryGridGalleryPhotoDivider;
    this.categoryGridGalleryPhotosText = categoryGridGalleryPhotosText;
    this.categoryGridGalleryThumbnail = categoryGridGalleryThumbnail;
    this.categoryGridGalleryTitle = categoryGridGalleryTitle;
    this.eNewsImageLoader = eNewsImageLoader;
  }

  /**
   * Abstract, so each concrete binding decides how setting the item leads to a rebind.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileGalleryLargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and keeps the caller's root and attachToRoot choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileGalleryLargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false it is returned on its
    // own.
    return ViewDataBinding.<HomeEnewsCategoryGridMobileGalleryLargeBinding>inflateInternal(inflater, R.layout.home_enews_category_grid_mobile_gallery_large, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileGalleryLargeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Fills in the default component for the overload that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileGalleryLargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and false, so the returned tree is not attached to anything.
    return ViewDataBinding.<HomeEnewsCategoryGridMobileGalleryLargeBinding>inflateInternal(inflater, R.layout.home_enews_category_grid_mobile_gallery_large, null, false, component);
  }

  @NonNull
  public static HomeEnewsCategoryGridMobileGalleryLargeBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsCategoryGridMobileGalleryLargeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects the view to be the root of home_enews_category_grid_mobile_gallery_large.
    return (HomeEnewsCategoryGridMobileGalleryLargeBinding)bind(component, view, R.layout.home_enews_category_grid_mobile_gallery_large);
  }
}
