/*
 * Declares the data-binding type for explore_my_news_selection_item, exposing its single TextView
 * and offering static factories. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, which creates the
 * concrete binding for the layout. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;

public abstract class ExploreMyNewsSelectionItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView exploreCategoryTopicsTv;

  /**
   * _localFieldCount is forwarded to ViewDataBinding as the number of observable fields the
   * binding tracks; the Impl subclass passes 0.
   */
  protected ExploreMyNewsSelectionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView exploreCategoryTopicsTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exploreCategoryTopicsTv = exploreCategoryTopicsTv;
  }

  @NonNull
  public static ExploreMyNewsSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExploreMyNewsSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // R.layout.explore_my_news_selection_item tells inflateInternal which layout to inflate and
    // which binding to construct for it.
    return ViewDataBinding.<ExploreMyNewsSelectionItemBinding>inflateInternal(inflater, R.layout.explore_my_news_selection_item, parent, attachToParent, component);
  }

  @NonNull
  public static ExploreMyNewsSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExploreMyNewsSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ExploreMyNewsSelectionItemBinding>inflateInternal(inflater, R.layout.explore_my_news_selection_item, null, false, component);
  }

  public static ExploreMyNewsSelectionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExploreMyNewsSelectionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for view, and the result is cast
    // to this type.
    return (ExploreMyNewsSelectionItemBinding)bind(component, view, R.layout.explore_my_news_selection_item);
  }
}
