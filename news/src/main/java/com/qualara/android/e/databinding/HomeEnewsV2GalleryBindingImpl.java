/*
 * Implements the gallery binding: it keeps the inflated views by slot, tracks pending work in one
 * dirty-flag word, and on a rebind pushes the model's ad item, thumbnail and title into the views.
 * setCategorygriditem and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and applies the changes.
 * Taps on the root layout go through a stored listener to _internalCallbackOnClick, which forwards
 * them to the current model's onClick.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;

public class HomeEnewsV2GalleryBindingImpl extends HomeEnewsV2GalleryBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views have ids but no bound expressions, so they are located by id at slots 4
        // and 5. Slots 0 to 3 hold the bound views, which are located through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.e_news_image_loader, 4);
        sViewsWithIds.put(R.id.hero_title, 5);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback39;

    public HomeEnewsV2GalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are filled, and the private constructor casts them by position: 0 heroRoot, 1
        // heroImage, 2 galleryDescription, 3 adLayout, 4 eNewsImageLoader, 5 heroTitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HomeEnewsV2GalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            );
        this.adLayout.setTag(null);
        this.galleryDescription.setTag(null);
        this.heroImage.setTag(null);
        this.heroRoot.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
        setRootTag(root);
        // listeners
        mCallback39 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        // Sets flag 0x2, so the first executeBindings attaches the click listener. Because the
        // data check masks 0x3, it also binds the model fields, as nulls if no model has been set
        // yet.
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
        // Only variable id 1 is recognised. Any other id returns false and changes nothing.
        if (1 == variableId) {
            setCategorygriditem((com.qualara.android.e.uimodel.WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategorygriditem(@Nullable com.qualara.android.e.uimodel.WidgetItemUI Categorygriditem) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new model. Bit 0x1 reruns data binding but does not reattach the listener.
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told about property id 1, the same id that setVariable accepts, before the
        // rebind is requested.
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
            // The flags are copied and cleared inside the lock. A setter that runs during this
            // pass therefore sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        java.lang.String categorygriditemThumbnail = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditemPhotosAdItem = null;
        java.lang.String categorygriditemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the three values stay null, so the ad layout, description and
                // hero image are all bound with null.
                if (categorygriditem != null) {
                    // read categorygriditem.photosAdItem
                    categorygriditemPhotosAdItem = categorygriditem.getPhotosAdItem();
                    // read categorygriditem.thumbnail
                    categorygriditemThumbnail = categorygriditem.getThumbnail();
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout, categorygriditemPhotosAdItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.galleryDescription, categorygriditemTitle);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.heroImage, categorygriditemThumbnail);
        }
        // Only invalidateAll sets 0x2, so the listener is attached on that pass and not on every
        // model change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.heroRoot.setOnClickListener(mCallback39);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // categorygriditem != null
        boolean categorygriditemJavaLangObjectNull = false;
        // categorygriditem
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



        // The model is read at click time, so a tap reaches whichever model is current. A tap
        // before any model is set does nothing.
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
