/*
 * Copies one WidgetItemUI onto the views of photos_detail_list_adapter and turns clicks on
 * seventeen views into calls on that item. Setting the item, or invalidating, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the flags under the
 * object lock, reads every value from the item, attaches click listeners only on a full rebind
 * (bit 0x2), and applies values when either bit is set. Each listener carries a source id that
 * _internalCallbackOnClick switches on: the four *SharePhoto icons call onShareClick with the
 * clicked view, and every other clickable view calls onPhotoDetailClick with the scroll view,
 * share layout and gradient.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public class PhotosDetailListAdapterBindingImpl extends PhotosDetailListAdapterBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // e_news_image_loader is found by id and stored at index 19, the last slot of the 20-entry
        // array; it gets no tag clearing and no binding.
        sViewsWithIds.put(R.id.e_news_image_loader, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
        /**
         * These views have no public field but still take part in binding: mboundView17,
         * mboundView5 and mboundView7 only receive click listeners, while mboundView15 also takes
         * its visibility from isTapForMoreVisible.
         */
        @NonNull
        private final android.view.View mboundView17;
        @NonNull
        private final android.widget.LinearLayout mboundView5;
        @NonNull
        private final android.view.View mboundView7;
        @NonNull
        private final android.widget.RelativeLayout mboundView15;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * Each mCallbackN listener is built once in the constructor with source id N minus 8, so
     * mCallback9 has id 1 and mCallback25 has id 17; every one reports back to
     * _internalCallbackOnClick on this binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public PhotosDetailListAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 20 entries, indices 0 to 19: the views numbered for binding plus
        // eNewsImageLoader, found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private PhotosDetailListAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. The casts rely on the layout keeping these
        // view types at these indices, for example imageFull at 1 and the WebView photoListText at
        // 8.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[16]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.webkit.WebView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[12]
            );
        // Each view found by tag has that tag cleared once mapped, including the unnamed ones
        // below; eNewsImageLoader is skipped.
        this.copySharePhoto.setTag(null);
        this.facebookSharePhoto.setTag(null);
        this.generalSharePhoto.setTag(null);
        this.imageFull.setTag(null);
        this.imageGradient.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (android.widget.RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (android.view.View) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.outerCircle.setTag(null);
        this.photoDetailLayout.setTag(null);
        this.photoDetailNestedScroll.setTag(null);
        this.photoListSponsor.setTag(null);
        this.photoListText.setTag(null);
        this.photoListTitle.setTag(null);
        this.shareLayout.setTag(null);
        this.tapForMoreText.setTag(null);
        this.twitterSharePhoto.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.qualara.android.e.generated.callback.OnClickListener(this, 9);
        // All seventeen listeners exist before invalidateAll below, so the first executeBindings
        // can attach them.
        mCallback9 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        mCallback25 = new com.qualara.android.e.generated.callback.OnClickListener(this, 17);
        mCallback15 = new com.qualara.android.e.generated.callback.OnClickListener(this, 7);
        mCallback23 = new com.qualara.android.e.generated.callback.OnClickListener(this, 15);
        mCallback13 = new com.qualara.android.e.generated.callback.OnClickListener(this, 5);
        mCallback21 = new com.qualara.android.e.generated.callback.OnClickListener(this, 13);
        mCallback11 = new com.qualara.android.e.generated.callback.OnClickListener(this, 3);
        mCallback19 = new com.qualara.android.e.generated.callback.OnClickListener(this, 11);
        mCallback20 = new com.qualara.android.e.generated.callback.OnClickListener(this, 12);
        mCallback16 = new com.qualara.android.e.generated.callback.OnClickListener(this, 8);
        mCallback14 = new com.qualara.android.e.generated.callback.OnClickListener(this, 6);
        mCallback12 = new com.qualara.android.e.generated.callback.OnClickListener(this, 4);
        mCallback24 = new com.qualara.android.e.generated.callback.OnClickListener(this, 16);
        mCallback10 = new com.qualara.android.e.generated.callback.OnClickListener(this, 2);
        mCallback22 = new com.qualara.android.e.generated.callback.OnClickListener(this, 14);
        mCallback18 = new com.qualara.android.e.generated.callback.OnClickListener(this, 10);
        // Leaves the flags at 0x2, so the first pass both attaches listeners and fills values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone also satisfies the 0x3 checks, so a full rebind redoes listeners
                // and values together. It assigns rather than ORs because a full rebind covers bit
                // 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Either bit, 0x1 or 0x2, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is known; other ids return false, and a value under id 1 that is not
        // a WidgetItemUI throws ClassCastException.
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
            // Only bit 0x1 is set, so values refresh without re-attaching the listeners, which do
            // not depend on the item.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 1 changed; requestRebind then schedules
        // executeBindings rather than running the bind in this call.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so nothing ever reports a
        // field change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A setCategorygriditem that lands mid-bind raises 0x1 again after this clear and gets
            // its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categorygriditemImage = null;
        int categorygriditemOuterCircleVisibility = 0;
        java.lang.String categorygriditemTitle = null;
        int categorygriditemPhotoTapForMore = 0;
        java.lang.String categorygriditemImageCaption = null;
        int categorygriditemPhotoDetailVisibility = 0;
        java.lang.String categorygriditemImageCredits = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;

        // Two visibility values come from item methods that are given views: animateZoom gets
        // outerCircle, and isPhotoTextVisible gets the scroll view, share layout and gradient, the
        // same three views whose visibility its result then sets.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every value keeps its default: null image, title, caption and
                // credits, and visibility 0, which is View.VISIBLE, so every view driven below is
                // shown.
                if (categorygriditem != null) {
                    // read categorygriditem.image
                    categorygriditemImage = categorygriditem.getImage();
                    // read categorygriditem.imageCaption
                    categorygriditemImageCaption = categorygriditem.getImageCaption();
                    // read categorygriditem.imageCredits
                    categorygriditemImageCredits = categorygriditem.getImageCredits();
                    // read categorygriditem.animateZoom(outerCircle)
                    categorygriditemOuterCircleVisibility = categorygriditem.animateZoom(outerCircle);
                    // read categorygriditem.isPhotoTextVisible(...)
                    categorygriditemPhotoDetailVisibility = categorygriditem.isPhotoTextVisible(photoDetailNestedScroll, shareLayout, imageGradient);
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                    // read categorygriditem.isTapForMoreVisible()
                    categorygriditemPhotoTapForMore = categorygriditem.isTapForMoreVisible();
                }
        }
        // Example: the first pass has flags 0x2, and 0x2 & 0x2 is nonzero, so all listeners are
        // attached; a later setCategorygriditem leaves 0x1, and 0x1 & 0x2 is 0, so listeners stay
        // as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            // Three share icons are wired here and one at the end of this block; their ids 12, 10,
            // 13 and 11 are the only ones that reach onShareClick.
            this.copySharePhoto.setOnClickListener(mCallback20);
            this.facebookSharePhoto.setOnClickListener(mCallback18);
            this.generalSharePhoto.setOnClickListener(mCallback21);
            // Every other listener set in this block routes to onPhotoDetailClick, so taps on the
            // image, gradient, layouts, title, sponsor text, circle and tap-for-more text all
            // share one item method.
            this.imageFull.setOnClickListener(mCallback10);
            this.imageGradient.setOnClickListener(mCallback11);
            this.mboundView0.setOnClickListener(mCallback9);
            this.mboundView15.setOnClickListener(mCallback22);
            this.mboundView17.setOnClickListener(mCallback24);
            this.mboundView5.setOnClickListener(mCallback13);
            this.mboundView7.setOnClickListener(mCallback15);
            this.outerCircle.setOnClickListener(mCallback23);
            this.photoDetailLayout.setOnClickListener(mCallback12);
            this.photoListSponsor.setOnClickListener(mCallback16);
            this.photoListTitle.setOnClickListener(mCallback14);
            this.shareLayout.setOnClickListener(mCallback17);
            this.tapForMoreText.setOnClickListener(mCallback25);
            this.twitterSharePhoto.setOnClickListener(mCallback19);
        }
        // Runs on either bit. imageGradient, photoDetailNestedScroll and shareLayout all take the
        // same isPhotoTextVisible result, so they show or hide together.
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.imageFull, categorygriditemImage);
            this.imageGradient.setVisibility(categorygriditemPhotoDetailVisibility);
            // The isTapForMoreVisible result goes to mboundView15, not to tapForMoreText itself.
            this.mboundView15.setVisibility(categorygriditemPhotoTapForMore);
            this.outerCircle.setVisibility(categorygriditemOuterCircleVisibility);
            this.photoDetailNestedScroll.setVisibility(categorygriditemPhotoDetailVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.photoListSponsor, categorygriditemImageCredits);
            // The caption goes into the WebView through a binding adapter, while the credits reach
            // photoListSponsor as plain text.
            com.qualara.android.e.binding.adapter.BindingAdapter.setWebViewTextAndClient(this.photoListText, categorygriditemImageCaption);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.photoListTitle, categorygriditemTitle);
            this.shareLayout.setVisibility(categorygriditemPhotoDetailVisibility);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each listener passes its source id and the clicked view. Every case re-reads
        // mCategorygriditem at click time and does nothing when it is null; an id with no case is
        // ignored.
        switch(sourceId) {
            // Id 9 comes from shareLayout itself; unlike the icons inside it, this click goes to
            // onPhotoDetailClick.
            case 9: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 1 comes from the root view, mboundView0.
            case 1: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 17 comes from tapForMoreText.
            case 17: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 7 comes from mboundView7.
            case 7: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 15 comes from outerCircle.
            case 15: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 5 comes from mboundView5.
            case 5: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 13 comes from generalSharePhoto; the clicked view is passed on to onShareClick.
            case 13: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onShareClick(callbackArg_0);
                }
                break;
            }
            // Id 3 comes from imageGradient.
            case 3: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 11 comes from mCallback19, one of the four share icons, so the clicked view goes
            // to onShareClick.
            case 11: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onShareClick(callbackArg_0);
                }
                break;
            }
            // Id 12 comes from copySharePhoto and passes the clicked view to onShareClick.
            case 12: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onShareClick(callbackArg_0);
                }
                break;
            }
            // Id 8 comes from photoListSponsor.
            case 8: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 6 comes from photoListTitle.
            case 6: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 4 comes from photoDetailLayout.
            case 4: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 16 comes from mboundView17.
            case 16: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 2 comes from imageFull.
            case 2: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 14 comes from mboundView15, the view whose visibility follows
            // isTapForMoreVisible.
            case 14: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onPhotoDetailClick(photoDetailNestedScroll, shareLayout, imageGradient);
                }
                break;
            }
            // Id 10 comes from mCallback18, one of the four share icons, so the clicked view goes
            // to onShareClick.
            case 10: {
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;



                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {




                    categorygriditem.onShareClick(callbackArg_0);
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
