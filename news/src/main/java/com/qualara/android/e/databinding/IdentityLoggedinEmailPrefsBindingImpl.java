/*
 * Binds the email preferences row, a single TextView root, to a SettingItemUI and forwards its
 * clicks to that item's emailPrefsClick. The listener is attached in executeBindings once
 * invalidateAll has set the 0x2 bit. Later setSettingitem calls set only 0x1, so no view work is
 * redone, because the handler reads mSettingitem when the click happens. mDirtyFlags is read and
 * written under this object's lock, and requestRebind schedules executeBindings.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class IdentityLoggedinEmailPrefsBindingImpl extends IdentityLoggedinEmailPrefsBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.TextView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback7;

    public IdentityLoggedinEmailPrefsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has exactly one bound view, so mapBindings fills an array of length 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private IdentityLoggedinEmailPrefsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to just the 0x2 bit, which makes the next pass reattach the
                // click listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, 0x1 or 0x2, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the variable id of settingitem
        if (7 == variableId) {
            // A value of another type throws ClassCastException here instead of returning false.
            setSettingitem((com.qualara.android.e.uimodel.SettingItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingitem(@Nullable com.qualara.android.e.uimodel.SettingItemUI SettingItem) {
        // The item is stored first, so any rebind or click that follows sees it. Property id 7
        // matches the id checked in setVariable.
        this.mSettingitem = SettingItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock lets bits set during this pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.SettingItemUI settingItem = mSettingitem;
        // Example: with flags 0x3 (construction plus a new item), 0x3 & 0x2 = 0x2, so the listener
        // is set. With flags 0x1 alone the result is 0, and nothing changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback7);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // settingItem != null
        boolean settingItemJavaLangObjectNull = false;
        // settingItem
        com.qualara.android.e.uimodel.SettingItemUI settingItem = mSettingitem;



        // A null item turns the click into a no-op.
        settingItemJavaLangObjectNull = (settingItem) != (null);
        if (settingItemJavaLangObjectNull) {




            settingItem.emailPrefsClick(callbackArg_0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): settingItem
        flag 1 (0x2L): null
    flag mapping end*/
}
