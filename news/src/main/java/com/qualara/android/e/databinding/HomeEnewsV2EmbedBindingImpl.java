/*
 * Concrete binding for the embed layout: all three views, including a root ConstraintLayout kept
 * only in this class, are located through their layout tags. The bound WidgetItemUI supplies an ad
 * item and an HTML string. Changing the item sets dirty bit 0x1 and invalidateAll sets bit 0x2;
 * either one makes executeBindings call loadAds on the ad layout and setEmbedWebView on the web
 * view. No click listener is wired here.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.uimodel.WidgetItemUI;

public class HomeEnewsV2EmbedBindingImpl extends HomeEnewsV2EmbedBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no views registered by ID, mapBindings relies only on tags, placing the root, web
        // view and ad layout in slots 0, 1 and 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public HomeEnewsV2EmbedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeEnewsV2EmbedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (com.qualara.android.e.view.MyWebView) bindings[1]
            );
        this.adLayout.setTag(null);
        // The root is not among the base class's public fields, so it is kept here; its tag is
        // cleared like the others once mapping is done.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.webview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough to refresh both views because executeBindings masks with
                // 0x3.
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
        // variable id 1 is categorygriditem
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
            // Copying and then zeroing the flags under the lock means an item set during this pass
            // marks fresh bits and requests another rebind rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditemPhotosAdItem = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        java.lang.String categorygriditemEmbedHtml = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both values null, and they are still handed to loadAds and
                // setEmbedWebView, so those adapters receive nulls.
                if (categorygriditem != null) {
                    // read categorygriditem.photosAdItem
                    categorygriditemPhotosAdItem = categorygriditem.getPhotosAdItem();
                    // read categorygriditem.embedHtml
                    categorygriditemEmbedHtml = categorygriditem.getEmbedHtml();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout, categorygriditemPhotosAdItem);
            com.qualara.android.e.binding.adapter.BindingAdapter.setEmbedWebView(this.webview, categorygriditemEmbedHtml);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categorygriditem
        flag 1 (0x2L): null
    flag mapping end*/
}
