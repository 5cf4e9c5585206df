/*
 * Connects an explore grid item to a WidgetItemUI: it loads the item's image, sets the title,
 * shows or hides a gradient view, and passes clicks on the item container to the item. mapBindings
 * gathers seven views, and the constructor stores them and creates one click callback.
 * setCategorygriditem marks the item dirty and requests a rebind. executeBindings applies one-time
 * setup only on a full refresh, and item data on either bit. The click path reads
 * mCategorygriditem at click time, so it acts on whatever item was set last.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public class HomeExploreItemBindingImpl extends HomeExploreItemBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // inner_card and e_news_image_loader are found by ID and placed at indexes 5 and 6, after
        // the views at 0 to 4, which gives the array size of 7 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inner_card, 5);
        sViewsWithIds.put(R.id.e_news_image_loader, 6);
    }
    // views
    @NonNull
    private final android.view.View mboundView3;
    /**
     * A single listener, created in the constructor with source ID 1, that routes clicks to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    public HomeExploreItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeExploreItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes map to the parent's fields: 6 is the image loader, 0 the item container, 2
        // the image, 4 the title, 5 the card and 1 the constraint root. Index 3 is the gradient
        // view kept here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.exploreItem.setTag(null);
        this.exploreItemImage.setTag(null);
        this.exploreItemTitle.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.rootConstraint.setTag(null);
        setRootTag(root);
        // listeners
        mCallback31 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone requests the full pass: listener and grid layout setup plus the item's
                // data.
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
        // 1 is categorygriditem's variable ID, and other IDs return false. A value of the wrong
        // type throws ClassCastException.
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
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing outside the setter triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a set made during binding is handled by
        // the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults when the item is null: visibility 0, which is View.VISIBLE, and
        // null title and image values.
        int categorygriditemIsGradientVisibleForView = 0;
        java.lang.String categorygriditemText = null;
        java.lang.String categorygriditemImage = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;

        if ((dirtyFlags & 0x3L) != 0) {



                if (categorygriditem != null) {
                    // read categorygriditem.isGradientVisibleForView()
                    categorygriditemIsGradientVisibleForView = categorygriditem.isGradientVisibleForView();
                    // read categorygriditem.text
                    categorygriditemText = categorygriditem.getText();
                    // read categorygriditem.image
                    categorygriditemImage = categorygriditem.getImage();
                }
        }
        // Only a full refresh sets 0x2, so the listener and setGridLayouts run after construction
        // rather than on each item change. For example, a later setCategorygriditem leaves the
        // flags at 0x1, and 0x1 & 0x2 is 0, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.exploreItem.setOnClickListener(mCallback31);
            com.qualara.android.e.binding.adapter.BindingAdapter.setGridLayouts(this.rootConstraint, this.innerCard);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.exploreItemImage, categorygriditemImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exploreItemTitle, categorygriditemText);
            // The int from isGradientVisibleForView goes straight to setVisibility, so it must be
            // one of View's visibility constants.
            this.mboundView3.setVisibility(categorygriditemIsGradientVisibleForView);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        // categorygriditem != null
        boolean categorygriditemJavaLangObjectNull = false;



        // A click while no item is set is ignored. Otherwise the clicked view goes to the item's
        // onClick. sourceId is not checked because only one callback exists.
        categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
        if (categorygriditemJavaLangObjectNull) {

            categorygriditem.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categorygriditem
        flag 1 (0x2L): null
    flag mapping end*/
}
