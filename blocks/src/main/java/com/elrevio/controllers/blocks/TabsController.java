/*
 * Turns the tab bar into app-wide navigation. The constructor marks the controller as a tabs
 * controller for the lite layout. refreshView selects the tab from the navigation index stored in
 * AppResource, falls back to the block's configured button the first time and then stores that
 * index. A user tab change stores the new index, logs it, clears the history, fires the setting's
 * "tap" event and finishes the activity when the event reports success.
 */
package com.elrevio.controllers.blocks;

import android.widget.TabHost;

import com.elrevio.AppResource;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TabsBlock;
import com.elrevio.models.other.settings.TabSetting;

/**
 * Controller for Block type Tabs.
 */
public class TabsController extends TabBarController {

	public TabsController(Block block) {
		super(block);
		this.isTabsController = true;
	}

	@Override
	public TabsBlock getBlock() { return (TabsBlock) block; }

	@Override
	public void refreshView() {
		TabsBlock tabBlock = getBlock();

		int currentSelectedNav = AppResource.getInstance().getCurrentSelectedNav();
		// The stored index is zero-based; a stored -1 becomes 0 here, which marks the first visit,
		// so the block's 1-based selected button is used instead.
		currentSelectedNav++;

		boolean isFirstTime = false;

		if(currentSelectedNav == 0) {
			currentSelectedNav = tabBlock.getSelectedButton();
			isFirstTime = true;
		}

		// If the block also has no selection (0), the first tab is selected.
		if( currentSelectedNav != 0 ) {
			// Be sure to set this to true or else it will cause a Tab Change to trigger
			mInitialTabChange = true;
			mCurrentSelectedTab = currentSelectedNav - 1;
		} else {
			mCurrentSelectedTab = 0;
		}

		tabHost.setCurrentTab(mCurrentSelectedTab);
		mInitialTabChange = false;

		if( isFirstTime ) {
			// Only the first visit stores the index, so later activities start from the same tab.
			AppResource.getInstance().setCurrentSelectedNav(mCurrentSelectedTab);
		}

		TabSetting tabSetting = (TabSetting)block.getSettings().get(mCurrentSelectedTab);

		TrackingMgr.getInstance().logNavigation( tabSetting.getTextLabel(), mCurrentSelectedTab );
	}

	@Override
	protected TabHost.OnTabChangeListener getTabChangeListener() {
		if (tabChangeListener == null) {
			tabChangeListener = new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if (mInitialTabChange) {
						mInitialTabChange = false;
					} else {
						boolean result = true;

						int clickedTab = Integer.parseInt(tabId);

						AppResource.getInstance().setCurrentSelectedNav(clickedTab);

						TabSetting tabSetting = (TabSetting) getBlock().getSettings().get(clickedTab);

						// Tracking nav activity
						TrackingMgr.getInstance().logNavigation(tabSetting.getTextLabel(), clickedTab);

						AppResource.getInstance().clearHistory();

						// The current activity is finished only when the "tap" event reports
						// success and the activity is not already finishing.
						result = tabSetting.handleEvent(mContext, "tap", tabHost.getCurrentTabView());

						if (result && !mContext.isFinishing()) {
							mContext.finish();
						}
					}
				}
			};
		}
		return tabChangeListener;
	}
}
