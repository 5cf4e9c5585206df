/*
 * Builds a DrawerLayout that hosts a content block and, when one is configured, a left-side
 * navigation block, each produced by its own controller looked up by id. A missing content block
 * yields a red error message instead; a missing navigation block yields content only. Each child
 * view is tagged with its controller so getSubBlockControllers can collect nested controllers.
 * toggleDrawer needs getViewLayout to have run so mDrawer exists.
 */
package com.mideno.layouts.drawerlayout;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.blocks.Block;

import java.util.ArrayList;

public class EDrawerLayoutController extends BlockViewController {
	private DrawerLayout mDrawer;
	private View mContentBlock;
	private FrameLayout mNavFrameLayout;
	private BlockViewController navController;

	public EDrawerLayoutController(Block block) {
		super(block);
	}

	@Override
	public EDrawerLayoutBlock getBlock() {
		return (EDrawerLayoutBlock) super.getBlock();
	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		EDrawerLayoutBlock block = getBlock();
		mDrawer = new DrawerLayout(context);

		setLayoutBackground(context, mDrawer, block);

		BlockViewController contentController = getBlockViewController(block.getContentBlock());
		navController = getBlockViewController(block.getNavBlock());

		// Even on this path navController stays assigned, so getSubBlockControllers still collects
		// its nested controllers.
		if (contentController == null) {
			TextView text = new TextView(context);
			text.setText(String.format("Top Block is missing. Block ID: [%s]", block.getContentBlock()));
			text.setTextColor(Color.RED);
			mDrawer.addView(text);

			return mDrawer;
		}

		mContentBlock = contentController.getView(context);
		// The tag lets getSubBlockControllers reach the content controller through the view.
		mContentBlock.setTag(contentController);

		mNavFrameLayout = new FrameLayout(context);
		mNavFrameLayout.setId(12345);
		mNavFrameLayout.addView(mContentBlock);

		// A missing navigation block leaves the layout with only its content.
		if (navController == null) {
			mDrawer.addView(mNavFrameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return mDrawer;
		}
		View navBlock = navController.getView(context);
		navBlock.setTag(navController);

		// Left gravity marks this view as the drawer for DrawerLayout, and its width comes from
		// the block's navBlockWidth.
		DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(block.getNavBlockWidth(), DrawerLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.LEFT;
		navBlock.setLayoutParams(lp);

		mDrawer.addView(mNavFrameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mDrawer.addView(navBlock, lp);

		return mDrawer;
	}

	@Override
	public void refreshView() {

	}

	public void toggleDrawer() {
		// Uses left gravity to match the navigation view's placement.
		if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
			mDrawer.closeDrawers();
		}
		else {
			mDrawer.openDrawer(Gravity.LEFT);
		}
	}

	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		// Appends the nested controllers of the content and navigation controllers, not those two
		// controllers themselves; content is added only after its view was built.
		ArrayList<BlockViewController> list = super.getSubBlockControllers();
		// add top controller
		if (mContentBlock != null) {
			BlockViewController c = (BlockViewController) mContentBlock.getTag();
			ArrayList<BlockViewController> contentControllers = c.getSubBlockControllers();
			if (contentControllers != null) {
				list.addAll(contentControllers);
			}
		}

		// add nav controller
		if (navController != null) {
			list.addAll(navController.getSubBlockControllers());
		}

		return list;
	}
}
