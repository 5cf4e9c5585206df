/*
 * Binds one WidgetItemUI to a gallery grid tile. The item's thumbnail is loaded into an
 * aspect-ratio image and its title goes into a text view. Its photosWithPadding flag picks either
 * dp20 or dp0 as the start, end and bottom padding of the root ConstraintLayout. Setters and
 * invalidateAll only record bits in mDirtyFlags under the instance lock and request a rebind;
 * executeBindings later takes and clears those bits and pushes the values into the views. Clicks
 * on the root go through one callback object to _internalCallbackOnClick, which forwards them to
 * the current item's onClick.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;

public class HomeEnewsCategoryGridMobileGalleryLargeBindingImpl extends HomeEnewsCategoryGridMobileGalleryLargeBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to binding slots 3 to 6. Slots 0 to 2 (root, thumbnail, title) are filled
        // without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.e_news_image_loader, 3);
        sViewsWithIds.put(R.id.category_grid_gallery_photo, 4);
        sViewsWithIds.put(R.id.category_grid_gallery_photos_text, 5);
        sViewsWithIds.put(R.id.category_grid_gallery_photo_divider, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * One listener serves every click on the root. It is created once with source id 1 and
     * attached only during a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback38;

    public HomeEnewsCategoryGridMobileGalleryLargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root, 1 and 2 are the bound thumbnail and title, and 3 to 6
        // are the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeEnewsCategoryGridMobileGalleryLargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[3]
            );
        this.categoryGridGalleryThumbnail.setTag(null);
        this.categoryGridGalleryTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback38 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit so that the first executeBindings also attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x2 alone passes both the 0x3 mask and the
                // 0x2 listener check in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable accepted; any other id returns false. A value that is not a
        // WidgetItemUI throws ClassCastException.
        if (1 == variableId) {
            setCategorygriditem((com.qualara.android.e.uimodel.WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategorygriditem(@Nullable com.qualara.android.e.uimodel.WidgetItemUI Categorygriditem) {
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The views change only later, when executeBindings runs after requestRebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a setter that races with this pass marks
        // bits for the next pass and they are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float categorygriditemPhotosWithPaddingBoolean20Boolean0 = 0;
        java.lang.String categorygriditemThumbnail = null;
        // Reading the item once into a local means all three values come from the same item.
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        boolean categorygriditemPhotosWithPadding = false;
        java.lang.String categorygriditemTitle = null;

        // The mask 0x3 covers both an item change (0x1) and a full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the thumbnail and title null and the padding flag false, so
                // the tile gets empty text, 0dp padding and a null image URL.
                if (categorygriditem != null) {
                    // read categorygriditem.photosWithPadding
                    categorygriditemPhotosWithPadding = categorygriditem.isPhotosWithPadding();
                    // read categorygriditem.thumbnail
                    categorygriditemThumbnail = categorygriditem.getThumbnail();
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(categorygriditemPhotosWithPadding) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read categorygriditem.photosWithPadding ? @dimen/dp20 : @dimen/dp0
                categorygriditemPhotosWithPaddingBoolean20Boolean0 = mboundView0.getResources().getDimension(categorygriditemPhotosWithPadding ? R.dimen.dp20 : R.dimen.dp0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.categoryGridGalleryThumbnail, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridGalleryTitle, categorygriditemTitle);
            // The same pixel value from getDimension goes to start, end and bottom; top padding is
            // never touched. For example, photosWithPadding true puts dp20 on those three sides.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView0, categorygriditemPhotosWithPaddingBoolean20Boolean0);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView0, categorygriditemPhotosWithPaddingBoolean20Boolean0);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView0, categorygriditemPhotosWithPaddingBoolean20Boolean0);
        }
        // The listener is set only on a full rebind. After setCategorygriditem alone (0x1), the
        // same attached callback is kept.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback38);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The item is read at click time, so after a rebind the click reaches the new item.
        // sourceId is ignored because only one callback exists.
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        // categorygriditem != null
        boolean categorygriditemJavaLangObjectNull = false;



        categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
        // A click with no item bound does nothing.
        if (categorygriditemJavaLangObjectNull) {

            categorygriditem.onClick(callbackArg_0);
        }
    }
    // dirty flags: 0x1 categorygriditem changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
