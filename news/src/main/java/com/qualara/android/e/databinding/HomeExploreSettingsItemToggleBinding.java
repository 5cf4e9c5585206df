/*
 * Abstract binding for one toggle row: it holds the row's SwitchMaterial and the SettingItemUI to
 * show, and a concrete subclass stores each item through setSettingitem and redraws the row from
 * it.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.qualara.android.e.uimodel.SettingItemUI;

/**
 * Binding for a settings toggle row (layout home_explore_settings_item_toggle); the bound SettingItemUI
 * gives its title and handles its clicks.
 */
public abstract class HomeExploreSettingsItemToggleBinding extends ViewDataBinding {
  @NonNull
  public final SwitchMaterial exploreSettingToggle;

  /**
   * Written by the subclass's setSettingitem before it schedules a rebind; getSettingitem returns
   * it as is, and it is null until an item is set.
   */
  @Bindable
  protected SettingItemUI mSettingitem;

  protected HomeExploreSettingsItemToggleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchMaterial exploreSettingToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exploreSettingToggle = exploreSettingToggle;
  }

  public abstract void setSettingitem(@Nullable SettingItemUI settingitem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }
}
