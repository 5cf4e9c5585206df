/*
 * Fills the trending-stories item layout from a WidgetItemUI: the description goes to the number
 * TextView, the title to the title TextView and the thumbnail string to the image via
 * BindingAdapter.loadImage. isPhotosWithPadding picks equal start and end padding for the root.
 * setCategorygriditem marks bit 0x1 and invalidateAll sets bit 0x2, and each then requests a
 * rebind. executeBindings reads the item once per pass and applies every value when either bit is
 * set, attaching the click listener only on 0x2. Taps on the root call the item's onClick when an
 * item is bound.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;

public class HomeExploreTrendingStoriesItemBindingImpl extends HomeExploreTrendingStoriesItemBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Three views carry no binding tag and are found by id. The values 4 to 6 are their slots
        // in the seven-entry array from mapBindings.
        sViewsWithIds.put(R.id.e_news_image_loader, 4);
        sViewsWithIds.put(R.id.explore_trending_stories_item_layout, 5);
        sViewsWithIds.put(R.id.explore_trending_stories_item_divider, 6);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback41;

    public HomeExploreTrendingStoriesItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeExploreTrendingStoriesItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are: 0 root layout, 1 thumbnail, 2 number text, 3 title text, 4 image loader,
        // 5 inner layout and 6 divider. They are passed in the order of the base constructor's
        // parameters.
        super(bindingComponent, root, 0
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mDirtyFlags = -1;
        // Only the tag-matched views in slots 0 to 3 are cleared; the id-matched ones had no
        // binding tag.
        this.exploreTrendingStoriesItem.setTag(null);
        this.exploreTrendingStoriesItemNumber.setTag(null);
        this.exploreTrendingStoriesItemThumbnail.setTag(null);
        this.exploreTrendingStoriesItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback41 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This resets the flags instead of OR-ing them. 0x2 alone still passes every 0x3
                // check, so a full refresh follows, including attaching mCallback41 again.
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
        // Only id 1 is handled; other ids return false. A non-null value that is not a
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
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched. Changes inside a bound item reach the views only through
        // a new setCategorygriditem call or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock, so a set call that lands mid-pass
            // leaves 0x1 for the next pass.
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        java.lang.String descriptionJavaLangStringCategorygriditemDescription = null;
        java.lang.String categorygriditemThumbnail = null;
        java.lang.String categorygriditemTitle = null;
        boolean categorygriditemIsPhotosWithPadding = false;
        float exploreTrendingStoriesItemAndroidDimenDp20AndroidDimenDp0 = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                    // When the item is null, all three strings stay null and the padding flag
                    // stays false, so both paddings use dp0.
                    if (categorygriditem != null) {
                        // read categorygriditem.description
                        descriptionJavaLangStringCategorygriditemDescription = categorygriditem.getDescription();
                        // read categorygriditem.thumbnail
                        categorygriditemThumbnail = categorygriditem.getThumbnail();
                        // read categorygriditem.title
                        categorygriditemTitle = categorygriditem.getTitle();
                        // read categorygriditem.isPhotosWithPadding()
                        categorygriditemIsPhotosWithPadding = categorygriditem.isPhotosWithPadding();
                    }
                if((dirtyFlags & 0x3L) != 0) {
                    if(categorygriditemIsPhotosWithPadding) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // Example: isPhotosWithPadding true gives the dp20 resource for both start and end
                // padding, and false gives dp0. getDimension returns that value as a float in
                // pixels for the current display density.
                if(categorygriditemIsPhotosWithPadding) {
                        exploreTrendingStoriesItemAndroidDimenDp20AndroidDimenDp0 = this.exploreTrendingStoriesItem.getResources().getDimension(R.dimen.dp20);
                }
                else {
                        exploreTrendingStoriesItemAndroidDimenDp20AndroidDimenDp0 = this.exploreTrendingStoriesItem.getResources().getDimension(R.dimen.dp0);
                }
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.exploreTrendingStoriesItem.setOnClickListener(mCallback41);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Start and end get the same value, so the content is inset equally on both sides. Top
            // and bottom padding are not changed by these calls.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.exploreTrendingStoriesItem, exploreTrendingStoriesItemAndroidDimenDp20AndroidDimenDp0);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.exploreTrendingStoriesItem, exploreTrendingStoriesItemAndroidDimenDp20AndroidDimenDp0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exploreTrendingStoriesItemNumber, descriptionJavaLangStringCategorygriditemDescription);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.exploreTrendingStoriesItemThumbnail, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exploreTrendingStoriesItemTitle, categorygriditemTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // categorygriditem != null
        boolean categorygriditemJavaLangObjectNull = false;
        // categorygriditem
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



        // The field is read once, so the null check and onClick use the same reference. With no
        // item bound a tap does nothing, and sourceId is ignored because mCallback41 is the only
        // source.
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
        flag 2 (0x4L): categorygriditem.isPhotosWithPadding()?@dimen/dp20:@dimen/dp0
        flag 3 (0x8L): categorygriditem.isPhotosWithPadding()?@dimen/dp20:@dimen/dp0
    flag mapping end*/
}
