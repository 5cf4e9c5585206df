/*
 * Concrete binding for custom_controls_vertical that only resolves views: it declares no variables
 * and observes no fields. The constructor fills the view array from sViewsWithIds, hands the slots
 * to the superclass, clears the root's tag, then sets the initial-binding flag and requests a
 * rebind. That first executeBindings pass only clears the flag and writes nothing to any view.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.qualara.android.e.R;

public class CustomControlsVerticalBindingImpl extends CustomControlsVerticalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each ID maps to its index in the bindings array, e.g. exo_cc goes to slot 9 and is read
        // back as bindings[9]; slot 0, the root, has no entry and its tag is cleared in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoTitle, 1);
        sViewsWithIds.put(R.id.custom_bottom, 2);
        sViewsWithIds.put(R.id.playPauseRoot, 3);
        sViewsWithIds.put(R.id.exo_play, 4);
        sViewsWithIds.put(R.id.exo_pause, 5);
        sViewsWithIds.put(R.id.exo_progress, 6);
        sViewsWithIds.put(R.id.exo_position, 7);
        sViewsWithIds.put(R.id.exo_position_remaining, 8);
        sViewsWithIds.put(R.id.exo_cc, 9);
    }

    public CustomControlsVerticalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine IDs listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CustomControlsVerticalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order: customBottom comes
        // from bindings[2], the root from bindings[0].
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (ImageButton) bindings[9]
            , (ImageButton) bindings[5]
            , (ImageButton) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (DefaultTimeBar) bindings[6]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[1]
            );
        this.customControlsVertical.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1, initial binding, is the only flag; it keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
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
        // No variables are declared; true is returned for any ID and the value is not stored.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so field changes never request a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        // With no expressions to apply, the pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): initial binding
    flag mapping end*/
}
