/*
 * Concrete binding for custom_controls that pushes the view model's player control state onto the
 * subtitle button and routes its clicks back to the view model. Changes arrive as bits in
 * mDirtyFlags: setViewModel, observable-field callbacks through onFieldChange, and invalidateAll
 * each set bits under the instance lock and request a rebind. executeBindings then takes and
 * clears the flags in one locked step, reads only the values the set bits need, and updates the
 * subtitle drawable, alpha and click listener. Clicks come in through the OnClickListener callback
 * with source ID 1 and reach the listener the view model exposes.
 */
package com.qualara.android.e.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.qualara.android.e.R;
import com.qualara.android.e.binding.adapter.BindingAdapter;
import com.qualara.android.e.binding.model.player.PlayerControlBindingModel;
import com.qualara.android.e.generated.callback.OnClickListener;
import com.qualara.android.e.listeners.PlayerControlClickListener;
import com.qualara.android.e.viewmodel.PlayerFragmentViewModel;

public class CustomControlsBindingImpl extends CustomControlsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its index in the array mapBindings fills; slots 0 and 1 (root and
        // subtitle button) have no entry here, and they are the two views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exo_play, 2);
        sViewsWithIds.put(R.id.exo_pause, 3);
        sViewsWithIds.put(R.id.exo_position, 4);
        sViewsWithIds.put(R.id.exo_progress, 5);
        sViewsWithIds.put(R.id.exo_pip, 6);
        sViewsWithIds.put(R.id.exo_volume, 7);
        sViewsWithIds.put(R.id.exo_fullscreen, 8);
    }
    /**
     * The one click listener, for the subtitle button; its source ID 1 comes back to
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback3;

    public CustomControlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the bindings array size, one slot per view, indexes 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CustomControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must match sViewsWithIds, e.g. exo_fullscreen was put at 8 and is read from
        // bindings[8]; argument order follows the superclass constructor, not slot order.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[2]
            , (TextView) bindings[4]
            , (DefaultTimeBar) bindings[5]
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[7]
            );
        this.customControls.setTag(null);
        this.exoSubtitle.setTag(null);
        // Stores this binding on the root so a later bind on the same view can return it.
        setRootTag(root);
        // Assigned before invalidateAll so the first binding pass, with flag 0x10 set, can attach
        // it.
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 is the initial-binding bit and it is inside the
                // masks 0x1f, 0x17 and 0x1b, so one pass refreshes drawable, alpha and listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use; any set bit means executeBindings still
            // has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the variable id of viewModel
        if (8 == variableId) {
            setViewModel((PlayerFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayerFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies in both 0x17 and 0x1b, so a new view model refreshes drawable and
            // alpha, but not the click listener, which reads the view model at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot that executeBindings registers the player control model in
        // through updateRegistration(0, ...).
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPlayerControlBindingModel((PlayerControlBindingModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPlayerControlBindingModel(PlayerControlBindingModel ViewModelPlayerControlBindingModel, int fieldId) {
        // fieldId 0 means the whole model changed (0x1, in both masks); 3 marks the drawable (0x4)
        // and 2 the alpha (0x8); other properties return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during the update sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults applied when the view model or its control model is null: drawable 0 and alpha
        // 0.0.
        float viewModelPlayerControlBindingModelExoSubtitleAlpha = 0.0f;
        int viewModelPlayerControlBindingModelExoSubtitleDrawable = 0;
        PlayerFragmentViewModel viewModel = mViewModel;
        PlayerControlBindingModel viewModelPlayerControlBindingModel = null;

        // 0x1f covers all five flags, so any change re-reads the control model.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (viewModel != null) {
                // read viewModel.playerControlBindingModel
                viewModelPlayerControlBindingModel = viewModel.getPlayerControlBindingModel();
            }
            // Re-registers slot 0 on each pass, so if the view model now returns a different
            // control model, that one is observed; a null model drops the observation.
            updateRegistration(0, viewModelPlayerControlBindingModel);


            // 0x1b is whole model, view model, alpha or initial; e.g. a drawable-only change (0x4)
            // leaves alpha unread and unset.
            if ((dirtyFlags & 0x1bL) != 0) {

                    if (viewModelPlayerControlBindingModel != null) {
                        // read viewModel.playerControlBindingModel.exoSubtitleAlpha
                        viewModelPlayerControlBindingModelExoSubtitleAlpha = viewModelPlayerControlBindingModel.getExoSubtitleAlpha();
                    }
            }
            // 0x17 is whole model, view model, drawable or initial; an alpha-only change (0x8)
            // skips this read.
            if ((dirtyFlags & 0x17L) != 0) {

                    if (viewModelPlayerControlBindingModel != null) {
                        // read viewModel.playerControlBindingModel.exoSubtitleDrawable
                        viewModelPlayerControlBindingModelExoSubtitleDrawable = viewModelPlayerControlBindingModel.getExoSubtitleDrawable();
                    }
            }
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // Applies the resource ID through the app's BindingAdapter helper; the ID is 0 when no
            // model is present.
            BindingAdapter.setImageDrawableResource(this.exoSubtitle, viewModelPlayerControlBindingModelExoSubtitleDrawable);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            // View.setAlpha exists from API 11; getBuildSdkInt gives the device's SDK level.
            if (getBuildSdkInt() >= 11) {
                this.exoSubtitle.setAlpha(viewModelPlayerControlBindingModelExoSubtitleAlpha);
            }
        }
        // Only the initial-binding flag attaches the listener, so it is set once per
        // invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

            this.exoSubtitle.setOnClickListener(mCallback3);
        }
    }

    /**
     * sourceId is not checked since only one callback exists; view model and listener are read at
     * click time, and a null at either step makes the click do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        PlayerFragmentViewModel viewModel = mViewModel;
        PlayerControlClickListener viewModelPlayerControlClickListener = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModelPlayerControlClickListener = viewModel.getPlayerControlClickListener();

            boolean viewModelPlayerControlClickListenerJavaLangObjectNull = false;



            viewModelPlayerControlClickListenerJavaLangObjectNull = (viewModelPlayerControlClickListener) != (null);
            if (viewModelPlayerControlClickListenerJavaLangObjectNull) {















                viewModelPlayerControlClickListener.onSubtitleClick();
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.playerControlBindingModel._all
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.playerControlBindingModel.exoSubtitleDrawable
        flag 3 (0x8L): viewModel.playerControlBindingModel.exoSubtitleAlpha
        flag 4 (0x10L): initial binding
    flag mapping end*/
}
