/*
 * Connects the manage-profile row, one TextView, to a SettingItemUI and sends its clicks to that
 * item's manageProfileClick. invalidateAll sets the 0x2 bit so that the next executeBindings
 * attaches the listener. setSettingitem sets only 0x1, which executeBindings does not test,
 * because the click handler reads mSettingitem when it fires. The bits in mDirtyFlags are changed
 * only under this object's lock.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class IdentityLoggedinManageProfileBindingImpl extends IdentityLoggedinManageProfileBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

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
    private final android.view.View.OnClickListener mCallback2;

    public IdentityLoggedinManageProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one bound view, so mapBindings returns an array of length 1 whose entry 0 is
        // the root TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private IdentityLoggedinManageProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        // Without this call the listener would never be set, because only the 0x2 bit attaches it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing. The dropped 0x1 bit has no effect in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // A value that is not a SettingItemUI fails the cast with ClassCastException. Other
            // ids return false.
            setSettingitem((com.qualara.android.e.uimodel.SettingItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingitem(@Nullable com.qualara.android.e.uimodel.SettingItemUI SettingItem) {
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
            dirtyFlags = mDirtyFlags;
            // Taken and cleared together, so bits set later are not lost.
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.SettingItemUI settingItem = mSettingitem;
        // Example: after construction the flags are 0x2 and the listener is set. A later
        // setSettingitem gives 0x1, and 0x1 & 0x2 = 0, so the listener is not set again.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // settingItem != null
        boolean settingItemJavaLangObjectNull = false;
        // settingItem
        com.qualara.android.e.uimodel.SettingItemUI settingItem = mSettingitem;



        // A null item makes the click a no-op.
        settingItemJavaLangObjectNull = (settingItem) != (null);
        if (settingItemJavaLangObjectNull) {




            settingItem.manageProfileClick(callbackArg_0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): settingItem
        flag 1 (0x2L): null
    flag mapping end*/
}
