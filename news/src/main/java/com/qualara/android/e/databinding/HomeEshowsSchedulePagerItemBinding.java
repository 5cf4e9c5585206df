/*
 * Declares the typed binding for the home_eshows_schedule_pager_item layout. It holds two
 * TextViews for rating and title, plus a bindable WidgetItemUI variable whose setter subclasses
 * implement. The inflate and bind overloads without a component argument pass DataBindingUtil's
 * default component to the overloads that take one. Those overloads ask ViewDataBinding to create
 * or bind the concrete binding for this layout ID.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public abstract class HomeEshowsSchedulePagerItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView enewsPagerRating;

  @NonNull
  public final TextView enewsPagerTitle;

  /**
   * Holds the item last passed to setCategorygriditem, or null. Subclasses read it when refreshing
   * the views.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeEshowsSchedulePagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView enewsPagerRating, TextView enewsPagerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enewsPagerRating = enewsPagerRating;
    this.enewsPagerTitle = enewsPagerTitle;
  }

  /**
   * Implementations store the item and schedule a rebind so the views show its values.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEshowsSchedulePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEshowsSchedulePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout ID into root when attachToRoot is true and returns the
    // binding created for it.
    return ViewDataBinding.<HomeEshowsSchedulePagerItemBinding>inflateInternal(inflater, R.layout.home_eshows_schedule_pager_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEshowsSchedulePagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEshowsSchedulePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeEshowsSchedulePagerItemBinding>inflateInternal(inflater, R.layout.home_eshows_schedule_pager_item, null, false, component);
  }

  public static HomeEshowsSchedulePagerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeEshowsSchedulePagerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved by this layout's ID and cast to this type, so view must come from
    // this layout.
    return (HomeEshowsSchedulePagerItemBinding)bind(component, view, R.layout.home_eshows_schedule_pager_item);
  }
}
