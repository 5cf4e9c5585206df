/*
 * Binds a sign-out layout (a root LinearLayout and two TextViews) to a SettingItemUI. The
 * constructor takes the views from the mapBindings array, creates two click listeners tagged 1 and
 * 2, and marks the binding dirty. The next executeBindings attaches those listeners to the
 * TextViews. A click then reaches _internalCallbackOnClick, which forwards it to the current
 * item's signOutClick or manageProfileClick. The shared state is mDirtyFlags, which each method
 * reads or writes under the object's lock: 0x1 means a new item was set, and 0x2 means the
 * listeners must be attached.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdentityLoggedinSignoutBindingImpl extends IdentityLoggedinSignoutBinding implements com.qualara.android.e.generated.callback.OnClickListener.Listener {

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
    // listeners
    private final android.view.View.OnClickListener mCallback43;
    private final android.view.View.OnClickListener mCallback42;

    public IdentityLoggedinSignoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 3-slot array in the order the private constructor reads it: slot 0
        // is the root LinearLayout, and slots 1 and 2 are the TextViews. Both static tables are
        // null, so no included layouts or id-only views are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IdentityLoggedinSignoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new com.qualara.android.e.generated.callback.OnClickListener(this, 2);
        // The int given to each listener selects the case in _internalCallbackOnClick: mCallback42
        // carries 1 (sign out) and mCallback43 carries 2 (manage profile).
        mCallback42 = new com.qualara.android.e.generated.callback.OnClickListener(this, 1);
        // Construction ends with the flags at 0x2 and a rebind requested, so the first
        // executeBindings attaches both listeners.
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
        // The field is written before the flag is set, so the rebind this call requests sees the
        // new item. Null is accepted and makes both click cases do nothing.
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
            // The snapshot and the reset share one lock, so a flag set by another thread after
            // this point is kept for the next pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;
        // Only bit 0x2 leads to work here. A later setSettingitem needs no view changes because
        // the handlers read mSettingitem at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback42);
            this.mboundView2.setOnClickListener(mCallback43);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // The item is read when the click happens, so replacing it redirects later clicks
                // without rebinding. If it is null, the click is ignored.
                com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;
                boolean settingitemSignOutClickJavaLangObjectNull = false;
                settingitemSignOutClickJavaLangObjectNull = (settingitem) != (null);
                if (settingitemSignOutClickJavaLangObjectNull) {
                    settingitem.signOutClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                com.qualara.android.e.uimodel.SettingItemUI settingitem = mSettingitem;
                boolean settingitemManageProfileClickJavaLangObjectNull = false;
                settingitemManageProfileClickJavaLangObjectNull = (settingitem) != (null);
                if (settingitemManageProfileClickJavaLangObjectNull) {
                    settingitem.manageProfileClick(callbackArg_0);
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
