/*
 * Declares the binding for the identity_loggedin_email_prefs layout, holding one SettingItemUI and
 * exposing static ways to build the binding. The inflate overloads create the layout's views,
 * optionally under a parent. The bind overloads wrap views already inflated from that layout. Both
 * resolve through ViewDataBinding with this layout's resource id. Overloads without a component
 * argument forward DataBindingUtil.getDefaultComponent() to the variants that accept one.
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

public abstract class IdentityLoggedinEmailPrefsBinding extends ViewDataBinding {
  /**
   * Set only through setSettingitem and null until then. The subclass's click handler treats null
   * as nothing to do.
   */
  @Bindable
  protected SettingItemUI mSettingitem;

  protected IdentityLoggedinEmailPrefsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass stores the item, marks it dirty and requests a rebind.
   */
  public abstract void setSettingitem(@Nullable SettingItemUI settingItem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }

  @NonNull
  public static IdentityLoggedinEmailPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinEmailPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters. When attachToRoot is true, root also becomes the parent the
    // new view is added to.
    return ViewDataBinding.<IdentityLoggedinEmailPrefsBinding>inflateInternal(inflater, R.layout.identity_loggedin_email_prefs, root, attachToRoot, component);
  }

  @NonNull
  public static IdentityLoggedinEmailPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinEmailPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the caller must add the returned root view somewhere
    // itself.
    return ViewDataBinding.<IdentityLoggedinEmailPrefsBinding>inflateInternal(inflater, R.layout.identity_loggedin_email_prefs, null, false, component);
  }

  public static IdentityLoggedinEmailPrefsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IdentityLoggedinEmailPrefsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to create for the view. The result
    // is cast to this type.
    return (IdentityLoggedinEmailPrefsBinding)bind(component, view, R.layout.identity_loggedin_email_prefs);
  }
}
