/*
 * Implements the subtitle row binding: the model's trackName fills exoText, explicitlySelected
 * shows or hides exoCheck, and a click on the root is forwarded to the current listener. Setters
 * record changes as bits in mDirtyFlags, using 0x1 for the model, 0x2 for the listener and 0x4 for
 * a full bind, and then request a rebind. executeBindings later takes the flags and clears them
 * under the lock, and updates only the views those bits affect. The root's click handler is a
 * single callback created once that reads mListener at click time, so replacing the listener needs
 * no new handler.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.generated.callback.OnClickListener;

public class ItemPlayerSubtitleBindingImpl extends ItemPlayerSubtitleBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemPlayerSubtitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the view tree. The constructor below reads the
        // root from index 0 and the two children from indexes 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemPlayerSubtitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means no observable objects are watched; onFieldChange relies
        // on this.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.exoCheck.setTag(null);
        this.exoText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates the root view with this binding so a later lookup on the same view returns
        // it.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Sets the full-bind bit so the first executeBindings also attaches the click callback to
        // the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 alone is enough for both blocks of
                // executeBindings, because the model test uses mask 0x5, which includes 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including the listener bit 0x2 that no binding block uses,
            // reports pending bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 4 match the notifyPropertyChanged calls in setModel and setListener. Any other
        // id returns false, so the caller knows the variable does not belong to this layout.
        if (5 == variableId) {
            setModel((com.qualara.android.e.binding.model.player.TrackInfoBindingModel) variable);
        }
        else if (4 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.qualara.android.e.binding.model.player.TrackInfoBindingModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Only the model bit is set. executeBindings tests 0x5, so this alone refreshes the
            // check icon and the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No block in executeBindings tests bit 0x2, because the root's callback reads
            // mListener when it is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running at the same time sets
            // fresh bits for the next pass rather than having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualara.android.e.binding.model.player.TrackInfoBindingModel model = mModel;
        // Runs for a model change (0x1) or a full bind (0x4). For example, flags 0x2 alone fail
        // this test because 0x2 AND 0x5 is 0.
        if ((dirtyFlags & 0x5L) != 0) {

            int modelExplicitlySelectedViewVISIBLEViewGONE = 0;
            java.lang.String modelTrackName = null;
            boolean modelExplicitlySelected = false;
            // A null model leaves trackName null and explicitlySelected false, so the text is
            // cleared and the check icon is GONE.
            if (model != null) {
                // read model.explicitlySelected
                modelExplicitlySelected = model.getExplicitlySelected();
                // read model.trackName
                modelTrackName = model.getTrackName();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelExplicitlySelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read model.explicitlySelected ? View.VISIBLE : View.GONE
                modelExplicitlySelectedViewVISIBLEViewGONE = ((modelExplicitlySelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            if ((dirtyFlags & 0x5L) != 0) {

                this.exoCheck.setVisibility(modelExplicitlySelectedViewVISIBLEViewGONE);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exoText, modelTrackName);
            }
        }
        // Only a full bind sets the listener on the root. For example, setModel alone yields flags
        // 0x1, which skips this block.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    /**
     * Invoked through mCallback1 when the root is clicked. sourceId is not read, since only
     * callback 1 exists.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // listener.onClick
        android.view.View.OnClickListener listener = mListener;
        // listener.onClick != null
        boolean listenerOnClickJavaLangObjectNull = false;



        // With a null listener the click does nothing, so clicks that arrive before setListener
        // are simply dropped.
        listenerOnClickJavaLangObjectNull = (listener) != (null);
        if (listenerOnClickJavaLangObjectNull) {


            listener.onClick(callbackArg_0);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4 before
     * any binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
