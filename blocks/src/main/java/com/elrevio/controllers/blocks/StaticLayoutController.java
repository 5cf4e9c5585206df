/*
 * Places child blocks at given offsets inside a relative layout, anchoring each side that has an
 * offset and centering along an axis where neither side has one. getViewLayout builds a controller
 * per setting, keeps the ones that yield a view, and can wrap the result in a centering layout and
 * attach a tap event. refreshView and blankDataOnScroll forward to every kept child controller,
 * except on the first call after a build and while the layout is gone.
 */
package com.elrevio.controllers.blocks;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.StaticLayoutBlock;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.models.other.settings.StaticLayoutSetting;

import java.util.ArrayList;
import java.util.List;

public class StaticLayoutController extends BlockViewController {
	
	private static final String TAG = StaticLayoutController.class.getSimpleName();
	
	private AppViewControllerActivity mContext;
	/**
	 * Set by getViewLayout so that the first refresh after a build is skipped.
	 */
	private boolean mFirst;
	private RelativeLayout mLayout;
	private List<Setting> mSettingsList;
	private List<BlockViewController> mBlockViewControllerList;
	private boolean mDown;
	
	public StaticLayoutController(Block block) {
		super(block);
		mSettingsList = block.getSettings();
		mBlockViewControllerList = new ArrayList<BlockViewController>();
	}

	@Override
	public StaticLayoutBlock getBlock() {
		return (StaticLayoutBlock)block;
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
		// A gone layout is not refreshed at all, and mFirst then stays set until a refresh happens
		// while the layout is visible.
		if(mLayout.getVisibility() != View.GONE){
			if(mFirst){
				mFirst = false;
			}else{
				for (BlockViewController controller: mBlockViewControllerList) {
					if (blankDataOnScroll) {
						controller.blankDataOnScroll();
					} else {
						controller.refresh();
					}
				}
			}
		}
	}
	
	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
		// This controller puts itself first in the flattened list, followed by each child's sub
		// controllers, or by the child itself when it returns null.
		controllers.add(this);
		for (BlockViewController controller : mBlockViewControllerList) {
			List<BlockViewController> list = controller.getSubBlockControllers();
			if (null != list) {
				controllers.addAll(list);
			} else {
				controllers.add(controller);
			}
		}
		return controllers;
	}
	
	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		mFirst = true;
		mContext=context;
		mBlockViewControllerList.clear();
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(lParams);
		
		for(Setting temp: mSettingsList){
			StaticLayoutSetting setting = (StaticLayoutSetting)temp;
			
			int cellWidth = setting.cellWidth();
			int cellHeight = setting.cellHeight();
		
			// A cell size of -1 means match the parent; any other value is used as the size
			// directly.
			int width = cellWidth == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : cellWidth;
			int height = cellHeight == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : cellHeight;
			
			RelativeLayout.LayoutParams margins = new RelativeLayout.LayoutParams(width, height);
			
			int top = setting.topOffset();
			int left = setting.leftOffset();
			int bottom = setting.bottomOffset();
			int right = setting.rightOffset();
			
			// A negative offset means the side is not anchored
			boolean hasLeftOffset = left > -1;
			boolean hasTopOffset = top > -1;
			boolean hasRightOffset = right > -1;
			boolean hasBottomOffset = bottom > -1;
			
			// Unanchored sides get a zero margin; left 10 with right -1 gives margins of 10 and 0
			// and adds only ALIGN_PARENT_LEFT, while both at -1 centers the child horizontally
			// instead.
			left = hasLeftOffset ? left : 0;
			top = hasTopOffset ? top : 0;
			right = hasRightOffset ? right : 0;
			bottom = hasBottomOffset ? bottom : 0;
			
			margins.setMargins(left, top, right, bottom);
			
			if(!hasLeftOffset && !hasRightOffset){
				margins.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}else{
				if(hasLeftOffset){
					margins.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				}
				if(hasRightOffset){
					margins.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
			}
			
			if(!hasTopOffset && !hasBottomOffset){
				margins.addRule(RelativeLayout.CENTER_VERTICAL);
			}else{
				if(hasTopOffset){
					margins.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				if(hasBottomOffset){
					margins.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				}
			}
			
			Block block = AppResource.getInstance().getBlockWithID(setting.getBlockId());
			// A missing block or controller is skipped silently; only a controller that yields no
			// view is logged.
			if(null != block){
				BlockViewController bvc = BlockViewController.getControllerWithBlock(block);
				if(null != bvc){
					bvc.setEventListener(mEventListener);
					bvc.setDataSourceState(mDataSourceState);
					View v = bvc.getView(context);
					if(null != v){
						// Only children that were added to the layout are kept for refreshing.
						mLayout.addView(v,margins);
						mBlockViewControllerList.add(bvc);
					}else{
						LogMgr.warn(TAG, String.format("View does not exist for [BlockID: %s] [BlockName: %s]", block.getBlockID(), block.getName()));
					}
				}
			}
		}
		
		// From here on mLayout may be the centering wrapper, so the tap listener and the
		// visibility check in refreshView act on the outer view.
		mLayout = (RelativeLayout)centerIfNeeded(mLayout);

		if (getBlock().handlesEvent("tap")) {
			mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					eventTriggered();
					getBlock().handleEvent(mContext, "tap", mLayout);
				}
			});
		}

		return mLayout;
	}

	@SuppressLint("ParserError")
	private View centerIfNeeded(View layout){
		if(getBlock().isCentered()){
			RelativeLayout rLayout = new RelativeLayout(mContext);
			// The wrapper centers the layout at its content width while giving it the full height.
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rLayout.addView(layout,lParams);
			layout = rLayout;
		}
		
		// The background is applied to whichever view is returned, which is the wrapper when
		// centering.
		setLayoutBackground(mContext, layout, block);
		
		return layout;
	}
	
	protected List<Setting> getSettings(){
		return mSettingsList;
	}
}
