/*
 * Implements the heading binding. It keeps the chosen WidgetItemUI and records in mDirtyFlags what
 * needs refreshing. On rebind it copies the item's two header strings into the TextViews and shows
 * or hides each header together with one progress bar. setCategorygriditem and invalidateAll only
 * set flags and request a rebind; executeBindings later reads and clears the flags under the same
 * lock and applies the view updates. Bits 0x1 and 0x2 lead to the same full update, because
 * executeBindings tests them together with the mask 0x3.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HeadingProgressStaticBindingImpl extends HeadingProgressStaticBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    /**
     * Two ProgressBars are held only so executeBindings can set their visibility: mboundView3
     * follows the first header's visibility and mboundView4 the second's.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView4;

    public HeadingProgressStaticBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of five views, indices 0 to 4, which the
        // private constructor unpacks by position: 0 is the root, 1 and 2 the headers, 3 and 4 the
        // bars.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeadingProgressStaticBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.HorizontalScrollView) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.firstWord.setTag(null);
        this.headingRoot.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.secondWord.setTag(null);
        setRootTag(root);
        // The first rebind is scheduled here, so the views reflect the item state, including the
        // no-item case, once executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones starting value on the first
                // call. 0x2 then marks a full refresh, and like 0x1 it passes the 0x3 test in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this binding maps, to categorygriditem. Any other id
        // leaves the state untouched and returns false.
        if (1 == variableId) {
            setCategorygriditem((com.qualara.android.e.uimodel.WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategorygriditem(@Nullable com.qualara.android.e.uimodel.WidgetItemUI Categorygriditem) {
        // Stores the item, sets bit 0x1, notifies listeners for property id 1 and requests a
        // rebind. The views change only when executeBindings runs, not here.
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
            // The flags are copied and cleared under the lock. A set call arriving while this
            // method runs therefore marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categorygriditemHeaderTwo = null;
        boolean categorygriditemHeaderTwoIsEmpty = false;
        java.lang.String categorygriditemHeaderTwoTrim = null;
        java.lang.String categorygriditemHeaderOne = null;
        java.lang.String categorygriditemHeaderOneTrim = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        boolean categorygriditemHeaderOneIsEmpty = false;
        int categorygriditemHeaderTwoIsEmptyViewGONEViewVISIBLE5 = 0;
        int categorygriditemHeaderOneIsEmptyViewGONEViewVISIBLE7 = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item both headers stay null. A null header is never trimmed, so
                // isEmpty stays false, and the view gets null text but stays VISIBLE rather than
                // GONE.
                if (categorygriditem != null) {
                    // read categorygriditem.headerTwo
                    categorygriditemHeaderTwo = categorygriditem.getHeaderTwo();
                    // read categorygriditem.headerOne
                    categorygriditemHeaderOne = categorygriditem.getHeaderOne();
                }
                if (categorygriditemHeaderTwo != null) {
                    // read categorygriditem.headerTwo.trim()
                    categorygriditemHeaderTwoTrim = categorygriditemHeaderTwo.trim();
                }
                if (categorygriditemHeaderOne != null) {
                    // read categorygriditem.headerOne.trim()
                    categorygriditemHeaderOneTrim = categorygriditemHeaderOne.trim();
                }


                if (categorygriditemHeaderTwoTrim != null) {
                    // read categorygriditem.headerTwo.trim().isEmpty()
                    categorygriditemHeaderTwoIsEmpty = categorygriditemHeaderTwoTrim.isEmpty();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(categorygriditemHeaderTwoIsEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if (categorygriditemHeaderOneTrim != null) {
                    // read categorygriditem.headerOne.trim().isEmpty()
                    categorygriditemHeaderOneIsEmpty = categorygriditemHeaderOneTrim.isEmpty();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(categorygriditemHeaderOneIsEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read categorygriditem.headerTwo.trim().isEmpty() ? View.GONE : View.VISIBLE
                categorygriditemHeaderTwoIsEmptyViewGONEViewVISIBLE5 = ((categorygriditemHeaderTwoIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read categorygriditem.headerOne.trim().isEmpty() ? View.GONE : View.VISIBLE
                categorygriditemHeaderOneIsEmptyViewGONEViewVISIBLE7 = ((categorygriditemHeaderOneIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: headerOne "  " and headerTwo "Top" trim to "" and "Top". firstWord and
        // mboundView3 become GONE, while secondWord and mboundView4 stay VISIBLE. setText receives
        // the untrimmed header, so firstWord still holds the spaces.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstWord, categorygriditemHeaderOne);
            this.firstWord.setVisibility(categorygriditemHeaderOneIsEmptyViewGONEViewVISIBLE7);
            this.mboundView3.setVisibility(categorygriditemHeaderOneIsEmptyViewGONEViewVISIBLE7);
            this.mboundView4.setVisibility(categorygriditemHeaderTwoIsEmptyViewGONEViewVISIBLE5);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondWord, categorygriditemHeaderTwo);
            this.secondWord.setVisibility(categorygriditemHeaderTwoIsEmptyViewGONEViewVISIBLE5);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
