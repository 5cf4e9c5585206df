/*
 * Maps the small video row's four views into the base class's fields and keeps the WidgetItemUI
 * variable with two dirty bits: 0x1 for a new item and 0x2 for a full invalidation.
 * executeBindings takes and clears the bits under the lock but writes nothing to the views. A pass
 * therefore only ends the pending state that hasPendingBindings reports. Taps are not wired here.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

/**
 * Binds one small video row of a video widget; HomeENewsAdapter fills it and selects the video on a tap.
 */
public class HomeEnewsV2VideoSmallBindingImpl extends HomeEnewsV2VideoSmallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.featured_video_duration, 1);
        sViewsWithIds.put(R.id.featured_video_image, 2);
        // Slot 0 of the mapped array is the root and slots 1 to 3 hold these ids, hence the 4
        // slots requested from mapBindings.
        sViewsWithIds.put(R.id.featured_video_title, 3);
    }

    public HomeEnewsV2VideoSmallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeEnewsV2VideoSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: the root from slot 0 is the third argument, as
        // featuredVideoRoot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        this.featuredVideoRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops a pending 0x1, which loses nothing because no bit is
                // acted on.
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
        if (com.qualara.android.e.BR.categorygriditem == variableId) {
            setCategorygriditem((WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategorygriditem(@Nullable WidgetItemUI Categorygriditem) {
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.qualara.android.e.BR.categorygriditem);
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
            // Reading and clearing under one lock means a set that lands mid-pass stays in the
            // field for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
