/*
 * Ties the see-more row to a WidgetItemUI through two dirty bits: 0x1 marks a new item and 0x2 a
 * full invalidation. The constructor maps the row's views, builds one click callback and sets 0x2,
 * so the first executeBindings pass attaches that callback to the root. Later setCategorygriditem
 * calls only set 0x1, and this layout binds 0x1 to no view. The click handler reads the current
 * item, so a tap always follows the latest set without waiting for a rebind.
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
 * Binds the "see more" row of a widget; a tap opens the widget's additional content.
 */
public class HomeEnewsV2SeeMoreBindingImpl extends HomeEnewsV2SeeMoreBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings fills a two-slot array: slot 0 is the root and slot 1 is the see_more_text
        // view, as mapped here.
        sViewsWithIds.put(R.id.see_more_text, 1);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public HomeEnewsV2SeeMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HomeEnewsV2SeeMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.seeMoreRoot.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in _internalCallbackOnClick, which ignores it because
        // this is the only callback.
        mCallback1 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned here, not ORed, so a pending 0x1 is dropped; that is
                // harmless because this binding does nothing for 0x1 alone.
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
        // requestRebind schedules executeBindings instead of running it at once, so several sets
        // before the next frame lead to a single pass.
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
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.seeMoreRoot.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        WidgetItemUI categorygriditem = mCategorygriditem;
        if (categorygriditem != null) {
            categorygriditem.onClick(callbackArg_0);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
