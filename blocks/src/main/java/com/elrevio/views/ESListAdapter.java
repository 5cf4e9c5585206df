/*
 * Builds the rows of a list block for a ListView. Positions are laid out as an optional top item
 * view at 0, then one ListCell per result row, then an optional bottom item view, then an optional
 * pagination loading view in the last slot; getCount, getView, getItemViewType and getCurrentPos
 * all share this mapping. ListCellConfig works out the row and image geometry once from the block,
 * and each ListCell uses it to build a horizontal layout of left image, text column, right image
 * and disclosure indicator. updateDisplay fills a cell while getView has the results cursor on
 * that row. New results passed to refresh take effect only when notifyDataSetChanged swaps them
 * in.
 */
package com.elrevio.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.ListBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.ListSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

import java.io.InputStream;
import java.util.LinkedList;

/**
 * Adapter that creates the rows of a list block.
 */
public class ESListAdapter extends ImageCacheBaseAdapter
{
	/**
	 * Block model that supplies layout settings, image paths and event handling; its values are
	 * read while getView has the results cursor on the row being bound.
	 */
	protected ListBlock mBlock;
	/**
	 * Results currently shown; only the constructor and notifyDataSetChanged assign it.
	 */
	private QueryResults mQueryResults;
	/**
	 * Pending results from refresh; notifyDataSetChanged moves them into mQueryResults and nulls
	 * this, so a notify with no refresh before it leaves the adapter with null results and a count
	 * of 0.
	 */
	protected QueryResults mQueryResultsTmp;
	/**
	 * Number of data rows, not counting top, bottom or pagination rows; 0 when the results are
	 * null.
	 */
	protected int mCount;
	/**
	 * Null when the block's row color is 0, which decides whether cells layer a color state list
	 * under their background.
	 */
	protected ColorDrawable mRowBackgroundColor;
	/**
	 * Built by the first ListCell from the block's row background image and then shared by every
	 * cell; stays null if the image cannot be loaded.
	 */
	protected BitmapDrawable mRowBackgroundImageDrawable;
	protected BitmapDrawable mRowBackgroundSelectedDrawable;	
	/**
	 * Optional; getView asks it for per-row visited colors only when it is set.
	 */
	protected QueryMgr mQueryMgr;
	/**
	 * Shared by all cells; created lazily in the ListCell constructor or updateDisplay, and
	 * replaced there when the block has a highlighted color.
	 */
	protected GradientDrawable mFocusColor,mSelectedColor;
	/**
	 * One entry per block setting, in order; each cell has one label per entry and matches them by
	 * index.
	 */
	private LinkedList<ListSetting> mSettings;
	private ListCellConfig mConfig;
	
	/**
	 * -1 until the first ListCell's createUI stores the screen width left for text; later cells
	 * reuse it for multi-line ellipsizing.
	 */
	private int mTextWidth = -1;
	
	/**
	 * Two base types (data rows and the pagination view) plus one each for the block's top and
	 * bottom item blocks.
	 */
	protected int mTypeCount;
	protected boolean mIsRowSelectable;

	private BlockViewController mTopItemController , mBottomItemController;
	/**
	 * Extra rows for the top and bottom item views; changed only by the two controller setters and
	 * clamped at 0.
	 */
	protected int mCountAdd;
	
	/**
	 * Created on first HTML label and shared by all cells.
	 */
	protected ListCell.ImageGetter mImgGetter;
	
	/**
	 * Passed to the base class setImage on every image load.
	 */
	protected boolean mUpdateImages;
	private AppViewControllerActivity mContext;

