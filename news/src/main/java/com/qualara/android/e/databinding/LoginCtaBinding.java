/*
 * Declares the typed view handles and a bindable SettingItemUI slot for the login_cta data-binding
 * layout, and leaves setSettingitem to a concrete subclass. Every inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with R.layout.login_cta, which picks the binding
 * class for that layout. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.SettingItemUI;

public abstract class LoginCtaBinding extends ViewDataBinding {
  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView logout;

  /**
   * Backing field read by getSettingitem; subclasses assign it in setSettingitem.
   */
  @Bindable
  protected SettingItemUI mSettingitem;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The two TextViews
   * arrive already resolved from the inflated tree.
   */
  protected LoginCtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView loginText, TextView logout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginText = loginText;
    this.logout = logout;
  }

  public abstract void setSettingitem(@Nullable SettingItemUI settingitem);

  @Nullable
  public SettingItemUI getSettingitem() {
    return mSettingitem;
  }

  @NonNull
  public static LoginCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.login_cta into root as attachToRoot says and returns the
    // binding for that layout.
    return ViewDataBinding.<LoginCtaBinding>inflateInternal(inflater, R.layout.login_cta, root, attachToRoot, component);
  }

  @NonNull
  public static LoginCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the view comes back detached and without parent-derived
    // layout params.
    return ViewDataBinding.<LoginCtaBinding>inflateInternal(inflater, R.layout.login_cta, null, false, component);
  }

  public static LoginCtaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginCtaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an inflated login_cta layout, so the lookup by
    // layout id yields this type.
    return (LoginCtaBinding)bind(component, view, R.layout.login_cta);
  }
}
