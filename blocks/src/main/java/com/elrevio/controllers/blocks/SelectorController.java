/*
 * Shows one child block at a time inside a FrameLayout, chosen by comparing the selector block's
 * match expression with each setting's match value. addBlock creates a child view the first time
 * it is needed, using the block ID as its view ID and its controller as its tag. Created views
 * stay in the layout and are switched between VISIBLE and GONE. mPreviousBlockId records the child
 * on show, so enableBlock can hide and pause it and getSubBlockControllers can report it.
 * getViewLayout must run first, since it creates mLayout and stores the context.
 */
package com.elrevio.controllers.blocks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.SelectorBlock;
import com.elrevio.models.other.settings.SelectorSetting;
import com.elrevio.models.other.settings.Setting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class SelectorController extends BlockViewController {
	private static final String TAG = SelectorController.class.getSimpleName();
	
    private List<Setting> mSettingList;
    private AppViewControllerActivity mContext;
    private SelectorBlock mBlock;
    private FrameLayout mLayout;
    /**
     * ID of the child on show, or null before any child is added. Block IDs must parse as integers
     * because they double as view IDs.
     */
    private String mPreviousBlockId;
	
	public SelectorController(Block block) {
		super(block);
		mBlock = (SelectorBlock) block;
        mSettingList = mBlock.getSettings();
	}

    @Override
    public SelectorBlock getBlock() {
        return (SelectorBlock)block;
    }

    /**
     * Lists this controller first, then the shown child's own sub-controllers, or the child itself
     * when that list is null; hidden children are not included.
     */
    @Override
    public ArrayList<com.elrevio.controllers.blocks.BlockViewController> getSubBlockControllers() {
        ArrayList<com.elrevio.controllers.blocks.BlockViewController> controllers =
            new ArrayList<com.elrevio.controllers.blocks.BlockViewController>();
        controllers.add(this);
        if(mPreviousBlockId != null) {
            View oldView = mLayout.findViewById(Integer.parseInt(mPreviousBlockId));
            if(oldView != null) {

                Object tmpCont = oldView.getTag();
                if(tmpCont != null) {
                    com.elrevio.controllers.blocks.BlockViewController controller = (com.elrevio.controllers.blocks.BlockViewController)tmpCont;
                    List<com.elrevio.controllers.blocks.BlockViewController> list = controller.getSubBlockControllers();
                    if(list != null) {
                        controllers.addAll(list);
                    } else {
                        controllers.add(controller);
                    }
                }
            }
        }

        return controllers;
    }

    @Override
    protected View getViewLayout(AppViewControllerActivity context) {
		mContext = context;
		
		mLayout = new FrameLayout(mContext);
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mLayout;
    }

    @Override
    public void blankDataOnScroll() {
        refreshView(true);
    }

    @Override
    public void refreshView() {
        refreshView(false);
    }

    public void refreshView(boolean blankDataOnScroll) {
        // Nothing is chosen while the selector itself is GONE.
        if(mLayout.getVisibility() != View.GONE) {
            if(mDataSourceState != null) {
                mDataSourceState.bind();
            }
            String matchExpression = mBlock.getMatchExpression();

            // The first setting whose match value equals the expression wins, and with no match
            // the default block is shown. Example: the expression "b" with settings a→1 and b→2
            // enables block 2.
            for (Setting setting : mSettingList) {
                SelectorSetting temp = (SelectorSetting) setting;
                String matchValue = temp.getMatchValue();
		        if (matchExpression.equals(matchValue)) {
                    enableBlock(temp.getBlockID(), blankDataOnScroll);
		        	return;
		        }
		    }
            enableBlock(mBlock.getdefaultBlock(), blankDataOnScroll);
            if(mDataSourceState != null) {
                mDataSourceState.unbind();
            }
        }
    }
	
	protected void enableBlock(String blockID, boolean blankDataOnScroll) {
		// A blank ID is logged and ignored, which leaves the current child as it is.
		if(TextUtils.isEmpty(blockID)) {
            LogMgr.error(TAG, "Selector Child Block ID is blank!!!!");

            return;
        }

        // The previous child is hidden and paused only when a different block is chosen; choosing
        // the same block again just refreshes it.
        if(mPreviousBlockId != null && !mPreviousBlockId.equals(blockID)) {
            View oldView = mLayout.findViewById(Integer.parseInt(mPreviousBlockId));
            if(oldView != null) {
                oldView.setVisibility(View.GONE);
                Object tmpCont = oldView.getTag();
                if(tmpCont != null) {
                    com.elrevio.controllers.blocks.BlockViewController controller = (com.elrevio.controllers.blocks.BlockViewController)tmpCont;
                    controller.onPause();
                }
            }
        }

        View tempView = mLayout.findViewById(Integer.parseInt(blockID));

        if(tempView != null) {
            com.elrevio.controllers.blocks.BlockViewController tmpCont = (com.elrevio.controllers.blocks.BlockViewController)tempView.getTag();
            tempView.setVisibility(View.VISIBLE);
            tmpCont.onResume();
            // A blank-on-scroll pass is forwarded to the child in place of a normal refresh.
            if(blankDataOnScroll) {
                tmpCont.blankDataOnScroll();
            } else {
                tmpCont.refresh();
            }
            mPreviousBlockId = blockID;
        } else {
            // A child not yet in the layout is created; addBlock sets mPreviousBlockId only if the
            // child produced a view.
            addBlock(blockID);
        }
	}

    /**
     * Looks up the block and builds its controller, sharing this selector's event listener and
     * data source state with it. It then adds the child's view to fill the layout, using the
     * selector's padding as margins.
     */
    protected void addBlock(String blockID) {
        Block block = AppResource.getInstance().getBlockWithID(blockID);
        com.elrevio.controllers.blocks.BlockViewController controller =
            com.elrevio.controllers.blocks.BlockViewController.getControllerWithBlock(block);
        if(controller != null) {

            controller.setEventListener(mEventListener);
            controller.setDataSourceState(mDataSourceState);
            RelativeLayout.LayoutParams margins = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            margins.setMargins(mBlock.getPaddingLeft(), mBlock.getPaddingTop(), mBlock.getPaddingRight(), mBlock.getPaddingBottom());
            View tmpView = controller.getView(mContext);
            if(tmpView != null) {
                tmpView.setId(Integer.parseInt(blockID));
                tmpView.setTag(controller);
                mLayout.addView(tmpView, margins);
                mPreviousBlockId = blockID;
            }
        }
    }
}
