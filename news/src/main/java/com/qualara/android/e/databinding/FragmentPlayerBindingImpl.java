/*
 * Implements the player binding by mapping the layout's views into an array and keeping one
 * observed value up to date: playerLoading's visibility follows the progress bar model held by the
 * view model. Each change sets bits in mDirtyFlags under the object's lock and requests a rebind.
 * Later, executeBindings takes and clears those bits in one step, reads the model and applies
 * VISIBLE or GONE. setViewModel, invalidateAll and observable changes on the progress bar model
 * all set bits. onFieldChange handles the observable changes, and returning true there lets the
 * base class schedule the rebind.
 */
package com.qualara.android.e.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;

public class FragmentPlayerBindingImpl extends FragmentPlayerBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to their slots in the bindings array. Slots 0 and 1, which the constructor
        // passes as rootLayout and playerLoading, are not listed in this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playerLayout, 2);
        sViewsWithIds.put(R.id.player_view, 3);
        sViewsWithIds.put(R.id.rootInnerLayout, 4);
        sViewsWithIds.put(R.id.root_player_loading, 5);
        sViewsWithIds.put(R.id.adTimeLayout, 6);
        sViewsWithIds.put(R.id.adHolder, 7);
        sViewsWithIds.put(R.id.adTime, 8);
        sViewsWithIds.put(R.id.volumeAd, 9);
    }

    public FragmentPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the length of the bindings array, one slot for each view handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count: the progress bar model is the only observable, tracked as
        // local field 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageButton) bindings[9]
            );
        // Clears the tags on the two views without an id entry, then tags the root so the binding
        // can be found from its view.
        this.playerLoading.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first executeBindings applies the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3 (0x8). executeBindings tests the mask 0xf, so any one of flags
                // 0 to 3 leads to a full recompute.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a field change, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the variable id that setViewModel also passes to notifyPropertyChanged. Any other
        // id is declined by returning false.
        if (8 == variableId) {
            setViewModel((com.qualara.android.e.viewmodel.PlayerFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.qualara.android.e.viewmodel.PlayerFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 1 (0x2) marks the view model itself as changed; listeners for property 8 are
            // notified before the rebind is scheduled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the progress bar model registered by updateRegistration(0, ...)
                // in executeBindings; other local ids report no change.
                return onChangeViewModelProgressBarBindingModel((com.qualara.android.e.binding.model.ProgressBarBindingModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgressBarBindingModel(com.qualara.android.e.binding.model.ProgressBarBindingModel ViewModelProgressBarBindingModel, int fieldId) {
        // fieldId 0 marks a change to the model as a whole (flag 0), and 6 marks
        // progressBarVisibility (flag 2). Any other property returns false, so no rebind is
        // scheduled for it.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change that arrives during this
        // pass sets fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarBindingModelProgressBarVisibility = false;
        com.qualara.android.e.binding.model.ProgressBarBindingModel viewModelProgressBarBindingModel = null;
        com.qualara.android.e.viewmodel.PlayerFragmentViewModel viewModel = mViewModel;
        int viewModelProgressBarBindingModelVisibilityViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarBindingModelProgressBarVisibility1 = false;

        // The mask 0xf covers flags 0 to 3, so a change to the view model, to the model or to its
        // visibility all lead into this block.
        if ((dirtyFlags & 0xfL) != 0) {



                // With a null view model, the model stays null and the visibility stays false.
                if (viewModel != null) {
                    // read viewModel.progressBarBindingModel
                    viewModelProgressBarBindingModel = viewModel.getProgressBarBindingModel();
                }
                // Registers the current model as local field 0, so its later changes reach
                // onFieldChange. Passing null drops any earlier registration.
                updateRegistration(0, viewModelProgressBarBindingModel);


                if (viewModelProgressBarBindingModel != null) {
                    // read viewModel.progressBarBindingModel.progressBarVisibility
                    androidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarBindingModelProgressBarVisibility1 = viewModelProgressBarBindingModel.getProgressBarVisibility();
                }

            if ((dirtyFlags & 0xfL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarBindingModelProgressBarVisibility1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progressBarBindingModel.progressBarVisibility)
                androidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarBindingModelProgressBarVisibility = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarBindingModelProgressBarVisibility1);
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progressBarBindingModel.progressBarVisibility) ? View.VISIBLE : View.GONE
            viewModelProgressBarBindingModelVisibilityViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarBindingModelProgressBarVisibility) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Worked example: progressBarVisibility true gives View.VISIBLE, while false, a null model
        // or a null view model gives View.GONE.
        if ((dirtyFlags & 0xfL) != 0) {

            this.playerLoading.setVisibility(viewModelProgressBarBindingModelVisibilityViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progressBarBindingModel
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.progressBarBindingModel.progressBarVisibility
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progressBarBindingModel.progressBarVisibility) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progressBarBindingModel.progressBarVisibility) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
