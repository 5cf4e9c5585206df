/*
 * Base binding for the identity_loggedin_manage_profile layout, keeping the SettingItemUI that the
 * layout's click handling calls into. Callers get an instance either by inflating the layout, with
 * or without a parent, or by binding a view inflated from it. Each path ends in ViewDataBinding
 * with this layout's resource id. The shorter overloads supply DataBindingUtil's default
 * component.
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

public abstract class IdentityLoggedinManageProfileBinding extends ViewDataBinding {
  /**
   * Null until setSettingitem runs. The subclass reads it when a click arrives.
   */
  @Bindable
  protected SettingItemUI mSettingitem;

  protected IdentityLoggedinManageProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass writes the field, flags it and requests a rebind.
   */
  public abstract void setSettingitem(@Nullable SettingItemUI settingItem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }

  @NonNull
  public static IdentityLoggedinManageProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinManageProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root. False uses root only for layout
    // parameters.
    return ViewDataBinding.<IdentityLoggedinManageProfileBinding>inflateInternal(inflater, R.layout.identity_loggedin_manage_profile, root, attachToRoot, component);
  }

  @NonNull
  public static IdentityLoggedinManageProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinManageProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without any parent, leaving placement to the caller.
    return ViewDataBinding.<IdentityLoggedinManageProfileBinding>inflateInternal(inflater, R.layout.identity_loggedin_manage_profile, null, false, component);
  }

  public static IdentityLoggedinManageProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IdentityLoggedinManageProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Creates the binding for a view already built from this layout and casts it to this type.
    return (IdentityLoggedinManageProfileBinding)bind(component, view, R.layout.identity_loggedin_manage_profile);
  }
}
