/*
 * Concrete binding for the trending bar item: it maps the inflated views into slots, keeps a
 * dirty-flag word, and on each rebind pushes the bound WidgetItemUI's title, details URL and
 * thumbnail into the text view and image. Setting the item through setCategorygriditem or
 * setVariable marks bit 0x1, and invalidateAll marks bit 0x2. executeBindings consumes these bits
 * to decide which views to update. A click on the root is routed through mCallback1 to
 * _internalCallbackOnClick, which forwards it to the current item.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public class HomeEnewsTrendingBarItemBindingImpl extends HomeEnewsTrendingBarItemBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the loader image is located by ID, into slot 3; the other three views fill slots 0
        // to 2 from the layout's binding tags, which is why mapBindings is given four slots.
        sViewsWithIds.put(R.id.e_news_image_loader, 3);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public HomeEnewsTrendingBarItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeEnewsTrendingBarItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[1]
            );
        // Clearing the tags after mapping drops the markers these three views were located by.
        this.trendingBarRecyclerItem.setTag(null);
        this.trendingBarRecyclerItemText.setTag(null);
        this.trendingItemImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, but executeBindings tests data updates against 0x3, so a full
                // invalidate refreshes both the click listener and the item-driven views.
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
            // Example: replacing the item on an already bound row leaves the flags at 0x1. Because
            // 0x1 & 0x3 is nonzero, the title, color and image are rebound; because 0x1 & 0x2 is
            // zero, the click listener is not set again.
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
            // The flags are copied and cleared under the lock, then used outside it. A setter call
            // arriving during binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categorygriditemDetailsUrl = null;
        java.lang.String categorygriditemTitle = null;
        java.lang.String categorygriditemThumbnail = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the three strings stay null and are still passed to the setters
                // below.
                if (categorygriditem != null) {
                    // read categorygriditem.detailsUrl
                    categorygriditemDetailsUrl = categorygriditem.getDetailsUrl();
                    // read categorygriditem.thumbnail
                    categorygriditemThumbnail = categorygriditem.getThumbnail();
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.trendingBarRecyclerItem.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trendingBarRecyclerItemText, categorygriditemTitle);
            com.qualara.android.e.binding.adapter.BindingAdapter.getTrendingBarTextColor(this.trendingBarRecyclerItemText, categorygriditemDetailsUrl);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.trendingItemImage, categorygriditemThumbnail);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // categorygriditem
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        // categorygriditem != null
        boolean categorygriditemJavaLangObjectNull = false;



        // The item is read when the click happens, so the click goes to the currently stored item
        // even if a rebind is still pending. With no item the click is ignored, and sourceId is
        // not consulted.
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
