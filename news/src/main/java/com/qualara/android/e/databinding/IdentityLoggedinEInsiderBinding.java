/*
 * Abstract binding for the identity_loggedin_e_insider layout. It holds the SettingItemUI that the
 * layout binds to and offers static factories that either inflate that layout or wrap a view
 * already inflated from it. The overloads without a component pass DataBindingUtil's default
 * component to the overloads that take one. Those overloads then hand this layout's resource id to
 * ViewDataBinding. A concrete subclass supplies setSettingitem.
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

public abstract class IdentityLoggedinEInsiderBinding extends ViewDataBinding {
  /**
   * Item the layout is bound to. It stays null until setSettingitem is called, and getSettingitem
   * returns it as is.
   */
  @Bindable
  protected SettingItemUI mSettingitem;

  protected IdentityLoggedinEInsiderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSettingitem(@Nullable SettingItemUI settingItem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }

  @NonNull
  public static IdentityLoggedinEInsiderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinEInsiderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. Otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<IdentityLoggedinEInsiderBinding>inflateInternal(inflater, R.layout.identity_loggedin_e_insider, root, attachToRoot, component);
  }

  @NonNull
  public static IdentityLoggedinEInsiderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinEInsiderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag leave the returned root view detached, so the caller
    // must place it in a hierarchy.
    return ViewDataBinding.<IdentityLoggedinEInsiderBinding>inflateInternal(inflater, R.layout.identity_loggedin_e_insider, null, false, component);
  }

  public static IdentityLoggedinEInsiderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IdentityLoggedinEInsiderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for this existing view. The
    // result is cast to this type.
    return (IdentityLoggedinEInsiderBinding)bind(component, view, R.layout.identity_loggedin_e_insider);
  }
}
