/*
 * Implements the two-set grid binding. One WidgetItemUI holds a GridV2 whose frontdoorItem1 and
 * frontdoorItem2 each supply, for one set of views, an ad item, thumbnail, title, snipe, authors,
 * time and int visibility values. The constructor receives 23 views, keeps those that carry bound
 * expressions, and creates two click listeners. setCategorygriditem and invalidateAll mark bits in
 * mDirtyFlags and request a rebind. executeBindings then walks the model chain with a null check
 * at each level and writes every value in one pass. Taps on either container reach
 * _internalCallbackOnClick, which hands the tapped view to the current model's onClick.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;

public class HomeEnewsV2GridBindingImpl extends HomeEnewsV2GridBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These four views have ids but no expressions, so they are located by id at slots 19 to
        // 22. Slots 0 to 18 are bound views located through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.e_news_image_loader, 19);
        sViewsWithIds.put(R.id.linearLayout, 20);
        sViewsWithIds.put(R.id.e_news_image_loader_2, 21);
        sViewsWithIds.put(R.id.linearLayout2, 22);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView12;
    /**
     * ImageViews at slots 12 and 13. Their visibility follows the second item's isVideoView and
     * isGalleryView, and nothing else is bound on them.
     */
    @NonNull
    private final android.widget.ImageView mboundView13;
    /**
     * Slots 14, 16 and 17 hold the second item's snipe, authors and time. Each has both its text
     * and its visibility bound.
     */
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    /**
     * The row's root at slot 0. It is held privately because the base class exposes no field for
     * it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 3 to 8 mirror 12 to 17 for the first item: two ImageViews at 3 and 4, snipe at 5, the
     * public title at 6, authors at 7 and time at 8.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Listener for gridItem2, created with source id 2. mCallback5 below uses id 1 for gridItem1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public HomeEnewsV2GridBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots in all: 0 is the root, 1 to 9 the first set, 10 to 18 the second set, and 19 to
        // 22 the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private HomeEnewsV2GridBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each set follows one slot pattern: container first, thumbnail next, title at container +
        // 5 and ad layout at container + 8. For example, gridItem2 is at 10, its thumbnail at 11,
        // title at 15 and adLayout2 at 18.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[18]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[2]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[19]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[22]
            );
        // The tags used to locate bound views are cleared once each view is stored in a field.
        this.adLayout.setTag(null);
        this.adLayout2.setTag(null);
        this.categoryGridArticleVideoThumbnail.setTag(null);
        this.categoryGridArticleVideoThumbnail2.setTag(null);
        this.categoryGridArticleVideoTitle.setTag(null);
        this.categoryGridArticleVideoTitle2.setTag(null);
        this.gridItem1.setTag(null);
        this.gridItem2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        // Registers this binding on the root view so it can later be fetched from that view.
        setRootTag(root);
        // listeners
        mCallback6 = new com.qualara.android.e.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        // Sets flag 0x2, so the first pass attaches both click listeners. It also binds data,
        // because the data check masks 0x3.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here, since 0x2 alone passes both the 0x3 data check
                // and the 0x2 listener check in executeBindings.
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
        // Only variable id 1 is handled. Any other id returns false without touching state, which
        // tells the caller the variable does not belong to this layout.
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
        // new model. Bit 0x1 reruns data binding but does not reattach the listeners.
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 matches the id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields of the model are observed. A change inside an existing WidgetItemUI therefore
        // shows only after setCategorygriditem or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass sets a new bit and causes another pass. The update is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every value in this pass comes from the same
        // object even if the field is replaced meanwhile.
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        java.lang.String authorsGetFrontdoorItem2 = null;
        com.qualara.android.e.uimodel.WidgetItemUI photosAdItemGetFrontdoorItem1 = null;
        java.lang.String authorsGetFrontdoorItem1 = null;
        java.lang.String thumbnailGetFrontdoorItem1 = null;
        // The int defaults of 0 matter because they are passed to setVisibility, and 0 is
        // View.VISIBLE. Views whose source item is null therefore end up visible, with null text
        // or image.
        int categorygriditemIsSecondItemInGridVisible = 0;
        com.qualara.android.e.uimodel.WidgetItemUI photosAdItemGetFrontdoorItem2 = null;
        java.lang.String titleGetFrontdoorItem1 = null;
        java.lang.String snipeGetFrontdoorItem1 = null;
        java.lang.String titleGetFrontdoorItem2 = null;
        int isSnipeVisibleGetFrontdoorItem2 = 0;
        int isVideoViewGetFrontdoorItem1 = 0;
        int isVideoViewGetFrontdoorItem2 = 0;
        java.lang.String timeGetFrontdoorItem1 = null;
        java.lang.String timeGetFrontdoorItem2 = null;
        int isAuthorBylineEnabledGetFrontdoorItem1 = 0;
        int isAuthorBylineEnabledGetFrontdoorItem2 = 0;
        int isTimestampsEnabledGetFrontdoorItem2 = 0;
        int isSnipeVisibleGetFrontdoorItem1 = 0;
        java.lang.String thumbnailGetFrontdoorItem2 = null;
        com.qualara.android.e.model.GridV2 categorygriditemGetGridV2 = null;
        java.lang.String snipeGetFrontdoorItem2 = null;
        int isTimestampsEnabledGetFrontdoorItem1 = 0;
        int isGalleryViewGetFrontdoorItem1 = 0;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditemGetGridV2GetFrontdoorItem2 = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditemGetGridV2GetFrontdoorItem1 = null;
        int isGalleryViewGetFrontdoorItem2 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // For example, with a model whose getGridV2 returns null, only
                // isSecondItemInGridVisible is read. Both frontdoor items stay null, and every
                // per-item value keeps its default.
                if (categorygriditem != null) {
                    // read categorygriditem.isSecondItemInGridVisible
                    categorygriditemIsSecondItemInGridVisible = categorygriditem.isSecondItemInGridVisible();
                    // read categorygriditem.gridV2
                    categorygriditemGetGridV2 = categorygriditem.getGridV2();
                }


                // Each level of the chain is read only when the level above it is non-null. A
                // missing grid or item skips the reads below it instead of dereferencing null.
                if (categorygriditemGetGridV2 != null) {
                    // read categorygriditem.gridV2.frontdoorItem2
                    categorygriditemGetGridV2GetFrontdoorItem2 = categorygriditemGetGridV2.getFrontdoorItem2();
                    // read categorygriditem.gridV2.frontdoorItem1
                    categorygriditemGetGridV2GetFrontdoorItem1 = categorygriditemGetGridV2.getFrontdoorItem1();
                }


                // The second item is read independently of the first, so either may be null while
                // the other still fills its views.
                if (categorygriditemGetGridV2GetFrontdoorItem2 != null) {
                    // read categorygriditem.gridV2.frontdoorItem2.photosAdItem
                    photosAdItemGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.getPhotosAdItem();
                    // read categorygriditem.gridV2.frontdoorItem2.isSnipeVisible
                    isSnipeVisibleGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.isSnipeVisible();
                    // read categorygriditem.gridV2.frontdoorItem2.isVideoView
                    isVideoViewGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.isVideoView();
                    // read categorygriditem.gridV2.frontdoorItem2.isTimestampsEnabled
                    isTimestampsEnabledGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.isTimestampsEnabled();
                    // read categorygriditem.gridV2.frontdoorItem2.thumbnail
                    thumbnailGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.getThumbnail();
                    // read categorygriditem.gridV2.frontdoorItem2.title
                    titleGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.getTitle();
                    // read categorygriditem.gridV2.frontdoorItem2.isGalleryView
                    isGalleryViewGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.isGalleryView();
                    // read categorygriditem.gridV2.frontdoorItem2.snipe
                    snipeGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.getSnipe();
                    // read categorygriditem.gridV2.frontdoorItem2.authors
                    authorsGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.getAuthors();
                    // read categorygriditem.gridV2.frontdoorItem2.isAuthorBylineEnabled
                    isAuthorBylineEnabledGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.isAuthorBylineEnabled();
                    // read categorygriditem.gridV2.frontdoorItem2.time
                    timeGetFrontdoorItem2 = categorygriditemGetGridV2GetFrontdoorItem2.getTime();
                }
                if (categorygriditemGetGridV2GetFrontdoorItem1 != null) {
                    // read categorygriditem.gridV2.frontdoorItem1.isGalleryView
                    isGalleryViewGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.isGalleryView();
                    // read categorygriditem.gridV2.frontdoorItem1.isSnipeVisible
                    isSnipeVisibleGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.isSnipeVisible();
                    // read categorygriditem.gridV2.frontdoorItem1.isAuthorBylineEnabled
                    isAuthorBylineEnabledGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.isAuthorBylineEnabled();
                    // read categorygriditem.gridV2.frontdoorItem1.isVideoView
                    isVideoViewGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.isVideoView();
                    // read categorygriditem.gridV2.frontdoorItem1.authors
                    authorsGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.getAuthors();
                    // read categorygriditem.gridV2.frontdoorItem1.title
                    titleGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.getTitle();
                    // read categorygriditem.gridV2.frontdoorItem1.photosAdItem
                    photosAdItemGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.getPhotosAdItem();
                    // read categorygriditem.gridV2.frontdoorItem1.isTimestampsEnabled
                    isTimestampsEnabledGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.isTimestampsEnabled();
                    // read categorygriditem.gridV2.frontdoorItem1.time
                    timeGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.getTime();
                    // read categorygriditem.gridV2.frontdoorItem1.snipe
                    snipeGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.getSnipe();
                    // read categorygriditem.gridV2.frontdoorItem1.thumbnail
                    thumbnailGetFrontdoorItem1 = categorygriditemGetGridV2GetFrontdoorItem1.getThumbnail();
                }
        }
        // Every view property is rewritten together on any data change, because there is no
        // per-property bit. Setting a new model therefore runs all 23 updates below.
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout, photosAdItemGetFrontdoorItem1);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout2, photosAdItemGetFrontdoorItem2);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.categoryGridArticleVideoThumbnail, thumbnailGetFrontdoorItem1);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.categoryGridArticleVideoThumbnail2, thumbnailGetFrontdoorItem2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridArticleVideoTitle, titleGetFrontdoorItem1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridArticleVideoTitle2, titleGetFrontdoorItem2);
            // The second container's visibility comes from the outer model, not from GridV2. It is
            // therefore applied even when the grid or its second item is null.
            this.gridItem2.setVisibility(categorygriditemIsSecondItemInGridVisible);
            // The int results are used directly as visibility constants. For example, a value of 8
            // (View.GONE) from isVideoView hides mboundView12.
            this.mboundView12.setVisibility(isVideoViewGetFrontdoorItem2);
            this.mboundView13.setVisibility(isGalleryViewGetFrontdoorItem2);
            this.mboundView14.setVisibility(isSnipeVisibleGetFrontdoorItem2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, snipeGetFrontdoorItem2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, authorsGetFrontdoorItem2);
            this.mboundView16.setVisibility(isAuthorBylineEnabledGetFrontdoorItem2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, timeGetFrontdoorItem2);
            this.mboundView17.setVisibility(isTimestampsEnabledGetFrontdoorItem2);
            // The first set's private views receive the same kinds of values, taken from
            // frontdoorItem1.
            this.mboundView3.setVisibility(isVideoViewGetFrontdoorItem1);
            this.mboundView4.setVisibility(isGalleryViewGetFrontdoorItem1);
            this.mboundView5.setVisibility(isSnipeVisibleGetFrontdoorItem1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, snipeGetFrontdoorItem1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, authorsGetFrontdoorItem1);
            this.mboundView7.setVisibility(isAuthorBylineEnabledGetFrontdoorItem1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, timeGetFrontdoorItem1);
            this.mboundView8.setVisibility(isTimestampsEnabledGetFrontdoorItem1);
        }
        // Listeners are attached only on passes that carry 0x2, that is after invalidateAll,
        // because setCategorygriditem sets only 0x1.
        if ((dirtyFlags & 0x2L) != 0) {

            this.gridItem1.setOnClickListener(mCallback5);
            this.gridItem2.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 2 comes from mCallback6 on gridItem2, and id 1 from mCallback5 on gridItem1.
        // Both cases run the same code, so the model can tell the two apart only through the
        // clicked view passed to onClick.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                // The model is read at click time, so a tap reaches whichever model is current. A
                // tap before any model is set does nothing.
                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {



                    categorygriditem.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                // Same check as case 2, for taps on gridItem1.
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
