/*
 * Concrete binding for mynews_item that fills the title, the thumbnail and two visibilities from a
 * WidgetItemUI and forwards root clicks to it. setCategorygriditem sets dirty bit 0x1 and requests
 * a rebind, and invalidateAll sets 0x2. executeBindings snapshots the bits: 0x2 attaches the click
 * listener, and either bit re-reads the item and writes the image and title. Clicks reach
 * _internalCallbackOnClick through mCallback34, which uses whatever item is current at click time.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;

public class MynewsItemBindingImpl extends MynewsItemBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the loader is mapped by id, to slot 3. Slots 0 to 2 are the root, image and title,
        // found through their binding tags.
        sViewsWithIds.put(R.id.e_news_image_loader, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;

    public MynewsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root, image, title and loader.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MynewsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from constructor order: the loader is slot 3, the image slot 1 and
        // the title slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.myNewsImage.setTag(null);
        this.myNewsTitle.setTag(null);
        setRootTag(root);
        // One listener object serves the root for the binding's lifetime; 1 is the source id
        // passed back on click.
        mCallback34 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces everything to rebind, including the click listener.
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
        // variable id of categorygriditem
        if (1 == variableId) {
            setCategorygriditem((com.qualara.android.e.uimodel.WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategorygriditem(@Nullable com.qualara.android.e.uimodel.WidgetItemUI Categorygriditem) {
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            // Marking under the lock pairs with the snapshot-and-clear in executeBindings.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are written when the item is null: 0 is View.VISIBLE, and the null
        // thumbnail and text go to loadImage and setText.
        int categoryGridItemZoomOutMyNewsViewGONE = 0;
        java.lang.String categorygriditemThumbnail = null;
        android.text.SpannableString categorygriditemSpannableString = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        int categoryGridItemAnimateVisibilityMyNewsViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item nothing is read. Otherwise each item method receives the view
                // it governs, and its int result becomes that view's visibility.
                if (categorygriditem != null) {
                    // read categorygriditem.spannableString
                    categorygriditemSpannableString = categorygriditem.getSpannableString();
                    // read categorygriditem.thumbnail
                    categorygriditemThumbnail = categorygriditem.getThumbnail();
                    // read categorygriditem.animateVisibilityMyNews(myNewsTitle)
                    categoryGridItemAnimateVisibilityMyNewsViewGONE = categorygriditem.animateVisibilityMyNews(this.myNewsTitle);
                    // read categorygriditem.zoomOutMyNews(myNewsImage)
                    categoryGridItemZoomOutMyNewsViewGONE = categorygriditem.zoomOutMyNews(this.myNewsImage);
                }
        }
        // The listener never changes, so it is set only on a full rebind. Example: setting a new
        // item after the first pass gives flags 0x1, which skips this step and updates only the
        // views below.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback34);
        }
        // All item reads above finish before any view is written.
        if ((dirtyFlags & 0x3L) != 0) {

            this.myNewsImage.setVisibility(categoryGridItemZoomOutMyNewsViewGONE);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.myNewsImage, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myNewsTitle, categorygriditemSpannableString);
            this.myNewsTitle.setVisibility(categoryGridItemAnimateVisibilityMyNewsViewGONE);
        }
    }
    /**
     * sourceId is not consulted because mCallback34 is the only callback; the clicked view goes
     * straight to the item.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        boolean categorygriditemJavaLangObjectNull = false;



        // Reading mCategorygriditem once into a local means the null check and the call see the
        // same item. A null item drops the click.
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
