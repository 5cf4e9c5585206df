/*
 * Binds one WidgetItemUI to a grid row that holds both a small and a large article-or-video card,
 * and the item's visibility values decide which card shows. setCategorygriditem raises dirty bit
 * 0x1 and invalidateAll raises bit 0x2. executeBindings takes and clears those bits under the
 * object lock, then pushes visibility, image, time and title to the views, and it attaches the two
 * click listeners only on a 0x2 pass. Clicks come back through _internalCallbackOnClick with
 * source id 1 for the root row and 2 for the share icon, and each is forwarded to the current item
 * only when that item is not null.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;

public class HomeEnewsCategoryGridMobileArticleOrVideoBindingImpl extends HomeEnewsCategoryGridMobileArticleOrVideoBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no binding expression get slots 12 to 14 in the array that
        // mapBindings fills; slots 0 to 11 hold the views that are bound.
        sViewsWithIds.put(R.id.e_news_image_loader, 12);
        sViewsWithIds.put(R.id.e_news_image_loader_2, 13);
        sViewsWithIds.put(R.id.category_grid_article_video_large_layout, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback32;

    public HomeEnewsCategoryGridMobileArticleOrVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the total slot count: the 12 bound views plus the 3 id-only views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HomeEnewsCategoryGridMobileArticleOrVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, so onFieldChange has nothing to track. Each cast takes
        // a view from its mapBindings slot, and the argument order must match the parent
        // constructor's parameters, or views land in the wrong fields.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[12]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            );
        // Clears the tags that marked the bound views in the layout, now that mapBindings has
        // located them.
        this.categoryGridArticleVideoLarge.setTag(null);
        this.categoryGridArticleVideoLargePlay.setTag(null);
        this.categoryGridArticleVideoLargeThumbnail.setTag(null);
        this.categoryGridArticleVideoLargeTime.setTag(null);
        this.categoryGridArticleVideoLargeTitle.setTag(null);
        this.categoryGridArticleVideoPlay.setTag(null);
        this.categoryGridArticleVideoSmall.setTag(null);
        this.categoryGridArticleVideoThumbnail.setTag(null);
        this.categoryGridArticleVideoTime.setTag(null);
        this.categoryGridArticleVideoTitle.setTag(null);
        this.generalSharePhoto.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new com.qualara.android.e.generated.callback.OnClickListener(this, 2);
        mCallback32 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        // Starts with the full-refresh bit, so the first executeBindings attaches the listeners
        // and fills every view even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 on its own passes both the 0x3 content check and
                // the 0x2 listener check, so a pending 0x1 would add nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending, and that includes the all-ones starting value
            // of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the variable id for categorygriditem. Any other id is left unset and reported as
        // false, so the caller can tell that the variable does not belong to this layout.
        if (1 == variableId) {
            setCategorygriditem((com.qualara.android.e.uimodel.WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategorygriditem(@Nullable com.qualara.android.e.uimodel.WidgetItemUI Categorygriditem) {
        // The field is written before the lock is taken, and bit 0x1 makes the next pass reread
        // it. Setting null still rebinds: texts and images become null and every visibility
        // becomes 0, which is View.VISIBLE, so both cards show empty.
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1 before it schedules the rebind.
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
            // Copies and clears the bits in one locked step, so a setter that runs during binding
            // raises bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults when the item is null: 0 for each visibility and null for each
        // text and image.
        int categorygriditemIsSmallView = 0;
        java.lang.String categorygriditemThumbnail = null;
        int categorygriditemIsVideoView = 0;
        java.lang.String categorygriditemTime = null;
        java.lang.String categorygriditemTitle = null;
        int categorygriditemIsLargeView = 0;
        int categorygriditemIsShareVisible = 0;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;

        // 0x3 means the item is read on either a new item (0x1) or a full refresh (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                if (categorygriditem != null) {
                    // read categorygriditem.isSmallView
                    categorygriditemIsSmallView = categorygriditem.isSmallView();
                    // read categorygriditem.thumbnail
                    categorygriditemThumbnail = categorygriditem.getThumbnail();
                    // read categorygriditem.isVideoView
                    categorygriditemIsVideoView = categorygriditem.isVideoView();
                    // read categorygriditem.time
                    categorygriditemTime = categorygriditem.getTime();
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                    // read categorygriditem.isLargeView
                    categorygriditemIsLargeView = categorygriditem.isLargeView();
                    // read categorygriditem.isShareVisible
                    categorygriditemIsShareVisible = categorygriditem.isShareVisible();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.categoryGridArticleVideoLarge.setVisibility(categorygriditemIsLargeView);
            this.categoryGridArticleVideoLargePlay.setVisibility(categorygriditemIsVideoView);
            // The same thumbnail, time and title go to both the large and the small card; only the
            // visibility ints decide which card is seen.
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.categoryGridArticleVideoLargeThumbnail, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridArticleVideoLargeTime, categorygriditemTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridArticleVideoLargeTitle, categorygriditemTitle);
            this.categoryGridArticleVideoPlay.setVisibility(categorygriditemIsVideoView);
            this.categoryGridArticleVideoSmall.setVisibility(categorygriditemIsSmallView);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.categoryGridArticleVideoThumbnail, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridArticleVideoTime, categorygriditemTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridArticleVideoTitle, categorygriditemTitle);
            this.generalSharePhoto.setVisibility(categorygriditemIsShareVisible);
        }
        // Listeners are attached only on a full-refresh pass. A new item does not reattach them,
        // and the callbacks read mCategorygriditem at click time, so they follow later items
        // anyway.
        if ((dirtyFlags & 0x2L) != 0) {

            this.generalSharePhoto.setOnClickListener(mCallback33);
            this.mboundView0.setOnClickListener(mCallback32);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // categorygriditem
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        // categorygriditem != null
        boolean categorygriditemJavaLangObjectNull = false;



        // The field is read once before this switch, so the null check and the call use the same
        // item. Clicks that arrive before an item is set, or after it is set to null, are dropped
        // silently.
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
