/*
 * Binds a logged-out header (a root LinearLayout and three TextViews) to a SettingItemUI and turns
 * taps into calls on it. The constructor takes the views from the mapBindings array, creates three
 * click listeners tagged 1 to 3, and calls invalidateAll. The following executeBindings attaches
 * one listener to each TextView. Each click comes back through _internalCallbackOnClick, whose
 * switch picks loginClick, createAccountClick or myNewsCategories on whatever item is set at that
 * moment. mDirtyFlags is the shared state and is read and written under the object's lock: 0x1
 * records a new item and 0x2 requests the listener setup.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdentityLoggedoutHeaderBindingImpl extends IdentityLoggedoutHeaderBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback47;
    private final android.view.View.OnClickListener mCallback45;
    private final android.view.View.OnClickListener mCallback46;

    public IdentityLoggedoutHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 4-slot array: slot 0 is the root LinearLayout, and slots 1 to 3
        // are the TextViews, in the order the private constructor casts them. The null static
        // tables mean no included layouts or id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IdentityLoggedoutHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new com.qualara.android.e.generated.callback.OnClickListener(this, 3);
        mCallback45 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        // Declaration order differs from id order. mCallback45 carries 1 (login), mCallback46
        // carries 2 (create account) and mCallback47 carries 3 (my news categories), matching the
        // cases in _internalCallbackOnClick.
        mCallback46 = new com.qualara.android.e.generated.callback.OnClickListener(this, 2);
        // Leaves the flags at 0x2 with a rebind pending, so the first executeBindings attaches all
        // three listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is discarded. That loses nothing,
                // because executeBindings acts only on 0x2.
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
        // 7 is the only variable id accepted, and it is the same id setSettingitem reports through
        // notifyPropertyChanged. Any other id returns false and changes nothing.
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
        // The item is stored before the flag is raised, so the rebind requested here sees it. Null
        // is allowed and turns every click case into a no-op.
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
            // Copying and clearing under one lock means a flag raised by another thread after the
            // copy is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;
        // Only the 0x2 bit does anything. Once the listeners are attached, a new item needs no
        // view update because clicks look it up themselves.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback45);
            this.mboundView2.setOnClickListener(mCallback46);
            this.mboundView3.setOnClickListener(mCallback47);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // An id other than 1, 2 or 3 matches no case, so the click is silently dropped.
        switch(sourceId) {
            case 1: {
                // The item is fetched at click time, so replacing it via setSettingitem redirects
                // later clicks without reattaching listeners. A null item means the click does
                // nothing.
                com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;
                boolean settingitemLoginClickJavaLangObjectNull = false;
                settingitemLoginClickJavaLangObjectNull = (settingitem) != (null);
                if (settingitemLoginClickJavaLangObjectNull) {
                    settingitem.loginClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;
                boolean settingitemCreateAccountClickJavaLangObjectNull = false;
                settingitemCreateAccountClickJavaLangObjectNull = (settingitem) != (null);
                if (settingitemCreateAccountClickJavaLangObjectNull) {
                    settingitem.createAccountClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;
                boolean settingitemMyNewsCategoriesJavaLangObjectNull = false;
                settingitemMyNewsCategoriesJavaLangObjectNull = (settingitem) != (null);
                if (settingitemMyNewsCategoriesJavaLangObjectNull) {
                    settingitem.myNewsCategories(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingitem
        flag 1 (0x2L): null
    flag mapping end*/
}
