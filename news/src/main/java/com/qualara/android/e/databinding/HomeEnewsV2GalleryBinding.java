/*
 * Holds typed references to the views of the home_enews_v2_gallery layout and the WidgetItemUI
 * model they display, on top of the androidx ViewDataBinding base. The static inflate and bind
 * methods all reach ViewDataBinding.inflateInternal or bind with that layout id. The overloads
 * without a component supply DataBindingUtil.getDefaultComponent(). Writing the model goes through
 * the abstract setCategorygriditem, so the subclass decides how a new value schedules view
 * updates.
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

public abstract class HomeEnewsV2GalleryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final TextView galleryDescription;

  @NonNull
  public final AspectRatioImageView heroImage;

  @NonNull
  public final ConstraintLayout heroRoot;

  @NonNull
  public final TextView heroTitle;

  /**
   * Backing field for the bound model. It is protected so the subclass setter can write it
   * directly, and it stays null until a model is set.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  /**
   * Receives views that were already located by the caller. _localFieldCount is passed to the base
   * class unchanged.
   */
  protected HomeEnewsV2GalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout, AspectRatioImageView eNewsImageLoader, TextView galleryDescription,
      AspectRatioImageView heroImage, ConstraintLayout heroRoot, TextView heroTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.eNewsImageLoader = eNewsImageLoader;
    this.galleryDescription = galleryDescription;
    this.heroImage = heroImage;
    this.heroRoot = heroRoot;
    this.heroTitle = heroTitle;
  }

  /**
   * The subclass implementation records the value, marks its state dirty and requests a rebind in
   * the same call; null is accepted.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsV2GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeEnewsV2GalleryBinding>inflateInternal(inflater, R.layout.home_enews_v2_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEnewsV2GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the XML root are not resolved against any container.
    return ViewDataBinding.<HomeEnewsV2GalleryBinding>inflateInternal(inflater, R.layout.home_enews_v2_gallery, null, false, component);
  }

  public static HomeEnewsV2GalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeEnewsV2GalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated instead of inflating a new one, then casts the result
    // to this type.
    return (HomeEnewsV2GalleryBinding)bind(component, view, R.layout.home_enews_v2_gallery);
  }
}
