/*
 * Abstract binding for the identity_loggedin_header layout, carrying the SettingItemUI whose data
 * the header shows. The static inflate methods create the layout's views, and the bind methods
 * wrap views already inflated from it. In both cases the layout id is handed to ViewDataBinding.
 * The default component from DataBindingUtil fills in when no component is given.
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

public abstract class IdentityLoggedinHeaderBinding extends ViewDataBinding {
  /**
   * Read by the subclass during binding. It stays null until setSettingitem is called.
   */
  @Bindable
  protected SettingItemUI mSettingitem;

  protected IdentityLoggedinHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass stores the item, marks it dirty and requests a rebind, so the header text updates
   * on the next binding pass.
   */
  public abstract void setSettingitem(@Nullable SettingItemUI settingItem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }

  @NonNull
  public static IdentityLoggedinHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root. False uses root only for layout
    // parameters.
    return ViewDataBinding.<IdentityLoggedinHeaderBinding>inflateInternal(inflater, R.layout.identity_loggedin_header, root, attachToRoot, component);
  }

  @NonNull
  public static IdentityLoggedinHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, reached through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentityLoggedinHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root view is detached, and the caller adds it to a hierarchy.
    return ViewDataBinding.<IdentityLoggedinHeaderBinding>inflateInternal(inflater, R.layout.identity_loggedin_header, null, false, component);
  }

  public static IdentityLoggedinHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IdentityLoggedinHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view. The layout id selects the binding to create, which is cast here to
    // this type.
    return (IdentityLoggedinHeaderBinding)bind(component, view, R.layout.identity_loggedin_header);
  }
}
