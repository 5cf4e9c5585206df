/*
 * Base data binding for the mps_ad_layout layout, exposing the LinearLayout adLayout and a
 * bindable WidgetItemUI; setCategorygriditem is left to the concrete class. The inflate and bind
 * overloads route to ViewDataBinding with the layout id. Those without a component argument pass
 * DataBindingUtil's default component.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public abstract class MpsAdLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  /**
   * Held here so getCategorygriditem works on the base type; the subclass writes it and schedules
   * the rebind.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected MpsAdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // adLayout arrives already resolved by the subclass from the inflated tree.
    this.adLayout = adLayout;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static MpsAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload below, with DataBindingUtil.getDefaultComponent() as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MpsAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MpsAdLayoutBinding>inflateInternal(inflater, R.layout.mps_ad_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MpsAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MpsAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root comes back detached and without parent-derived layout params.
    return ViewDataBinding.<MpsAdLayoutBinding>inflateInternal(inflater, R.layout.mps_ad_layout, null, false, component);
  }

  public static MpsAdLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MpsAdLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Relies on view being the root of an inflated mps_ad_layout, so the lookup by layout id
    // yields this type.
    return (MpsAdLayoutBinding)bind(component, view, R.layout.mps_ad_layout);
  }
}
