/*
 * Fills the schedule pager item's four TextViews from a WidgetItemUI. mapBindings collects the
 * layout's five views into an array by index, the constructor assigns them, and invalidateAll
 * marks everything dirty. setCategorygriditem sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits and copies text, time, title and description
 * into the views. mDirtyFlags is the state shared between the setter and the rebind, and every
 * access to it synchronizes on this.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.uimodel.WidgetItemUI;

public class HomeEshowsSchedulePagerItemBindingImpl extends HomeEshowsSchedulePagerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so mapBindings gets no included layouts and no extra views to find
        // by ID.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These views have no public fields: mboundView1 shows the item's time and mboundView3 its
     * description.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;

    public HomeEshowsSchedulePagerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array. Indexes 0 to 4 hold the root LinearLayout and the
        // four TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HomeEshowsSchedulePagerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because the item is not observed for changes. Index 4 becomes
        // the rating view and index 2 the title.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared once the views are mapped, so they no longer carry the layout's binding
        // markers.
        this.enewsPagerRating.setTag(null);
        this.enewsPagerTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit that executeBindings treats as a full refresh, so all four views
                // are set on the next pass even before any item exists.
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
        // 1 is the variable ID of categorygriditem, the same ID sent by notifyPropertyChanged(1)
        // below. Any other ID returns false. A value that is not a WidgetItemUI throws
        // ClassCastException.
        if (1 == variableId) {
            setCategorygriditem((WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategorygriditem(@Nullable WidgetItemUI Categorygriditem) {
        // The field is written before the dirty bit is set, so the rebind it triggers reads the
        // new item.
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This returns false because no observable fields are registered, so no field change
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock. A setter that runs while binding is in
        // progress sets a fresh bit, which the next rebind picks up.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categorygriditemText = null;
        java.lang.String categorygriditemTime = null;
        java.lang.String categorygriditemTitle = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        java.lang.String categorygriditemDescription = null;

        // 0x3 covers both the item bit and the full-refresh bit. After setCategorygriditem the
        // flags are 0x1, and 0x1 & 0x3 is nonzero, so the item's values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all four strings stay null, and each view is given null text.
                if (categorygriditem != null) {
                    // read categorygriditem.text
                    categorygriditemText = categorygriditem.getText();
                    // read categorygriditem.time
                    categorygriditemTime = categorygriditem.getTime();
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                    // read categorygriditem.description
                    categorygriditemDescription = categorygriditem.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.enewsPagerRating, categorygriditemText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.enewsPagerTitle, categorygriditemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, categorygriditemTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, categorygriditemDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categorygriditem
        flag 1 (0x2L): null
    flag mapping end*/
}
