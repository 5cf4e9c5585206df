/*
 * Fills the hero card's views from one WidgetItemUI and forwards taps on the card root to that
 * item. Setting the item or invalidating sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock, reads each item
 * property once, and pushes text, images, ads and visibilities into the views. Bit 0x1 tracks the
 * item; bit 0x2 marks a full refresh that also attaches the click listener. Clicks arrive through
 * OnClickListener with source id 1 and reach _internalCallbackOnClick, which calls the item's
 * onClick when an item is set.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.generated.callback.OnClickListener;
import com.qualara.android.e.uimodel.WidgetItemUI;

public class HomeEnewsV2HeroBindingImpl extends HomeEnewsV2HeroBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached by id rather than by slot order. Each id maps to its slot in the bindings
        // array, 6 to 8, which sit above slots 0 to 5 that the constructor also reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e_news_image_loader, 6);
        sViewsWithIds.put(R.id.hero_title_layout, 7);
        sViewsWithIds.put(R.id.hero_image_details, 8);
    }
    // views
    @NonNull
    private final TextView snipeView;
    /**
     * A single listener instance, created once in the constructor and reattached on every full
     * refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mHeroRootCallback;

    public HomeEnewsV2HeroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 sizes the bindings array so that slots 0 to 8 all fit. An id mapped to a
        // higher slot would need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the abstract constructor expects, so a slot holding a
     * different view type fails here with ClassCastException. Slot 2 is not passed up; it is kept
     * below as the private snipe text view.
     */
    private HomeEnewsV2HeroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Clears the tag each mapped view carried, now that the view sits in its field.
        this.adLayout.setTag(null);
        this.heroAuthor.setTag(null);
        this.heroImage.setTag(null);
        this.heroRoot.setTag(null);
        this.heroTime.setTag(null);
        this.snipeView = (android.widget.TextView) bindings[2];
        this.snipeView.setTag(null);
        // Stores this binding on the root view so that bind on that view can find it again.
        setRootTag(root);
        // listeners
        mHeroRootCallback = new OnClickListener(this, 1);
        // Runs after the field initializer. It replaces the all-ones dirty value with 0x2, so the
        // first pass binds both the item views and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 bit is dropped. That loses
                // nothing, because the 0x3 checks in executeBindings also fire on 0x2.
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
        // Id 1 is the only id handled. Any other id returns false, which tells the caller the
        // value was not taken.
        if (1 == variableId) {
            setCategorygriditem((WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x1, so the next pass updates the item views but does not reattach the click
     * listener. notifyPropertyChanged(1) uses the same id that setVariable matches.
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
        // No observable fields are tracked, since the constructor passes 0 as the field count.
        // Nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter call made during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categorygriditemSnipe = null;
        java.lang.String categorygriditemThumbnail = null;
        int categorygriditemTimestampsEnabled = 0;
        int categorygriditemSnipeVisible = 0;
        java.lang.String categorygriditemTime = null;
        int categorygriditemAuthorBylineEnabled = 0;
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditemPhotosAdItem = null;
        java.lang.String categorygriditemAuthors = null;
        // Reads the field once, so every view in this pass comes from the same item even if the
        // setter runs in the meantime.
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults above stay in place: text views get null text, and
                // visibility stays 0, which Android treats as View.VISIBLE.
                if (categorygriditem != null) {
                    // read categorygriditem.timestampsEnabled
                    categorygriditemTimestampsEnabled = categorygriditem.isTimestampsEnabled();
                    // read categorygriditem.photosAdItem
                    categorygriditemPhotosAdItem = categorygriditem.getPhotosAdItem();
                    // read categorygriditem.snipeVisible
                    categorygriditemSnipeVisible = categorygriditem.isSnipeVisible();
                    // read categorygriditem.authorBylineEnabled
                    categorygriditemAuthorBylineEnabled = categorygriditem.isAuthorBylineEnabled();
                    // read categorygriditem.snipe
                    categorygriditemSnipe = categorygriditem.getSnipe();
                    // read categorygriditem.thumbnail
                    categorygriditemThumbnail = categorygriditem.getThumbnail();
                    // read categorygriditem.authors
                    categorygriditemAuthors = categorygriditem.getAuthors();
                    // read categorygriditem.time
                    categorygriditemTime = categorygriditem.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.qualara.android.e.binding.adapter.BindingAdapter.loadAds(this.adLayout, categorygriditemPhotosAdItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heroAuthor, categorygriditemAuthors);
            // The item's int getters go straight to setVisibility, so they must return View
            // visibility constants such as View.VISIBLE or View.GONE.
            this.heroAuthor.setVisibility(categorygriditemAuthorBylineEnabled);
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.heroImage, categorygriditemThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heroTime, categorygriditemTime);
            this.heroTime.setVisibility(categorygriditemTimestampsEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.snipeView, categorygriditemSnipe);
            this.snipeView.setVisibility(categorygriditemSnipeVisible);
        }
        // Example: after the constructor, dirty is 0x2, so both this check and the 0x3 check pass.
        // After setCategorygriditem alone, dirty is 0x1, so only the item views update and this
        // block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.heroRoot.setOnClickListener(mHeroRootCallback);
        }
    }
    /**
     * sourceId is not examined, because this binding creates only one callback, with id 1.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // categorygriditem
        com.qualara.android.e.uimodel.WidgetItemUI categorygriditem = mCategorygriditem;
        // categorygriditem != null
        boolean categorygriditemJavaLangObjectNull = false;



        // A tap before any item is set, or after null has been set, does nothing.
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
