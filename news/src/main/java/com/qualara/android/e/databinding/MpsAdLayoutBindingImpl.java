/*
 * Concrete binding for mps_ad_layout that hands the layout's WidgetItemUI to
 * BindingAdapter.loadAds. setCategorygriditem stores the item, sets dirty bit 0x1 and requests a
 * rebind, while invalidateAll sets 0x2. executeBindings snapshots and clears the bits under the
 * lock, then calls loadAds once if either bit was set.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MpsAdLayoutBindingImpl extends MpsAdLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no included layouts and no id-only views: the only mapped view is the root.
        sViewsWithIds = null;
    }

    public MpsAdLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, holding the root, which is adLayout itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MpsAdLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears adLayout's binding tag; setRootTag then ties this binding to the root view.
        this.adLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // variable id of categorygriditem
        if (1 == variableId) {
            setCategorygriditem((com.qualara.android.e.uimodel.WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategorygriditem(@Nullable com.qualara.android.e.uimodel.WidgetItemUI Categorygriditem) {
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            // Marks the item bit under the lock, so a concurrent executeBindings either sees it or
            // runs again after requestRebind.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners for id 1 that the item changed, then schedules
        // executeBindings.
        notifyPropertyChanged(1);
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
            // Snapshot and clear happen together, so a setter that runs after this point leaves
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        // 0x3 covers both the item bit and the full-rebind bit. Example: right after construction
        // the flags are 0x2, so loadAds runs even while categorygriditem is null. Setting an item
        // then gives 0x1, and loadAds runs again with it.
        if ((dirtyFlags & 0x3L) != 0) {
                com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout, categorygriditem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categorygriditem
        flag 1 (0x2L): null
    flag mapping end*/
}
