/*
 * Binds a settings row to a SettingItemUI: the item's title fills the TextView, an int read from
 * the item is passed straight to setVisibility on the icon, and taps on the root layout go to the
 * item's onClick. setSettingitem raises bit 0x1 and invalidateAll sets bit 0x2 in mDirtyFlags, and
 * each then requests a rebind. executeBindings later takes and clears the bits and refreshes only
 * what they cover. The flag updates run under synchronized(this), but the item field is written
 * and read outside the lock.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeExploreSettingsOnetrustBindingImpl extends HomeExploreSettingsOnetrustBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listener
    private final android.view.View.OnClickListener mCallback40;

    public HomeExploreSettingsOnetrustBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped from the layout's binding tags: 0 is the root layout, 1 is the
        // title and 2 is the icon, as the casts in the private constructor expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeExploreSettingsOnetrustBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        // Every bit is set here, and invalidateAll then narrows the flags to 0x2. That bit still
        // passes each mask in executeBindings, so the first pass sets the listener, the text and
        // the visibility.
        this.mDirtyFlags = -1;
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.onetrustIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback40 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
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
        // Only id 7 is handled; any other id returns false and changes nothing. A non-null value
        // that is not a SettingItemUI throws ClassCastException.
        if (7 == variableId) {
            setSettingitem((com.qualara.android.e.uimodel.SettingItemUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingitem(@Nullable com.qualara.android.e.uimodel.SettingItemUI Settingitem) {
        this.mSettingitem = Settingitem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
            // The flags are copied and zeroed under the lock, so a setSettingitem that lands
            // mid-pass sets 0x1 again and a later pass handles it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String settingitemTitle = null;
        com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;
        int settingitemOneTrustIconEnabledVisibleGone = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                    // With a null item the title is set to null and the visibility argument stays
                    // 0, which is View.VISIBLE.
                    if (settingitem != null) {
                        // read settingitem.oneTrustIconEnabled
                        settingitemOneTrustIconEnabledVisibleGone = settingitem.isOneTrustIconEnabled();
                        // read settingitem.title
                        settingitemTitle = settingitem.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback40);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, settingitemTitle);
            this.onetrustIcon.setVisibility(settingitemOneTrustIconEnabledVisibleGone);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // settingitem != null
        boolean settingitemJavaLangObjectNull = false;
        // settingitem
        com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;



        // The item is read once, so the null check and the call use the same reference. With no
        // item bound a tap does nothing, and sourceId is not checked because this binding has one
        // click source.
        settingitemJavaLangObjectNull = (settingitem) != (null);
        if (settingitemJavaLangObjectNull) {




            settingitem.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingitem
        flag 1 (0x2L): null
    flag mapping end*/
}
