/*
 * Base controller for blocks shown as a list. getViewLayout stores the activity and builds the
 * container, which must exist before refreshView runs. refreshView reloads results through the
 * subclass, then switches between an empty-results text view and a ListView. Both views are
 * created lazily and added to the container once. The first non-empty refresh attaches the list
 * and its adapter; later refreshes reuse the adapter. Subclasses supply the adapter, the results
 * and the empty-state text and font.
 */
package com.elrevio.controllers.blocks;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ListBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.RenderTextUtil;

abstract public class AbstractListController extends BlockViewController 
{
	protected AppViewControllerActivity mContext;
	protected ViewGroup mLayout;
	protected TextView mEmptyTextView;
	protected ListView mListView;

	protected AbstractListController(Block block)
	{
		super(block);

	}

	@Override
	/***
	 * Simply implements the common requirements. Can be overriden to toss stuff
	 * into the layout
	 */
	public View getViewLayout(AppViewControllerActivity context){
		mContext = context;
		context.addCallbackController(this);
		// A RelativeLayout is needed whenever something must be pinned to the bottom. The
		// exact-class check matches ListBlock itself and not its subclasses.
		boolean isBottomAlignmentNeeded = ((block.showsDataLoadingIndicator()) || (block.getClass().equals(ListBlock.class) && (((ListBlock)block).isAnchorToBottom() || ((ListBlock)block).getMoreItemImage() != null))); 
		mLayout = isBottomAlignmentNeeded ? new RelativeLayout(context) /* use relative layout for busy indicator or more item image */:new FrameLayout(context);
		mLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setLayoutBackground(context, mLayout, block);
		return mLayout;
	};

	public void refreshView(){
		refreshView(false);
	}


	/**
	 * Passing true takes the list path even when there are no results.
	 */
	protected void refreshView(final boolean ignoreEmptyList){
		refreshResults();

		if(isEmptyList() && !ignoreEmptyList){					
			// The empty view is built only once; later empty refreshes just toggle its visibility.
			if(mEmptyTextView == null){
				mEmptyTextView = getEmptyResultsView(mContext,
						block, getEmptyResultFontSpec(), 
						getEmptyResultText());
				mLayout.addView(mEmptyTextView);
			}
			showEmptyView(mEmptyTextView,mListView, true);
		}
		else
		{
			if(mListView == null)
			{
				mListView = getListView();
				// Catching Error as well keeps a missing method (NoSuchMethodError) on older
				// platforms from ending the refresh.
				try
				{
					// not available on every API level
					mListView.setOverscrollFooter(null);
				} catch(Exception e)
				{
					
				}
				catch(Error e)
				{
					
				}
			}
			ListAdapter adapter = mListView.getAdapter();
			// A null adapter marks the first list refresh, so the list is added to the layout
			// exactly once here.
			if(adapter == null){
				if(block.getClass().equals(ListBlock.class) && ((ListBlock)block).isAnchorToBottom())
				{
					// These RelativeLayout params suit mLayout because the same isAnchorToBottom
					// condition made it a RelativeLayout in getViewLayout.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mListView.setLayoutParams(params);
				}
				mLayout.addView(mListView);
				if(block instanceof ListBlock && ((ListBlock)block).getMoreItemImage() != null)
				{
					ImageView lastItemImgView = getMoreItemImageView();
					if(lastItemImgView != null)
					{
						RelativeLayout.LayoutParams lytParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						lytParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lytParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						mLayout.addView(lastItemImgView,lytParams);
					}
				}
				mListView.setAdapter(getListAdapter());
				mContext.updatePopupPosition();
			}
			else{
				refreshAdapter(adapter);
				// After new data, the list goes back to the first item after any headers.
				mListView.setSelectionAfterHeaderView();
			}
			setTopBottomItemControllers();
			// mEmptyTextView is still null if the list was never empty; showEmptyView skips null
			// views.
			showEmptyView(mEmptyTextView,mListView, false);
		}
	}

	/**
	 * Returns no view by default, so the more-item image is only added when a subclass supplies
	 * one.
	 */
	protected ImageView getMoreItemImageView()
	{
		return null;
	}

	protected void setMoreItemImageVisibility(int visibility)
	{

	}


	protected void setTopBottomItemControllers()
	{
	}
	protected abstract ListAdapter getListAdapter();

	protected TextView getEmptyResultsView(
	        AppViewControllerActivity context, 
	        Block block, FontSpec fontSpec, 
	        String emptyText)
	{
		TextView tv = new TextView(context);
		setLayoutBackground(context, tv, block);
		if (emptyText != null)
		{
			String orgText = emptyText;
			String formate = RenderTextUtil.getHtmlFromTextMarkup(emptyText);
			// When markup conversion leaves the text unchanged it is shown as plain text;
			// otherwise the converted string is rendered as HTML.
			if (orgText.equals(formate))
				tv.setText(orgText);
			else
				tv.setText(Html.fromHtml(formate));
		}

		if (fontSpec != null)
		{
			tv.setTextSize(fontSpec.getPointSize());
			tv.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
			// A color of 0 (fully transparent) is replaced by white, so the text stays visible.
			tv.setTextColor(fontSpec.getColor()==0 ? Color.WHITE : fontSpec.getColor());
		}
		else
			tv.setTextAppearance(context, R.style.Theme_ListBlockDefault);

		return tv;
	}

	@Override
	protected void showBusyView(boolean show) {
		// While busy, both the list and the empty view are hidden. Passing false does not show
		// them again; the next refreshView does that through showEmptyView.
		if(show){
			if(mEmptyTextView != null)
				mEmptyTextView.setVisibility(View.GONE);
			if(mListView != null)
				mListView.setVisibility(View.GONE);
		}
		super.showBusyView(show);
	}

	protected void showEmptyView(
	        TextView emptyView, 
	        ListView list, 
	        boolean showEmptyView)
	{
		int 
		    listVisibility = View.VISIBLE,
		    emptyVisibility = View.GONE;

		if(showEmptyView)
		{
			listVisibility = View.GONE;
			emptyVisibility = View.VISIBLE;
		}

		if(emptyView != null)
			emptyView.setVisibility(emptyVisibility);
		if(list != null)
			list.setVisibility(listVisibility);


	}

	protected abstract void refreshAdapter(ListAdapter listAdapter);
	protected abstract boolean isEmptyList();
	protected abstract void refreshResults();
	protected abstract FontSpec getEmptyResultFontSpec();
	protected abstract String getEmptyResultText();
	protected void setListViewHintColor(
	        final ListView listView)
	{
		// A cache color hint of 0 lets a background image or translucent fill show through while
		// scrolling. For example, with a background image and no row color the hint is 0; with a
		// row color it is that color; otherwise it is the block's fill color.
		if((block.getBackgroundImage() != null || block.hasAlphaFillColor()) 
				&& block.getRowBackgroundColor() == 0)
		{
			listView.setCacheColorHint(0);
		}
		else
		{
			if (block.getRowBackgroundColor() != 0)
			{
				listView.setCacheColorHint(block.getRowBackgroundColor());
			}
			else
			{
				listView.setCacheColorHint(block.getFillColor());
			}
		}
	}

	protected ListView getListView()
	{
		ListView listView = new ListView(mContext);
		setListViewHintColor(listView);
		return listView;
	}
}
