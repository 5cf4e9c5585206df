/*
 * Declares the binding for the home_explore_settings_item_display_text layout. It exposes no view
 * fields, only a bindable SettingItemUI variable whose setter subclasses implement. The inflate
 * and bind overloads without a component argument use DataBindingUtil's default component and
 * forward to the ones that take one. Those overloads have ViewDataBinding create or bind the
 * concrete binding for this layout ID.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.SettingItemUI;

public abstract class HomeExploreSettingsItemDisplayTextBinding extends ViewDataBinding {
  /**
   * Holds the setting item last passed to setSettingitem, or null until one is set.
   */
  @Bindable
  protected SettingItemUI mSettingitem;

  /**
   * Only the base state is passed on, since this class names no views of the layout.
   */
  protected HomeExploreSettingsItemDisplayTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSettingitem(@Nullable SettingItemUI settingitem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }

  @NonNull
  public static HomeExploreSettingsItemDisplayTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeExploreSettingsItemDisplayTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root. The tree is then bound
    // through ViewDataBinding for this layout ID.
    return ViewDataBinding.<HomeExploreSettingsItemDisplayTextBinding>inflateInternal(inflater, R.layout.home_explore_settings_item_display_text, root, attachToRoot, component);
  }

  @NonNull
  public static HomeExploreSettingsItemDisplayTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeExploreSettingsItemDisplayTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeExploreSettingsItemDisplayTextBinding>inflateInternal(inflater, R.layout.home_explore_settings_item_display_text, null, false, component);
  }

  public static HomeExploreSettingsItemDisplayTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeExploreSettingsItemDisplayTextBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so view must have been inflated from this layout.
    return (HomeExploreSettingsItemDisplayTextBinding)bind(component, view, R.layout.home_explore_settings_item_display_text);
  }
}