	/**
	 * When set, it takes the last position and getCount grows by one.
	 */
	private View mPaginationLoadingView;
	/**
	 * Used only in getView to decide whether mMoreItemView is shown.
	 */
	protected ListView mListView;
	protected View mMoreItemView;
	private static final String TAG = ESListAdapter.class.getSimpleName();

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param block
	 * @param queryResults
	 * @param rowSelectable
	 */
	public ESListAdapter(AppViewControllerActivity context, ListBlock block, QueryResults queryResults, boolean rowSelectable)
	{
		mContext=context;
		mBlock = block;
		mQueryResults = queryResults;
		if (mQueryResults != null)
		{
			mCount = mQueryResults.getCount();
		}
		else
		{
			mCount = 0;
		}		
		
		// A row color of 0 means none, so no ColorDrawable is made.
		int rowColor = block.getRowBackgroundColor();
		mRowBackgroundColor = rowColor != 0 ? new ColorDrawable(rowColor) : null;
		mIsRowSelectable = rowSelectable;

		//by default update the images
		mUpdateImages = true;
		
		mSettings = new LinkedList<ListSetting>();
		// Every block setting is cast to ListSetting; a setting of any other type throws
		// ClassCastException here.
		for (Setting setting : mBlock.getSettings())
		{
			mSettings.add((ListSetting)setting);
		}
		
		// Built after mSettings is filled because the default cell height is summed over these
		// settings.
		mConfig = new ListCellConfig(mSettings);
		// With both top and bottom blocks the types are 0 data, 1 top, 2 bottom, 3 pagination;
		// with neither, 0 data and 1 pagination.
		mTypeCount = 2;
		if (block.topItemBlockExists()) mTypeCount++;
		if (block.bottomItemBlockExists()) mTypeCount++;
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param block
	 * @param queryResults
	 * @param rowSelectable
	 * @param listView underlying listview
	 * @param moreItemView moreItemView
	 */
	public ESListAdapter(AppViewControllerActivity context, ListBlock block, QueryResults queryResults, boolean rowSelectable, ListView listView, View moreItemView) 
	{
		// Adds the list view and the view that getView shows or hides per bound row.
		this(context, block, queryResults, rowSelectable);
		mListView  = listView;
		mMoreItemView = moreItemView;
	}	

	public void setQueryMg(QueryMgr mgr) {
		mQueryMgr = mgr;
	}
	
	/**
	 * Passing null removes the extra last row again.
	 */
	public void setPaginationLoadingView(View paginationLoadingView) {
		mPaginationLoadingView = paginationLoadingView;
	}

	
	public void setHasMoreResults(boolean hasMoreResults) {
	}
	
	/**
	 * getCount and getView keep using the old results until notifyDataSetChanged.
	 */
	public void refresh(QueryResults qr)
	{
		//kept until notifyDataSetChanged swaps it in
		mQueryResultsTmp=qr;
	}

	public void setTopItemController(BlockViewController controller)
	{
		// A non-null controller is ignored while one is already set; the existing one is only
		// refreshed. Pass null first to replace it.
		if(mTopItemController!=null && controller!=null)
		{
			if (mTopItemController != null) mTopItemController.refresh();
		}
		else
		{
			// The count goes up on a non-null controller and down on null. Example: null passed
			// with none set gives -1, which the clamp below turns back to 0.
			mTopItemController = controller;
			if (mTopItemController != null) mTopItemController.refresh();
			if (mTopItemController != null)
			{
				mCountAdd++;
			}
			else
			{
				mCountAdd--;
			}
			if (mCountAdd < 0) mCountAdd = 0;
		}
	}

	
	/**
	 * Row enablement is uniform, so isEnabled alone decides selection.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		// Applies the same answer to every position, including top, bottom and pagination rows.
		return mIsRowSelectable;
	}


	public void setBottomItemController(BlockViewController controller)
	{
		// As for the top controller, a second non-null controller is ignored; unlike
		// setTopItemController, a newly set controller is not refreshed here.
		if(mBottomItemController!=null && controller!=null)
		{
			if (mBottomItemController != null) mBottomItemController.refresh();
		}
		else
		{
			mBottomItemController = controller;
			if (mBottomItemController != null)
			{
				mCountAdd++;
			}
			else
			{
				mCountAdd--;
			}
			if (mCountAdd < 0) mCountAdd = 0;
		}
	}
	
	@Override
	protected AppViewControllerActivity getActivityContext()
	{
		return mContext;
	}
	
	@Override
	public int getCount()
	{
		// Example: 10 result rows with top, bottom and pagination views give 10 + 2 + 1 = 13.
		int count = mCount + mCountAdd;
		if (mPaginationLoadingView != null) count++;
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// The position is shifted past the top item before indexing the results.
		return mQueryResults.getRowAtIndex(getCurrentPos(position));
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as IDs, so IDs change when a top item is added or removed.
		return position;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Count is read again here so getCount matches the swapped-in results before the base
		// class notifies observers.
		mQueryResults = mQueryResultsTmp;
		mQueryResultsTmp=null;
		if (mQueryResults != null)
		{
			mCount = mQueryResults.getCount();
		}
		else
		{
			mCount=0;
		}
		super.notifyDataSetChanged();
	}
	

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// Example with count 13, top, bottom and pagination: 0 is top, 1 to 10 are data indices 0
		// to 9, 11 is bottom and 12 is the loading view.
		int count = getCount();
		if (view == null)
		{
			// Top and bottom item views come fresh from their controllers, sized to the block's
			// item heights, and skip cell binding.
			if (position == 0 && mTopItemController != null)
			{
				view = mTopItemController.getView(mContext);
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getTopItemBlockHeight()));
				return view;
			}
			else if ((position == (count-1) && mBottomItemController != null && mPaginationLoadingView == null) || (position == (count-2) && mBottomItemController != null && mPaginationLoadingView != null))
			{
				view = mBottomItemController.getView(mContext);
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getBottomItemBlockHeight()));
				return view;
			}
			if (position == (count -1) && mPaginationLoadingView != null) {
				return mPaginationLoadingView;
			}
			view = new ListCell();
			// An Integer tag makes updateDisplay rebuild the background the first time this cell
			// is bound.
			view.setTag(position);
		}
		else
		{
			// A recycled top or bottom view is returned as is; getItemViewType gives those
			// positions their own types, so recycled data cells are not offered here.
			if ((position == 0 && mTopItemController != null) || (position == (count-1) && mBottomItemController != null && mPaginationLoadingView == null) || (position == (count-2) && mBottomItemController != null && mPaginationLoadingView != null) ) return view;
			if (position == (count -1) && mPaginationLoadingView != null) {
				return mPaginationLoadingView;
			}
		}
		// Data index for this position, one less than position when a top item exists.
		int mCurrentPos = getCurrentPos(position);
		ListCell listCell = (ListCell)view;
		if (mQueryResults != null)
		{
			// The cursor is saved, pointed at this row while updateDisplay reads the block's
			// per-row values, then restored so callers keep their own cursor.
			int pos = mQueryResults.getCursorIndex();
			mQueryResults.setCursorIndex(mCurrentPos);
			listCell.updateDisplay(mCurrentPos);
			mQueryResults.setCursorIndex(pos);
		}
		else
		{
			listCell.updateDisplay(mCurrentPos);
		}
		if (mMoreItemView != null) {
			// The view is hidden when the list's last visible position is below 1 or equals this
			// row's data index; it is shown otherwise, including when no list view was given.
			int lastVisiblePostion = mListView != null ? mListView.getLastVisiblePosition() : -1;
			if (mListView != null && (lastVisiblePostion < 1 || lastVisiblePostion == mCurrentPos) ) {
				mMoreItemView.setVisibility(View.INVISIBLE);
			} else {
				mMoreItemView.setVisibility(View.VISIBLE);
			}
		}
		
		// A visited color of -1 means not visited and -2 means use the block's visited color; any
		// other value is used as the color. None of this runs when the block's visited color is 0.
		if(mBlock.getRowVisitedBackgroundColor()!=0 && mQueryMgr!=null && mQueryMgr.getVisitedColor(mCurrentPos)!= -1)
		{
			if(mQueryMgr.getVisitedColor(mCurrentPos)==-2)
				listCell.setBackgroundColor(mBlock.getRowVisitedBackgroundColor());
			else
				listCell.setBackgroundColor(mQueryMgr.getVisitedColor(mCurrentPos));
			// setBackgroundColor replaced the layered background, so an Integer tag makes the next
			// updateDisplay on this recycled cell rebuild it.
			listCell.setTag(position);
		}
		
		return listCell;
	}
	
	/*
	 * sets whether or not to update the images in the listview
	 */
	public void setUpdateImages(boolean isUpdate) {
		mUpdateImages = isUpdate;
	}
	
	public int getCurrentPos(int position)
	{
		// Example: with a top item, position 3 maps to data index 2; without one, indices equal
		// positions.
		int mCurrentPos = position;
		if (mTopItemController != null) mCurrentPos--;	
		return mCurrentPos;
	}

	@Override
	public int getViewTypeCount()
	{
		return mTypeCount;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Must agree with the position checks in getView so that recycled views always match their
		// row kind.
		if (position == 0 && mTopItemController != null)
		{
			return 1;
		}
		int count = getCount();
		if ((position == (count-1) && mBottomItemController != null && mPaginationLoadingView == null) || (position == (count-2) && mBottomItemController != null && mPaginationLoadingView != null))
		{
			// Example: with only a bottom block, mTypeCount is 3, so bottom is type 1 and
			// pagination type 2.
			return mTypeCount-2;
		}
		if (mPaginationLoadingView != null && position == count-1) {
			return mTypeCount-1;
		}
		return 0;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private class ListCellConfig
	{
		private LinkedList<ListSetting> mSettings;
		private boolean mHasDisclosureIndicator;
		private String mDisclosureIndicatorImage;
		private int mCellHeight;
		private int mImageHeight;
		private int mLeftImageWidth;
		private int mRightImageWidth;
		private int mImageMarginHeight;
		private int mImageMarginWidth;
		private int mInterItemHeight;

		public ListCellConfig(LinkedList<ListSetting> settings)
		{
			// Assigned before getCellHeightWithBlock runs, because that method sums over these
			// settings.
			mSettings=settings;
			mHasDisclosureIndicator = mBlock.hasDisclosureIndicators();
			mDisclosureIndicatorImage = mBlock.getDisclosureIndicatorImage();
			
			boolean hasImages = mBlock.hasLeftImages() || mBlock.hasRightImages();
			mCellHeight = getCellHeightWithBlock(mBlock);
			
			mInterItemHeight = mBlock.getInterItemHeight();
			
			mImageHeight = hasImages ? mBlock.getImageHeight() : 0;
			mImageMarginHeight = hasImages ? mBlock.getImageMargin() : 0;
			// Width margin keeps the block's margin; only the height margin is flexed below.
			mImageMarginWidth = mImageMarginHeight;
			if (mCellHeight != 0) { // if mCellHeight is set, use it to calculate image height and flex margins
				if (hasImages) {
					if (mImageHeight != 0) { 	// if block mImageHeight is set, use it plus flex the mImageMarginHeight if necessary
						// Example: cell 60, image 40, margin 15 needs 70, so the image stays
						// min(60, 40) = 40 and the height margin becomes (60 - 40) / 2 = 10.
						if (mCellHeight < (mImageHeight + (mImageMarginHeight*2))) {
							mImageHeight = Math.min(mCellHeight, mImageHeight);
						}
						mImageMarginHeight = (mCellHeight - mImageHeight)/2;
					} else {	// if mImageHeight is not set, calculate from block mCellHeight and mImageMarginHeight
						// Example: cell 60 and margin 5 give an image height of 60 - 10 = 50.
						mImageHeight = mCellHeight - (mImageMarginHeight*2);
					}
				}
			} else {
				if (hasImages) {
					if (mImageHeight != 0) { 	// if block mImageHeight is set, use it plus calculate mCellHeight
						// With no cell height the row grows to fit the image plus its top and
						// bottom margins; example: image 40, margin 5 gives a cell height of 50.
						if (mCellHeight < (mImageHeight + (mImageMarginHeight*2))) {
							mCellHeight = mImageHeight + (mImageMarginHeight*2);	// use height of end images
						} else {
							mImageMarginHeight = (mCellHeight - mImageHeight)/2;
						}
					} else {	// if mImageHeight is not set, calculate from block mCellHeight and mImageMarginHeight
						mImageHeight = mCellHeight - (mImageMarginHeight*2);
					}
				}				
			}
			
			if (mBlock.hasLeftImages()) {
				// Image widths default to the image height, giving square images.
				mLeftImageWidth = mBlock.getLeftImageWidth() != 0 ? mBlock.getLeftImageWidth() : mImageHeight;
			}
			if (mBlock.hasRightImages()) {
				mRightImageWidth = mBlock.getRightImageWidth() != 0 ? mBlock.getRightImageWidth() : mImageHeight;
			}
		}

		public int getCellHeight() { 			return mCellHeight; 		}
		public int getImageHeight() { 			return mImageHeight; 		}
		public int getLeftImageWidth() { 		return mLeftImageWidth; 	}
		public int getRightImageWidth() { 		return mRightImageWidth; 	}
		public int getImageMarginHeight() { 	return mImageMarginHeight; 	}
		public int getImageMarginWidth() { 		return mImageMarginWidth; 	}
		
		
		public boolean hasDisclosureIndicator() { 		return mHasDisclosureIndicator; 	}
		public String getDisclosureIndicatorImage() { 	return mDisclosureIndicatorImage; 	}
		public int getInterItemHeight() {				return mInterItemHeight;				}
		
		private int getCellHeightWithBlock(ListBlock block)
		{
			// A block row height that is not 0 wins outright; otherwise the height is built from
			// the text settings.
			int calcHeight = block.getRowHeight();
			if (calcHeight != 0) return calcHeight;
			
			for (ListSetting setting : mSettings)
			{
				FontSpec fs = setting.getFontSpec();
				// Each setting adds its font's line height times its line count; example: two
				// settings with a line height of 20 and 1 and 2 lines give 60.
				calcHeight += Util.calculateFontHeight(fs) * setting.getMaxLines();
			}
			
			// The font total is scaled, then a gap of interItemHeight is added above and below
			// each label; example: if 60 scales to 90 with two settings and a gap of 4, the result
			// is 90 + 3 * 4 = 102.
			calcHeight = AppResource.getInstance().getScaledDimension(calcHeight) + (block.getSettings().size() + 1) * block.getInterItemHeight();
			
			return calcHeight;
		}
	}

	/**
	 * One list row; its views are built once in createUI and rebound for each row by
	 * updateDisplay.
	 */
	public class ListCell extends LinearLayout
	{
		private LinkedList<TextView> mLabels;
		private ESImageView mLeftImage;
		private String mLeftImageUrl;
		private FrameLayout mLeftLayout;
		private ImageView mLeftOverlayImage;
		private ESImageView mRightImage;
		private String mRightImageUrl;
		protected ESImageView mDisclosureIndicator;
		
		/**
		 * Each listener passes the tapped image view and an event name to handleTap; they are
		 * attached only when the block handles that event.
		 */
		protected OnClickListener leftImgClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleTap((ESImageView) v, "tapLeft");
			}
		};
		
		protected OnClickListener disclosureClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleTap((ESImageView) v, "tapDisclosure");
			}
		};
		
		protected OnClickListener rightImgClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleTap((ESImageView) v, "tapRight");
			}
		};
		
		public String getLeftImageUrl() {
			return mLeftImageUrl;
		}
		
		public String getRightImageUrl() {
			return mRightImageUrl;
		}
		
		public ESImageView getLeftImage() {
			return mLeftImage;
		}
		
		public ESImageView getRightImage() {
			return mRightImage;
		}
		
		public ListCell()
		{
			super(ESListAdapter.this.mContext);	
			// The first cell loads the row background image into the shared focus and selected
			// drawables; later cells reuse them.
			if (mRowBackgroundImageDrawable == null)
			{
				Bitmap image = AppImage.getImageWithPath(mBlock.getRowBackgroundImage());	
				if (image != null)
				{
					mRowBackgroundImageDrawable = new BitmapDrawable(mContext.getResources(), AppImage.getColorFilteredFocusBitmap(image));
					mRowBackgroundSelectedDrawable = new BitmapDrawable(mContext.getResources(), AppImage.getColorFilteredSelectedBitmap(image));
				}	
			}

			// A color state list background is set only when there is no row background image and
			// a row color exists on the block or the app.
			if (mRowBackgroundImageDrawable == null && (mRowBackgroundColor != null || AppResource.getInstance().getApp().hasRowColor()))
			{	
				// The shared drawables are rebuilt from the highlighted color only if they already
				// exist; on the first cell the default drawables below are used.
				if (mFocusColor != null && mSelectedColor != null && mBlock.getHightlightedBackgroundColor() != 0)
				{
					int color = mBlock.getHightlightedBackgroundColor();
					mFocusColor = AppImage.getGradientDrawableFromSelectedColor(color, Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)));
					mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(color, Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)));
				}
				
				if (mFocusColor == null)
				{
					mFocusColor = AppImage.getFocusColorDrawable();
				}
				if (mSelectedColor == null)
				{
					mSelectedColor = AppImage.getSelectedColorDrawable();
				}
				setBackgroundDrawable(AppImage.getStateListDrawableForList(mFocusColor, mSelectedColor));
			}
			
			
			// Every cell gets the same height from ListCellConfig.
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,mConfig.getCellHeight()));
			setPadding(2, 0, 2, 0); // Set left and right margin by default.
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			mLabels = new LinkedList<TextView>();
			createUI();
		}

		private void createUI()
		{
			// Widths of images, margins and indicators are summed here to work out the text width;
			// this only matters for the first cell, while mTextWidth is still -1.
			int textWidth = mTextWidth;
			ListCellConfig cc = ESListAdapter.this.mConfig;

			if (mBlock.hasLeftImages())
			{
				if (ESListAdapter.this.mBlock.hasLeftOverlayImage()) {
					mLeftLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(
							R.layout.image_overlay_layout, null);
					
					mLeftImage = (ESImageView) mLeftLayout.findViewById(R.id.img);
					mLeftOverlayImage = (ImageView) mLeftLayout.findViewById(R.id.img_overlay);
				} else {
					mLeftImage = new ESImageView(mContext);
				}
				if(mBlock.handlesEvent("tapLeft")){
					mLeftImage.setOnClickListener(leftImgClickListener);
				}
				// The image view's content size is its slot minus margins on both sides.
				mLeftImage.setCustomWidth(cc.getLeftImageWidth() - (cc.getImageMarginWidth() * 2));
				mLeftImage.setCustomHeight(cc.getCellHeight() - (cc.getImageMarginHeight() * 2));
				if(mBlock.getLeftLoadingImage().length()>0)
				{
					mLeftImage.setLoadingImagePath(mBlock.getLeftLoadingImage(),
								mBlock.getLeftLoadingImageCrop(),
								mBlock.getLeftLoadingImageGravity());
				}
				// Set after the loading image, so when both exist the placeholder path is the one
				// kept.
				if(mBlock.getLeftPlaceHolderImage().length()>0)
				{
					mLeftImage.setLoadingImagePath(mBlock.getLeftPlaceHolderImage(),
							mBlock.getLeftPlaceholderImageCrop(),
							mBlock.getLeftPlaceholderImageGravity());
				}
								
				LayoutParams lp = new LayoutParams(cc.getLeftImageWidth(), cc.getImageHeight());
				// Four extra pixels are added to each side margin of the left image.
				lp.setMargins(cc.getImageMarginWidth() + 4, cc.getImageMarginHeight(), cc.getImageMarginWidth() + 4, cc.getImageMarginHeight());
				if (mLeftLayout != null) {
					addView(mLeftLayout, lp);
				} else {
					addView(mLeftImage,lp);
				}
				if (mTextWidth == -1) {
					// Example: left width 50 and margin 5 reserve 60 pixels.
					textWidth = cc.getLeftImageWidth() + (cc.getImageMarginWidth() * 2);
				}
			}
			
			LinearLayout textLayout = null;

			// Labels are added in settings order, which is what lets updateDisplay match label x
			// to setting x.
			for (ListSetting setting : mSettings)
			{
				if (textLayout == null)
				{
					textLayout = new LinearLayout(mContext);
					textLayout.setOrientation(LinearLayout.VERTICAL);
					textLayout.setGravity(Gravity.CENTER_VERTICAL);
				}
				TextView tv = new TextView(mContext);
				if (setting.createLinks())
				{
					tv.setAutoLinkMask(Linkify.WEB_URLS);
				}
				mLabels.add(tv);
				LayoutParams tvlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tvlp.setMargins(tvlp.leftMargin, tvlp.topMargin, tvlp.rightMargin, cc.getInterItemHeight());
				textLayout.addView(tv,tvlp);
			}
			
			if (textLayout != null)
			{
				String imgURL = mBlock.getLeftImage();
				if (TextUtils.isEmpty(imgURL)) textLayout.setPadding(5, 0, 0, 0);
				// Zero width with weight 1 lets the text column take all space left between the
				// images and the indicator.
				addView(textLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}

			if (mBlock.hasRightImages())
			{
				mRightImage = new ESImageView(mContext);
				if(mBlock.handlesEvent("tapRight")){
					mRightImage.setOnClickListener(rightImgClickListener);
				}
				if(mBlock.getRightLoadingImage().length()>0)
				{
					mRightImage.setLoadingImagePath(mBlock.getRightLoadingImage(),
							mBlock.getRightLoadingImageCrop(),
							mBlock.getRightLoadingImageGravity());
				}
				LayoutParams rilp = new LayoutParams(cc.getRightImageWidth(), LayoutParams.WRAP_CONTENT);
				rilp.setMargins(cc.getImageMarginWidth(), cc.getImageMarginHeight(), cc.getImageMarginWidth(), cc.getImageMarginHeight());
				addView(mRightImage, rilp);
				if (mTextWidth == -1) {
					// Example: continuing from 60, a right width of 40 with margin 5 brings the
					// total to 110.
					textWidth = textWidth + cc.getRightImageWidth() + (cc.getImageMarginWidth() * 2);
				}
			}		
			
			
			if (cc.hasDisclosureIndicator())
			{
				String disclureImage = cc.getDisclosureIndicatorImage();
				// A custom indicator image reserves 45 pixels and gets its own tap listener;
				// otherwise Util adds the default indicator and 20 pixels are reserved.
				if (disclureImage.length() > 0) {	
					setPadding(2,0,8,0); // Override left/right margins if we have custom disclosure indicator
					mDisclosureIndicator = new ESImageView(ESListAdapter.this.mContext, mBlock.getDisclosureIndicatorImage(),mBlock.getDisclosureIndicatorImageCrop(),mBlock.getDisclosureIndicatorImageGravity());				
					if(mBlock.handlesEvent("tapDisclosure")){
						mDisclosureIndicator.setOnClickListener(disclosureClickListener);
					}
					addView(mDisclosureIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					if (mTextWidth == -1) textWidth += 45;
				} else {
					Util.setDisclosureIndicator(mContext, this);
					if (mTextWidth == -1) textWidth += 20;
				}
			}
			// Example: total 155 on a 720-pixel-wide screen leaves 720 - 155 - 5 = 560 for text.
			if (mTextWidth == -1) mTextWidth = AppResource.getWidth() - textWidth - 5;
		}
		
		/**
		 * This function is used to update the values in the cell
		 * @param index
		 */
		public void updateDisplay(int index)
		{
			
			// The background is rebuilt only when the tag is not the current background path; an
			// Integer tag from getView always forces a rebuild.
			String bgImage = mBlock.getRowBackgroundImage();
			BitmapDrawable focusDrawable = null;
			BitmapDrawable selectedDrawable = null;
			Drawable sld = null;
			Bitmap img = null;
			if(this.getTag() == null || this.getTag() instanceof Integer || !((String)this.getTag()).equals(bgImage)){
				this.setTag(bgImage);
				
				img = AppImage.getImageWithPath(bgImage);
				if(img != null)
				{
					focusDrawable = new BitmapDrawable(mContext.getResources(), AppImage.getColorFilteredFocusBitmap(img));
					selectedDrawable = new BitmapDrawable(mContext.getResources(), AppImage.getColorFilteredSelectedBitmap(img));
				}				
				
				// The state list is built even when the image failed to load, in which case the
				// base BitmapDrawable has no bitmap.
				sld = AppImage.getStateListDrawableNoRecycleImage(ESListAdapter.this.mContext , new BitmapDrawable(mContext.getResources(), img) , focusDrawable , selectedDrawable);
				
				// With a row color, the color state list goes under the image states in a
				// LayerDrawable.
				if(mRowBackgroundColor!=null)
				{
					if (mFocusColor != null && mSelectedColor != null && mBlock.getHightlightedBackgroundColor() != 0)
					{
						int color = mBlock.getHightlightedBackgroundColor();
						mFocusColor = AppImage.getGradientDrawableFromSelectedColor(color, Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)));
	
						mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(color, Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)));
						
					}
					
					if (mFocusColor == null)
					{
						mFocusColor = AppImage.getFocusColorDrawable();					
					}
					if (mSelectedColor == null)
					{
						mSelectedColor = AppImage.getSelectedColorDrawable();
					}
					
					Drawable colorStateDrawable = AppImage.getStateListDrawableForList(mRowBackgroundColor, mFocusColor, mSelectedColor);
					/*
					 * Clear callbacks of the previous background drawable
					 * before setting a new one
					 */
					Drawable oldDrawable = this.getBackground();
					// The old background's callback is cleared so it stops pointing at this view
					// once it is replaced.
					if (oldDrawable != null) oldDrawable.setCallback(null);
					Drawable[] arrayDrawable = {colorStateDrawable , sld};
					this.setBackgroundDrawable(new LayerDrawable(arrayDrawable));
				}
				else
				{
					this.setBackgroundDrawable(sld);
				}

				// After this cell's background is set, the shared drawables are rebuilt from the
				// highlighted color with each channel raised by 5; later cells pick up this
				// version.
				if (mFocusColor != null && mSelectedColor != null && mBlock.getHightlightedBackgroundColor() != 0) {
					int color = mBlock.getHightlightedBackgroundColor();
					mFocusColor = AppImage.getGradientDrawableFromSelectedColor(
							color,
							Color.argb(Color.alpha(color),
									Color.red(color) + 5, Color.green(color) + 5,
									Color.blue(color) + 5));

					mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(
							color,
							Color.argb(Color.alpha(color),
									Color.red(color) + 5, Color.green(color) + 5,
									Color.blue(color) + 5));
				}

				if (mFocusColor == null) {
					mFocusColor = AppImage.getFocusColorDrawable();
				}
				if (mSelectedColor == null) {
					mSelectedColor = AppImage.getSelectedColorDrawable();
				}
			}
			// Each image view keeps its row index so handleTap can move the cursor to the tapped
			// row.
			if (mLeftImage != null) mLeftImage.setPosition(index);
			if (mRightImage != null) mRightImage.setPosition(index);
			if (mDisclosureIndicator != null) mDisclosureIndicator.setPosition(index);
			
			for (int x = 0; x < mLabels.size(); x++)
			{
				ListSetting setting = mSettings.get(x);
				TextView tv = mLabels.get(x);
				String item = setting.getItem();
				// An empty value hides its label, so a row can show fewer lines than it has
				// settings.
				if (TextUtils.isEmpty(item))
				{
					if (tv.getVisibility() != View.GONE) tv.setVisibility(View.GONE);
				}
				else
				{
					if (tv.getVisibility() != View.VISIBLE) tv.setVisibility(View.VISIBLE);
					
					FontSpec fontSpec = setting.getFontSpec();

					if (fontSpec != null)
					{
						tv.setTextSize(fontSpec.getPointSize());
						tv.setTypeface(fontSpec.getTypeface(),fontSpec.getStyle());
						// A font color of 0 is shown as white.
						tv.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
					}
					else
					{
						tv.setTextAppearance(mContext, R.style.Theme_ListBlockDefault);
					}
					int maxLines = setting.getMaxLines();
					// Up to two lines use TextView end ellipsizing; from three lines the text is
					// cut by Util using mTextWidth instead.
					if (maxLines < 2)
					{
						tv.setSingleLine();
						tv.setEllipsize(TextUtils.TruncateAt.END);
					}
					else
					{
						tv.setMaxLines(maxLines);
						if (maxLines == 2)
						{
							tv.setEllipsize(TextUtils.TruncateAt.END);
						}
						else
						{
							tv.setEllipsize(null);	
							item = Util.getEllipsizeString(fontSpec, item, maxLines, mTextWidth);
						}
					}
					
					if (setting.isHtmlEnabled())
					{
						// HTML labels load inline images through the shared ImageGetter.
						tv.setText(Html.fromHtml(item, getImgGetter(), null));
					}
					else
					{
						tv.setText(item);
					}
				}
			}
			
			if(mLeftImage!=null)
			{
				String mLeftImageStr = mBlock.getLeftImage();
				if(mLeftImageStr.length()>0){
					// Level 0 is used when a loading image exists, level 1 otherwise.
					if(mBlock.getLeftLoadingImage().length()>0)
						mLeftImage.setLevel(0);
					else
						mLeftImage.setLevel(1);
					// Only values containing "://" are kept as URLs for getLeftImageUrl; resource
					// or asset paths give null.
					if(mLeftImageStr.contains("://"))
						mLeftImageUrl = mLeftImageStr;
					else
						mLeftImageUrl = null;
					ESListAdapter.this.setImage(mLeftImage, mLeftImageStr,getLeftImageCrop(),getLeftImageGravity());
					if(mLeftOverlayImage != null){
						AppImage.setCropGravity(mLeftOverlayImage,
								mBlock.getLeftOverlayImage(),
								mBlock.getLeftOverlayImageCrop(),
								mBlock.getLeftOverlayImageGravity());	
						mLeftOverlayImage.setVisibility(View.VISIBLE);						
					}
				}else{
					// An empty tag and level 1 mark the view as having no image for this row, and
					// the overlay is hidden.
					mLeftImage.setTag("");
					mLeftImageUrl = null;
					mLeftImage.setLevel(1);
					if(mLeftOverlayImage != null){
						mLeftOverlayImage.setVisibility(View.INVISIBLE);
					}					
				}
			}
			if(mRightImage!=null)
			{
				String mRightImageStr = mBlock.getRightImage();
				if(mRightImageStr.length()>0){
					if(mBlock.getRightLoadingImage().length()>0)
						mRightImage.setLevel(0);
					else
						mRightImage.setLevel(1);
					if(mRightImageStr.contains("://"))
						mRightImageUrl = mRightImageStr;
					else
						mRightImageUrl = null;
					ESListAdapter.this.setImage(mRightImage, mRightImageStr,getRightImageCrop(),getRightImageGravity());
				}else{
					mRightImage.setTag("");
					mRightImageUrl = null;
					mRightImage.setLevel(1);
				}
			}			
		}

		/**
		 * The cursor is moved to the tapped row and left there, so the block handles the event
		 * against that row.
		 */
		private void handleTap(ESImageView imgView , String event) {
			if (mQueryResults != null)
			{
				// We need to update the cursor position in order to handle events and substitute parameters correctly in queries
				mQueryResults.setCursorIndex(imgView.getPosition());
			}
	    	mBlock.handleEvent(ESListAdapter.this.mContext, event, imgView);
		}
		
		private ImageGetter getImgGetter() {
			if (mImgGetter == null) {
				mImgGetter = new ImageGetter();
			}
			
			return mImgGetter;
		}
		
		private class ImageGetter implements Html.ImageGetter{

			@Override
			public Drawable getDrawable(String imgSrc) {
				// A negative resource ID means the source is opened as an asset file; any failure
				// is logged and null is returned.
				int resID = AppImage.getResourceId(imgSrc);
				Drawable drawable = null;
				
				try{
					if(resID < 0) {
						InputStream istr = AppResource.getInstance().getAssets().open(imgSrc);
						drawable = Drawable.createFromStream(istr, null);
					} else {
						drawable = AppResource.getInstance().getResources().getDrawable(resID);	
					}
				} catch (Exception e){
					LogMgr.warn(TAG, String.format("Image cannont be found: %s", imgSrc));
				}
				
				if(drawable != null){
					// Bounds are set to the drawable's own size so the inline image keeps its
					// natural dimensions.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				}					
				
				return drawable;				
			}
		}
	}
	
	/**
	 * Crop and gravity hooks for the left and right images; subclasses can override them to change
	 * how images fit.
	 */
	protected String getLeftImageCrop()
	{
		return "scale";
	}
	protected String getLeftImageGravity()
	{
		return null;
	}
	protected String getRightImageCrop()
	{
		return "scale";
	}
	protected String getRightImageGravity()
	{
		return null;
	}
	@Override
	protected boolean setImage(ESImageView img,String url,String crop,String gravity)
	{
		// When the base class does not handle the image, the path is set and displayed directly;
		// the result is always true.
		if(!super.setImage(img,url,mUpdateImages,crop,gravity))
        {
			img.setImagePathAndDisplay(url,crop,gravity);
        }
		return true;
	}
}
