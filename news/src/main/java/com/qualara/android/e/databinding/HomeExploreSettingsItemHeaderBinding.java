/*
 * Holds the SettingItemUI of a header row. The subclass implements setSettingitem by storing the
 * value in mSettingitem and rebinding, and getSettingitem returns whatever was last stored, or
 * null before any set.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.uimodel.SettingItemUI;

/**
 * Binding for a settings header row (layout home_explore_settings_item_header); the bound SettingItemUI
 * gives its title.
 */
public abstract class HomeExploreSettingsItemHeaderBinding extends ViewDataBinding {
  @Bindable
  protected SettingItemUI mSettingitem;

  protected HomeExploreSettingsItemHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // The subclass passes 0 here because it tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSettingitem(@Nullable SettingItemUI settingitem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }
}
