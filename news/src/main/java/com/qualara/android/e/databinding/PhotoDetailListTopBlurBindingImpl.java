/*
 * Copies fields of one WidgetItemUI onto the views of photo_detail_list_top_blur: title into
 * blurTitle, image through loadBlurImage into blurredImageView, photosAdItem through loadAds into
 * adLayout, and the int from animateVisibility as swipeUp's visibility. setCategorygriditem and
 * invalidateAll set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears the flags under the object lock and applies the item. Bit 0x1 means the item changed, and
 * bit 0x2 means everything must be rebound.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public class PhotoDetailListTopBlurBindingImpl extends PhotoDetailListTopBlurBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // swipe_text has no binding expression, so mapBindings finds it by id and stores it at
        // index 5 of the six-slot array.
        sViewsWithIds.put(R.id.swipe_text, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PhotoDetailListTopBlurBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns six views indexed as the layout
        // numbers them, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PhotoDetailListTopBlurBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root ConstraintLayout kept in mboundView0; the 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        // Clears the tags mapBindings used to find these views; swipeText is skipped because it
        // was found by id.
        this.adLayout.setTag(null);
        this.blurTitle.setTag(null);
        this.blurredImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.swipeUp.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first executeBindings fills every
        // view even before an item is set.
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
        // Id 1 is the only variable this layout accepts; other ids return false, and a
        // non-WidgetItemUI value under id 1 fails the cast.
        if (1 == variableId) {
            setCategorygriditem((WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategorygriditem(@Nullable WidgetItemUI Categorygriditem) {
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            // Set under the lock that executeBindings uses, so a change made during a bind
            // survives for the next pass.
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
            // Snapshot and clear happen together, so flags raised after this point trigger a later
            // pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categorygriditemTitle = null;
        int categorygriditemSwipeUpHudVisibility = 0;
        java.lang.String categorygriditemImage = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditemPhotosAdItem = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every value keeps its default: null strings, a null ad item,
                // and visibility 0, which is View.VISIBLE.
                if (categorygriditem != null) {
                    // read categorygriditem.animateVisibility(swipeUp)
                    categorygriditemSwipeUpHudVisibility = categorygriditem.animateVisibility(swipeUp);
                    // read categorygriditem.photosAdItem
                    categorygriditemPhotosAdItem = categorygriditem.getPhotosAdItem();
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                    // read categorygriditem.image
                    categorygriditemImage = categorygriditem.getImage();
                }
        }
        // Example: setCategorygriditem leaves flags 0x1, and 0x1 & 0x3 is nonzero, so all four
        // views refresh; a pass with flags 0 touches nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout, categorygriditemPhotosAdItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.blurTitle, categorygriditemTitle);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadBlurImage(this.blurredImageView, categorygriditemImage);
            this.swipeUp.setVisibility(categorygriditemSwipeUpHudVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categorygriditem
        flag 1 (0x2L): null
    flag mapping end*/
}
