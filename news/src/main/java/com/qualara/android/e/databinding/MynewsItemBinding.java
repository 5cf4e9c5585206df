/*
 * Base data binding for the mynews_item layout, exposing a loader ImageView, the item image, the
 * title and a bindable WidgetItemUI whose setter a concrete class supplies. Every inflate and bind
 * overload ends in ViewDataBinding with R.layout.mynews_item. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class MynewsItemBinding extends ViewDataBinding {
  /**
   * The concrete class maps this view by id only, and its bindings never write to it.
   */
  @NonNull
  public final ImageView eNewsImageLoader;

  @NonNull
  public final ImageView myNewsImage;

  @NonNull
  public final TextView myNewsTitle;

  /**
   * Read by getCategorygriditem and by the subclass when it rebinds or handles a click.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  /**
   * The three views arrive already resolved, in constructor order: loader, image, title.
   */
  protected MynewsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView eNewsImageLoader, ImageView myNewsImage, TextView myNewsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eNewsImageLoader = eNewsImageLoader;
    this.myNewsImage = myNewsImage;
    this.myNewsTitle = myNewsTitle;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static MynewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MynewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root as attachToRoot says and returns the binding for mynews_item.
    return ViewDataBinding.<MynewsItemBinding>inflateInternal(inflater, R.layout.mynews_item, root, attachToRoot, component);
  }

  @NonNull
  public static MynewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MynewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and no parent-derived layout params.
    return ViewDataBinding.<MynewsItemBinding>inflateInternal(inflater, R.layout.mynews_item, null, false, component);
  }

  public static MynewsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MynewsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated mynews_item so the lookup by layout id yields this
    // type.
    return (MynewsItemBinding)bind(component, view, R.layout.mynews_item);
  }
}
