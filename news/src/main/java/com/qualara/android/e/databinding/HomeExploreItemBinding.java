/*
 * Declares the binding for the home_explore_item layout. It holds typed fields for the image
 * loader, item container, image, title, card and constraint root, plus a bindable WidgetItemUI
 * variable. Inflate and bind calls without a component argument pass DataBindingUtil's default
 * component to the overloads that take one. Those overloads ask ViewDataBinding for the concrete
 * binding of this layout ID. Subclasses implement setCategorygriditem and push the item's values
 * into the views.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public abstract class HomeExploreItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView eNewsImageLoader;

  @NonNull
  public final LinearLayout exploreItem;

  @NonNull
  public final ImageView exploreItemImage;

  @NonNull
  public final TextView exploreItemTitle;

  @NonNull
  public final CardView innerCard;

  @NonNull
  public final ConstraintLayout rootConstraint;

  /**
   * Holds the item last set through setCategorygriditem, or null. The subclass also reads it when
   * the item container is clicked.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track. The view arguments
   * are stored once in final fields.
   */
  protected HomeExploreItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView eNewsImageLoader, LinearLayout exploreItem, ImageView exploreItemImage,
      TextView exploreItemTitle, CardView innerCard, ConstraintLayout rootConstraint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eNewsImageLoader = eNewsImageLoader;
    this.exploreItem = exploreItem;
    this.exploreItemImage = exploreItemImage;
    this.exploreItemTitle = exploreItemTitle;
    this.innerCard = innerCard;
    this.rootConstraint = rootConstraint;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeExploreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeExploreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is created through ViewDataBinding so the binding matching this layout ID is
    // returned. attachToRoot decides whether the new root is added to root.
    return ViewDataBinding.<HomeExploreItemBinding>inflateInternal(inflater, R.layout.home_explore_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeExploreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeExploreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeExploreItemBinding>inflateInternal(inflater, R.layout.home_explore_item, null, false, component);
  }

  public static HomeExploreItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeExploreItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view must have been inflated from home_explore_item.
    return (HomeExploreItemBinding)bind(component, view, R.layout.home_explore_item);
  }
}
