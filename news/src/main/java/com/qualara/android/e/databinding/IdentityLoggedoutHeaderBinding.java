/*
 * Declares the typed handle for the identity_loggedout_header layout. It holds the bound
 * SettingItemUI in mSettingitem, leaves setSettingitem to a concrete subclass, and offers static
 * inflate and bind entry points. Every overload ends in ViewDataBinding.inflateInternal or bind
 * with this layout id and casts the result to this type. So the layout must be one that data
 * binding maps to this class.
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

public abstract class IdentityLoggedoutHeaderBinding extends ViewDataBinding {
    @Bindable
    protected SettingItemUI mSettingitem;

    protected IdentityLoggedoutHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSettingitem(@Nullable SettingItemUI settingitem);
    @Nullable
    public SettingItemUI getSettingitem() {
        return mSettingitem;
    }

    @NonNull
    public static IdentityLoggedoutHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil.getDefaultComponent(), which is null
        // unless an app-wide default was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IdentityLoggedoutHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (IdentityLoggedoutHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.identity_loggedout_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IdentityLoggedoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IdentityLoggedoutHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attach false, the inflated root is not added anywhere and gets no
        // parent layout params. The caller must place it.
        return (IdentityLoggedoutHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.identity_loggedout_header, null, false, bindingComponent);
    }
    public static IdentityLoggedoutHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static IdentityLoggedoutHeaderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must already be inflated from identity_loggedout_header. The cast relies on
        // that layout id resolving to this binding type.
        return (IdentityLoggedoutHeaderBinding)bind(bindingComponent, view, R.layout.identity_loggedout_header);
    }
}
