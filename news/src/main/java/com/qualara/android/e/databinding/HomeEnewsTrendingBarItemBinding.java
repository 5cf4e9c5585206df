/*
 * Declares the data-binding type for the home_enews_trending_bar_item layout: four public view
 * fields plus a bindable WidgetItemUI variable held in mCategorygriditem. The static inflate and
 * bind overloads all pass a layout ID into the data-binding runtime, which creates the concrete
 * subclass. setCategorygriditem is left abstract for that subclass, which stores the value and
 * schedules a rebind.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class HomeEnewsTrendingBarItemBinding extends ViewDataBinding {
  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final ConstraintLayout trendingBarRecyclerItem;

  @NonNull
  public final TextView trendingBarRecyclerItemText;

  @NonNull
  public final AspectRatioImageView trendingItemImage;

  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeEnewsTrendingBarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AspectRatioImageView eNewsImageLoader, ConstraintLayout trendingBarRecyclerItem,
      TextView trendingBarRecyclerItemText, AspectRatioImageView trendingItemImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eNewsImageLoader = eNewsImageLoader;
    this.trendingBarRecyclerItem = trendingBarRecyclerItem;
    this.trendingBarRecyclerItemText = trendingBarRecyclerItemText;
    this.trendingItemImage = trendingItemImage;
  }

  /**
   * The implementation stores the item and requests a rebind so the item's title, text color and
   * thumbnail are reapplied to the views.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsTrendingBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component; the four-argument overload takes an
    // explicit one instead.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsTrendingBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the plain view bindings, attachment is passed straight to inflateInternal rather than
    // done by hand afterwards.
    return ViewDataBinding.<HomeEnewsTrendingBarItemBinding>inflateInternal(inflater, R.layout.home_enews_trending_bar_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEnewsTrendingBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsTrendingBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeEnewsTrendingBarItemBinding>inflateInternal(inflater, R.layout.home_enews_trending_bar_item, null, false, component);
  }

  @NonNull
  public static HomeEnewsTrendingBarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsTrendingBarItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to the data-binding runtime with this layout's ID; the returned generic binding is
    // cast to this type.
    return (HomeEnewsTrendingBarItemBinding)bind(component, view, R.layout.home_enews_trending_bar_item);
  }
}
