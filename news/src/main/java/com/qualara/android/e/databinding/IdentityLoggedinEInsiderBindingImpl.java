/*
 * Concrete binding for the e_insider row: a LinearLayout root with two TextViews, each given a
 * click listener that routes clicks to the bound SettingItemUI. Pending work is a bit set in
 * mDirtyFlags, guarded by this object's lock. invalidateAll and setSettingitem set bits and
 * request a rebind, and executeBindings takes and clears them. Listeners are attached only when
 * the 0x2 bit is set, which invalidateAll sets. A new item sets only 0x1, since the click handler
 * reads mSettingitem when the click happens.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class IdentityLoggedinEInsiderBindingImpl extends IdentityLoggedinEInsiderBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with all bits set, but the constructor's call to invalidateAll replaces this with
     * 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;

    public IdentityLoggedinEInsiderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 3 bound views into an array indexed 0 to 2. No
        // included layouts or id-only views are listed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IdentityLoggedinEInsiderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.qualara.android.e.generated.callback.OnClickListener(this, 2);
        // Sets the 0x2 bit so that the first executeBindings attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped. executeBindings never
                // tests that bit, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, for example after construction until the first
            // executeBindings clears the flags.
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
            setSettingitem((com.qualara.android.e.uimodel.SettingItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingitem(@Nullable com.qualara.android.e.uimodel.SettingItemUI SettingItem) {
        // The field is written before the flag is set. notifyPropertyChanged(7) then informs
        // observers of property id 7.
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
            // Copying and clearing under the lock lets bits set by another thread during this pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.SettingItemUI settingItem = mSettingitem;
        // Example: after construction the flags are 0x2, and 0x2 & 0x2 is nonzero, so the
        // listeners are attached. After only setSettingitem the flags are 0x1, and 0x1 & 0x2 = 0,
        // so nothing is redone.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback5);
            this.mboundView2.setOnClickListener(mCallback6);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 comes from mCallback5 on mboundView1 and calls eInsiderClick. sourceId 2
        // comes from mCallback6 on mboundView2 and calls myNewsCategories. With a null item,
        // neither click does anything.
        if (sourceId == 1) {
        // localize variables for thread safety
        // settingItem != null
        boolean settingItemJavaLangObjectNull = false;
        // settingItem
        com.qualara.android.e.uimodel.SettingItemUI settingItem = mSettingitem;



        settingItemJavaLangObjectNull = (settingItem) != (null);
        if (settingItemJavaLangObjectNull) {




            settingItem.eInsiderClick(callbackArg_0);
        }
        }
        else if (sourceId == 2) {
            // localize variables for thread safety
            // settingItem != null
            boolean settingItemJavaLangObjectNull = false;
            // settingItem
            com.qualara.android.e.uimodel.SettingItemUI settingItem = mSettingitem;



            settingItemJavaLangObjectNull = (settingItem) != (null);
            if (settingItemJavaLangObjectNull) {




                settingItem.myNewsCategories(callbackArg_0);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): settingItem
        flag 1 (0x2L): null
    flag mapping end*/
}
