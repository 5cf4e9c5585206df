/*
 * Declares the typed binding for the photo_detail_list_top_blur layout: final references to five
 * of its views, the WidgetItemUI bound under the name categorygriditem, and static factories that
 * produce an instance. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which give the layout
 * resource to ViewDataBinding. The view fields are filled once by the subclass constructor, and
 * the bound item changes only through the abstract setCategorygriditem.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public abstract class PhotoDetailListTopBlurBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final TextView blurTitle;

  @NonNull
  public final ImageView blurredImageView;

  @NonNull
  public final TextView swipeText;

  @NonNull
  public final ImageView swipeUp;

  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected PhotoDetailListTopBlurBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout, TextView blurTitle, ImageView blurredImageView, TextView swipeText,
      ImageView swipeUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.blurTitle = blurTitle;
    this.blurredImageView = blurredImageView;
    this.swipeText = swipeText;
    this.swipeUp = swipeUp;
  }

  /**
   * The concrete binding stores the item in mCategorygriditem and schedules a rebind so the views
   * show it; null is accepted.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static PhotoDetailListTopBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the inflated views to root, while false uses
    // root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   **/
  @NonNull
  @Deprecated
  public static PhotoDetailListTopBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.photo_detail_list_top_blur and builds the binding over the views found in
    // it.
    return ViewDataBinding.<PhotoDetailListTopBlurBinding>inflateInternal(inflater, R.layout.photo_detail_list_top_blur, root, attachToRoot, component);
  }

  @NonNull
  public static PhotoDetailListTopBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   **/
  @NonNull
  @Deprecated
  public static PhotoDetailListTopBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhotoDetailListTopBlurBinding>inflateInternal(inflater, R.layout.photo_detail_list_top_blur, null, false, component);
  }

  @NonNull
  public static PhotoDetailListTopBlurBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   **/
  @NonNull
  @Deprecated
  public static PhotoDetailListTopBlurBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from photo_detail_list_top_blur, since the lookup is
    // keyed by that layout id.
    return (PhotoDetailListTopBlurBinding)bind(component, view, R.layout.photo_detail_list_top_blur);
  }
}
