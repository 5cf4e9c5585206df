/*
 * Abstract binding for the consent settings row; it holds the row's ImageView and the
 * SettingItemUI to show. A concrete subclass stores that item through setSettingitem and draws
 * from it, and getSettingitem hands back the stored item, or null before any is set.
 */
package com.qualara.android.e.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.uimodel.SettingItemUI;

/**
 * Binding for the consent (OneTrust) settings row: its title, and an icon whose visibility the
 * item decides.
 */
public abstract class HomeExploreSettingsOnetrustBinding extends ViewDataBinding {
  /**
   * Handed in by the subclass constructor and fixed for the binding's life.
   */
  @NonNull
  public final ImageView onetrustIcon;

  @Bindable
  protected SettingItemUI mSettingitem;

  protected HomeExploreSettingsOnetrustBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView onetrustIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onetrustIcon = onetrustIcon;
  }

  public abstract void setSettingitem(@Nullable SettingItemUI settingitem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }
}
