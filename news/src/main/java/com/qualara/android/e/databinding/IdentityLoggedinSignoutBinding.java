/*
 * Abstract binding for the identity_loggedin_signout layout, holding the SettingItemUI given to
 * that layout. Static inflate overloads build the layout's views, optionally under a parent. The
 * bind overloads wrap a view already built from it. Every path passes this layout's id to
 * ViewDataBinding, with DataBindingUtil's default component used when none is passed.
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

public abstract class IdentityLoggedinSignoutBinding extends ViewDataBinding {
  /**
   * Null until setSettingitem is called on a concrete subclass.
   */
  @Bindable
  protected SettingItemUI mSettingitem;

  protected IdentityLoggedinSignoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Declared here without a body. getSettingitem returns whatever mSettingitem holds.
   */
  public abstract void setSettingitem(@Nullable SettingItemUI settingItem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }

  @NonNull
  public static IdentityLoggedinSignoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinSignoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root. Otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<IdentityLoggedinSignoutBinding>inflateInternal(inflater, R.layout.identity_loggedin_signout, root, attachToRoot, component);
  }

  @NonNull
  public static IdentityLoggedinSignoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinSignoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the returned root is not attached anywhere.
    return ViewDataBinding.<IdentityLoggedinSignoutBinding>inflateInternal(inflater, R.layout.identity_loggedin_signout, null, false, component);
  }

  public static IdentityLoggedinSignoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IdentityLoggedinSignoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding created for the given view to this type.
    return (IdentityLoggedinSignoutBinding)bind(component, view, R.layout.identity_loggedin_signout);
  }
}
