/*
 * Binds a WidgetItemUI to the small gallery card: thumbnail, time, title, share-icon visibility
 * and two click listeners. setCategorygriditem raises dirty bit 0x1 and invalidateAll raises bit
 * 0x2. executeBindings takes and clears the bits under the lock, attaches the listeners only on a
 * 0x2 pass and refreshes the content on either bit. Clicks come back through
 * _internalCallbackOnClick, where id 1 is the card and id 2 is the share icon, and they reach the
 * item only when it is not null.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;

public class HomeEnewsCategoryGridMobileGalleryBindingImpl extends HomeEnewsCategoryGridMobileGalleryBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only eNewsImageLoader is an id-only view, at slot 5. Slots 0 to 4 hold the bound views,
        // which gives the 6 slots that mapBindings fills.
        sViewsWithIds.put(R.id.e_news_image_loader, 5);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback49;
    private final android.view.View.OnClickListener mCallback50;

    public HomeEnewsCategoryGridMobileGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HomeEnewsCategoryGridMobileGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order. Time is slot 3 and title is
        // slot 2, the reverse of their order in the parameter list.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        this.categoryGridGallerySmall.setTag(null);
        this.categoryGridGallerySmallThumbnail.setTag(null);
        this.categoryGridGallerySmallTime.setTag(null);
        this.categoryGridGallerySmallTitle.setTag(null);
        this.generalSharePhoto.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        mCallback50 = new com.qualara.android.e.generated.callback.OnClickListener(this, 2);
        // Starts with bit 0x2, so the first pass attaches both listeners and fills the views even
        // when there is no item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough, because it passes both the 0x2 listener check and the
                // 0x3 content check.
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
        // Only variable id 1 is accepted. A false result tells the caller that the variable
        // belongs to another binding.
        if (1 == variableId) {
            setCategorygriditem((com.qualara.android.e.uimodel.WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategorygriditem(@Nullable com.qualara.android.e.uimodel.WidgetItemUI Categorygriditem) {
        // A null item still rebinds: the texts and the image get null, and the share icon gets 0,
        // which is View.VISIBLE.
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 1 and then queues the rebind.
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
            // Reads and clears the bits under the lock, so bits that a setter raises during a pass
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categorygriditemThumbnail = null;
        java.lang.String categorygriditemTime = null;
        java.lang.String categorygriditemTitle = null;
        int categorygriditemIsShareVisible = 0;
        // A null item leaves every default in place: null strings and a visibility of 0.
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;

        if ((dirtyFlags & 0x3L) != 0) {



                if (categorygriditem != null) {
                    // read categorygriditem.thumbnail
                    categorygriditemThumbnail = categorygriditem.getThumbnail();
                    // read categorygriditem.time
                    categorygriditemTime = categorygriditem.getTime();
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                    // read categorygriditem.isShareVisible
                    categorygriditemIsShareVisible = categorygriditem.isShareVisible();
                }
        }
        // Listeners go on before content here. The order has no effect, because both steps run in
        // the same pass and the callbacks read the item only when a click happens.
        if ((dirtyFlags & 0x2L) != 0) {

            this.categoryGridGallerySmall.setOnClickListener(mCallback49);
            this.generalSharePhoto.setOnClickListener(mCallback50);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.categoryGridGallerySmallThumbnail, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridGallerySmallTime, categorygriditemTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridGallerySmallTitle, categorygriditemTitle);
            // isShareVisible is passed straight through as a visibility int, so its value must be
            // a View visibility constant.
            this.generalSharePhoto.setVisibility(categorygriditemIsShareVisible);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // categorygriditem
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        // categorygriditem != null
        boolean categorygriditemJavaLangObjectNull = false;



        // Uses the item captured above for the null check and the call alike; clicks with no item
        // are dropped.
        switch(sourceId) {
            case 2: {
                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onSearchShare(callbackArg_0);
                }
                break;
            }
            case 1: {
                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categorygriditem
        flag 1 (0x2L): null
    flag mapping end*/
}
