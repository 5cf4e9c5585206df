/*
 * Keeps one WidgetItemUI and writes it to the show item through two dirty bits: 0x1 marks a new
 * item and 0x2 a full invalidation. A pass copies the title and image when either bit is set. It
 * attaches the root's click callback only on 0x2, which the constructor sets, so the same callback
 * object is attached on the first pass and again only after a later invalidateAll. A tap reads the
 * current item at that moment, so it follows later sets without waiting for a pass.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

/**
 * Binds one show of the shows widget: its image and title, and a tap that opens it.
 */
public class HomeEshowsEpisodeItemBindingImpl extends HomeEshowsEpisodeItemBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.episode_image, 1);
        // mapBindings fills three slots: slot 0 is the root, slot 1 the image and slot 2 the
        // title.
        sViewsWithIds.put(R.id.episode_title, 2);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public HomeEshowsEpisodeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeEshowsEpisodeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.santalu.aspectratioimageview.AspectRatioImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.episodeRoot.setTag(null);
        setRootTag(root);
        // Source id 1 returns as sourceId in _internalCallbackOnClick, which ignores it because
        // this is the only callback.
        mCallback1 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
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
        if (com.qualara.android.e.BR.categorygriditem == variableId) {
            setCategorygriditem((WidgetItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategorygriditem(@Nullable WidgetItemUI Categorygriditem) {
        this.mCategorygriditem = Categorygriditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.qualara.android.e.BR.categorygriditem);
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
        WidgetItemUI categorygriditem = mCategorygriditem;
        java.lang.String episodeTitleValue = null;
        java.lang.String episodeImageValue = null;
        // Example: after a second item is set, the flags are 0x1. Since 0x1 & 0x3 is nonzero, its
        // title and image are read; since 0x1 & 0x2 is zero, the listener stays as it was. A null
        // item leaves both values null.
        if ((dirtyFlags & 0x3L) != 0 && categorygriditem != null) {
            episodeTitleValue = categorygriditem.getTitle();
            episodeImageValue = categorygriditem.getImage();
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.episodeRoot.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeTitle, episodeTitleValue);
            // When no item is set, this is called with null, so loadImage receives null as well as
            // real image values.
            com.qualara.android.e.binding.adapter.BindingAdapter.loadImage(this.episodeImage, episodeImageValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The field is read at click time, so a tap between a set and its pass already goes to the
        // new item.
        WidgetItemUI categorygriditem = mCategorygriditem;
        if (categorygriditem != null) {
            categorygriditem.onClick(callbackArg_0);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
