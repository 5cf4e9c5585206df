/*
 * Copies one WidgetItemUI into the mixed feed layout, filling the large card, the small card, the
 * hero block and two ad slots in a single pass, and sends taps on either clickable area to the
 * item. The setter and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes the bits under the lock, reads each item property once and writes it to every view
 * that shows it. Bit 0x1 tracks the item; bit 0x2 marks a full refresh that also attaches both
 * click listeners. Clicks come through OnClickListener with source id 1 for clickableLayout and 2
 * for heroRoot, and both end in the item's onClick.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.generated.callback.OnClickListener;
import com.qualara.android.e.uimodel.WidgetItemUI;

public class HomeEnewsV2MixedContentFeedArticleVideoGalleryBindingImpl extends HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go to slots 20 to 24, after slots 0 to 19 that the constructor also
        // reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e_news_image_loader, 20);
        sViewsWithIds.put(R.id.details_layout, 21);
        sViewsWithIds.put(R.id.e_news_image_loader_2, 22);
        sViewsWithIds.put(R.id.hero_title_layout, 23);
        sViewsWithIds.put(R.id.hero_image_details, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout clickableLayout;
    /**
     * Icon views exist for both card sizes. Each pair takes the same videoView or galleryView
     * value, so the icons match whichever card is visible.
     */
    @NonNull
    private final android.widget.ImageView videoIconLarge;
    @NonNull
    private final android.widget.ImageView galleryIconLarge;
    /**
     * Snipe text for the large card. Its visibility follows snipeVisible directly, whereas the
     * small card's snipe is shown or hidden through snipeLayout.
     */
    @NonNull
    private final android.widget.TextView snipeLarge;
    @NonNull
    private final android.widget.ImageView videoIconSmall;
    @NonNull
    private final android.widget.ImageView galleryIconSmall;
    @NonNull
    private final android.widget.TextView snipeSmall;
    /**
     * The small card's byline and time views mirror heroAuthor and heroTime, taking the same text
     * and visibility values.
     */
    @NonNull
    private final android.widget.TextView authorsSmall;
    @NonNull
    private final android.widget.TextView timeSmall;
    /**
     * Listener for heroRoot, created with source id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mHeroRootCallback;
    /**
     * Listener for clickableLayout, the view in slot 0, created with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickableLayoutCallback;

    public HomeEnewsV2MixedContentFeedArticleVideoGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 25 makes room for slots 0 to 24. Putting a view in a higher slot requires
        // raising this number too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers do not follow parameter order. For example, adLayout comes from slot 10 and
     * adLayout2 from slot 19, so each cast must pair the right slot with the right parameter.
     */
    private HomeEnewsV2MixedContentFeedArticleVideoGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[21]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[20]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Only views in slots 0 to 19 have their tags cleared. The views reached by id in slots 20
        // to 24 keep their tags.
        this.adLayout.setTag(null);
        this.adLayout2.setTag(null);
        this.categoryGridArticleVideoLarge.setTag(null);
        this.categoryGridArticleVideoSmall.setTag(null);
        this.categoryGridArticleVideoThumbnail.setTag(null);
        this.categoryGridArticleVideoTitle.setTag(null);
        this.heroAuthor.setTag(null);
        this.heroImage.setTag(null);
        this.heroRoot.setTag(null);
        this.heroTime.setTag(null);
        this.clickableLayout = (android.widget.LinearLayout) bindings[0];
        this.clickableLayout.setTag(null);
        this.videoIconLarge = (android.widget.ImageView) bindings[14];
        this.videoIconLarge.setTag(null);
        this.galleryIconLarge = (android.widget.ImageView) bindings[15];
        this.galleryIconLarge.setTag(null);
        this.snipeLarge = (android.widget.TextView) bindings[16];
        this.snipeLarge.setTag(null);
        this.videoIconSmall = (android.widget.ImageView) bindings[3];
        this.videoIconSmall.setTag(null);
        this.galleryIconSmall = (android.widget.ImageView) bindings[4];
        this.galleryIconSmall.setTag(null);
        this.snipeSmall = (android.widget.TextView) bindings[6];
        this.snipeSmall.setTag(null);
        this.authorsSmall = (android.widget.TextView) bindings[8];
        this.authorsSmall.setTag(null);
        this.timeSmall = (android.widget.TextView) bindings[9];
        this.timeSmall.setTag(null);
        this.snipeLayout.setTag(null);
        // Registers this binding on the root view so that bind on that view can return it.
        setRootTag(root);
        // listeners
        mHeroRootCallback = new OnClickListener(this, 2);
        mClickableLayoutCallback = new OnClickListener(this, 1);
        // Replaces the all-ones initial dirty value with 0x2, so the first pass fills every view
        // and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them. Dropping a pending 0x1 is fine,
                // because every item check masks with 0x3.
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
        // Only id 1 is accepted. Any other id leaves this binding unchanged and returns false.
        if (1 == variableId) {
            setCategorygriditem((WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 only, so the next pass refreshes the item views but leaves the listeners as
     * they are. Observers are notified with id 1 before the rebind is requested.
     */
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
        // With no observable local fields, a change made inside the item never triggers a rebind.
        // A new value must come through the setter.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed together under the lock, so a setter call from another thread
        // during this pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categorygriditemSnipe = null;
        int categorygriditemSmallView = 0;
        java.lang.String categorygriditemThumbnail = null;
        int categorygriditemTimestampsEnabled = 0;
        int categorygriditemSnipeVisible = 0;
        java.lang.String categorygriditemTime = null;
        int categorygriditemAuthorBylineEnabled = 0;
        int categorygriditemVideoView = 0;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditemPhotosAdItem2 = null;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditemPhotosAdItem = null;
        java.lang.String categorygriditemAuthors = null;
        java.lang.String categorygriditemTitle = null;
        int categorygriditemLargeView = 0;
        int categorygriditemGalleryView = 0;
        // A single read of the field keeps the whole pass on the same item.
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the defaults: null text, null ad items and visibility 0.
                // Since 0 is View.VISIBLE, both card variants show at once.
                if (categorygriditem != null) {
                    // read categorygriditem.timestampsEnabled
                    categorygriditemTimestampsEnabled = categorygriditem.isTimestampsEnabled();
                    // read categorygriditem.photosAdItem
                    categorygriditemPhotosAdItem = categorygriditem.getPhotosAdItem();
                    // read categorygriditem.smallView
                    categorygriditemSmallView = categorygriditem.isSmallView();
                    // read categorygriditem.authorBylineEnabled
                    categorygriditemAuthorBylineEnabled = categorygriditem.isAuthorBylineEnabled();
                    // read categorygriditem.snipe
                    categorygriditemSnipe = categorygriditem.getSnipe();
                    // read categorygriditem.thumbnail
                    categorygriditemThumbnail = categorygriditem.getThumbnail();
                    // read categorygriditem.photosAdItem2
                    categorygriditemPhotosAdItem2 = categorygriditem.getPhotosAdItem2();
                    // read categorygriditem.snipeVisible
                    categorygriditemSnipeVisible = categorygriditem.isSnipeVisible();
                    // read categorygriditem.videoView
                    categorygriditemVideoView = categorygriditem.isVideoView();
                    // read categorygriditem.authors
                    categorygriditemAuthors = categorygriditem.getAuthors();
                    // read categorygriditem.time
                    categorygriditemTime = categorygriditem.getTime();
                    // read categorygriditem.title
                    categorygriditemTitle = categorygriditem.getTitle();
                    // read categorygriditem.largeView
                    categorygriditemLargeView = categorygriditem.isLargeView();
                    // read categorygriditem.galleryView
                    categorygriditemGalleryView = categorygriditem.isGalleryView();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The two ad slots take separate items, photosAdItem and photosAdItem2.
            com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout, categorygriditemPhotosAdItem);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout2, categorygriditemPhotosAdItem2);
            // Each card variant takes its own int from the item. Example: with largeView set to
            // View.VISIBLE and smallView set to View.GONE, only the large card shows.
            this.categoryGridArticleVideoLarge.setVisibility(categorygriditemLargeView);
            this.categoryGridArticleVideoSmall.setVisibility(categorygriditemSmallView);
            // The same thumbnail string feeds both the card image and heroImage.
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.categoryGridArticleVideoThumbnail, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryGridArticleVideoTitle, categorygriditemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heroAuthor, categorygriditemAuthors);
            this.heroAuthor.setVisibility(categorygriditemAuthorBylineEnabled);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.heroImage, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heroTime, categorygriditemTime);
            this.heroTime.setVisibility(categorygriditemTimestampsEnabled);
            // Icons on both card sizes share videoView and galleryView, so switching card size
            // never needs a separate icon value.
            this.videoIconLarge.setVisibility(categorygriditemVideoView);
            this.galleryIconLarge.setVisibility(categorygriditemGalleryView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.snipeLarge, categorygriditemSnipe);
            this.snipeLarge.setVisibility(categorygriditemSnipeVisible);
            this.videoIconSmall.setVisibility(categorygriditemVideoView);
            this.galleryIconSmall.setVisibility(categorygriditemGalleryView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.snipeSmall, categorygriditemSnipe);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorsSmall, categorygriditemAuthors);
            this.authorsSmall.setVisibility(categorygriditemAuthorBylineEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeSmall, categorygriditemTime);
            this.timeSmall.setVisibility(categorygriditemTimestampsEnabled);
            // snipeLayout, not snipeSmall, takes snipeVisible, so the small card's snipe text is
            // hidden along with its container.
            this.snipeLayout.setVisibility(categorygriditemSnipeVisible);
        }
        // Listeners are attached only on a full refresh. An item change alone (dirty 0x1) skips
        // this block because 0x1 & 0x2 is 0.
        if ((dirtyFlags & 0x2L) != 0) {

            this.heroRoot.setOnClickListener(mHeroRootCallback);
            this.clickableLayout.setOnClickListener(mClickableLayoutCallback);
        }
    }
    /**
     * Both source ids call the same item method, so the two cases differ only in which view
     * arrives as callbackArg_0.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;



                // A tap on clickableLayout with no item set is ignored.
                categorygriditemJavaLangObjectNull = (categorygriditem) != (null);
                if (categorygriditemJavaLangObjectNull) {


                    categorygriditem.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // categorygriditem
                com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
                // categorygriditem != null
                boolean categorygriditemJavaLangObjectNull = false;



                // The same null check applies to heroRoot taps, again reading the field only once.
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
