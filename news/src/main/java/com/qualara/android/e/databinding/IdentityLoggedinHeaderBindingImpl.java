/*
 * Shows a SettingItemUI's title in the header's single TextView. setSettingitem and invalidateAll
 * set bits in mDirtyFlags under this object's lock and request a rebind. executeBindings takes and
 * clears the bits and, if either is set, reads the title and sets the text. Unlike the
 * click-handling row bindings, it attaches no listener, so the item is used only during binding.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class IdentityLoggedinHeaderBindingImpl extends IdentityLoggedinHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * All bits are set at first. invalidateAll in the constructor narrows this to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.TextView mboundView0;

    public IdentityLoggedinHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private IdentityLoggedinHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the first binding pass sets the text even before any item is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x2 bit alone is enough, since executeBindings tests the combined mask 0x3.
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
            setSettingitem((com.qualara.android.e.uimodel.SettingItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingitem(@Nullable com.qualara.android.e.uimodel.SettingItemUI SettingItem) {
        // Sets bit 0x1. Property id 7 is announced to observers before the rebind is requested.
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
            // Snapshot and reset happen under the lock, so a setSettingitem racing with this pass
            // leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Starts null, so a null item yields a null title passed to setText.
        java.lang.String settingItemTitle = null;
        com.qualara.android.e.uimodel.SettingItemUI settingItem = mSettingitem;

        // Mask 0x3 covers both bits: 0x1 from a new item and 0x2 from invalidateAll. Example: with
        // flags 0x1, 0x1 & 0x3 = 0x1, so the title is read again.
        if ((dirtyFlags & 0x3L) != 0) {



                if (settingItem != null) {
                    // read settingItem.title
                    settingItemTitle = settingItem.getTitle();
                }
        }
        // Uses the same mask as above, so the text is set exactly when the title was read, or left
        // null for a null item.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, settingItemTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): settingItem
        flag 1 (0x2L): null
    flag mapping end*/
}
