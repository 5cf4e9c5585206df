/*
 * Backs a ListView with rows drawn from query results, mixed with an optional header block, an
 * optional footer block, interstitial blocks inserted every N rows and an optional pagination
 * loading view. performListViewSetup builds a map from each list position to a ListItemHolder that
 * records the row kind and its result row index. getCount, getItemViewType and getView rely on
 * that map, and getView either returns a block controller's view or fills a ListCell whose layout
 * comes from ListCellConfig. New results go to refresh first and only take effect when
 * notifyDataSetChanged swaps them in and rebuilds the map.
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
import android.util.Log;
import android.util.SparseArray;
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
import com.elrevio.models.blocks.List_V4_20_Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.ListSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

import java.util.LinkedList;

public class ESList_V4_20_Adapter extends ImageCacheBaseAdapter {

	/******************************************************************************
	 * Member variables
	 ******************************************************************************/
	private static final String TAG = ESList_V4_20_Adapter.class.getSimpleName();
	/**
	 * Supplies the list settings, row sizes, images and the event handling for taps.
	 */
	protected List_V4_20_Block mBlock;
	/**
	 * Results currently shown; getItem and getView read rows from it by result row index.
	 */
	private QueryResults mQueryResults;
	/**
	 * Results waiting to be applied; refresh sets them and notifyDataSetChanged moves them into
	 * mQueryResults.
	 */
	protected QueryResults mQueryResultsTmp;
	protected QueryMgr mQueryMgr;
	private AppViewControllerActivity mContext;
	private LinkedList<ListSetting> mSettings;
	protected ColorDrawable mRowBackgroundColor;
	protected BitmapDrawable mRowBackgroundImageDrawable;
	protected BitmapDrawable mRowBackgroundSelectedDrawable;
	protected GradientDrawable mFocusColor;
	protected GradientDrawable mSelectedColor;
	protected boolean mUpdateImages;
	protected boolean mIsRowSelectable;
	/**
	 * Number of result rows, without header, footer, interstitial or pagination rows.
	 */
	protected int mCount;
	protected ListCell.ImageGetter mImgGetter;
	private ListCellConfig mConfig;
	private BlockViewController mTopItemController;
	private BlockViewController mBottomItemController;
	/**
	 * Counts the header and footer controllers that were set, never dropping below zero.
	 */
	protected int mCountAdd;
	/**
	 * Width available to the text column, computed once by the first ListCell and used to shorten
	 * text with more than two lines; -1 means not yet computed.
	 */
	private int mTextWidth = -1;
	protected View mMoreItemView;
	protected ListView mListView;
	/**
	 * Maps each list position to its holder; filled by performListViewSetup and read through
	 * getCurrentDbRowFromListPosition.
	 */
	protected SparseArray<ListItemHolder> mArrayOfListItemHolders;
	/**
	 * Size reported by getViewTypeCount; getItemViewType gives the footer and pagination rows the
	 * last two type numbers.
	 */
	protected int mTypeCount;
	private View mPaginationLoadingView;

	public ESList_V4_20_Adapter(AppViewControllerActivity context, List_V4_20_Block block, QueryResults queryResults, boolean isRowSelectable) {
		mContext = context;
		mBlock = block;
		mQueryResults = queryResults;
		if (queryResults != null) {
			mCount = queryResults.getCount();
		} else {
			mCount = 0;
		}
		int rowBackgroundColor = block.getRowBackgroundColor();
		// A color of 0 means no row color, which leaves row backgrounds to images or app colors.
		mRowBackgroundColor = rowBackgroundColor != 0 ? new ColorDrawable(rowBackgroundColor) : null;
		mIsRowSelectable = isRowSelectable;
		mUpdateImages = true;

		mSettings = new LinkedList<ListSetting>();
		// Each block setting is cast to ListSetting, so the block must only hold ListSettings;
		// their order fixes the order of the labels in every cell.
		for (Setting setting : mBlock.getSettings()) {
			mSettings.add((ListSetting) setting);
		}

		// Built after mSettings is filled, since the cell height derives from the settings' fonts
		// and line counts.
		mConfig = new ListCellConfig(mSettings);

		mTypeCount = 2; // Normal and Pagination item, these are always there,
						// the others just get added if they exist
		if (block.topItemBlockExists()) {
			mTypeCount++; // header item
		}
		if (block.bottomItemBlockExists()) {
			mTypeCount++; // footer item
		}
	}

	/**
	 * Adds the list, used to find the last visible row, and the view whose visibility getView
	 * toggles from that.
	 */
	public ESList_V4_20_Adapter(AppViewControllerActivity context, List_V4_20_Block block, QueryResults queryResults, boolean isRowSelectable, ListView listView, View moreItemView) {
		this(context, block, queryResults, isRowSelectable);
		mListView = listView;
		mMoreItemView = moreItemView;
	}

	public void setQueryMg(QueryMgr temp) {
		mQueryMgr = temp;
	}

	/**
	 * Rebuilds the position map from scratch: header first, then each result row followed where
	 * due by an interstitial, then the footer; the pagination row gets no entry. Example with no
	 * header, interval 3 and 7 rows: positions 0 to 3 map to rows 0 to 3, position 4 is an
	 * interstitial, 5 to 7 map to rows 4 to 6 and position 8 is an interstitial.
	 */
	private void performListViewSetup() {
		ListItemHolder tmpHolder;
		mArrayOfListItemHolders = new SparseArray<ListItemHolder>();
		int eachItemAddedToPagerIdx = 0;

		if (mTopItemController != null) {
			tmpHolder = new ListItemHolder();
			// Non-data holders use 99999 as their row index so they are never taken for a real
			// row.
			tmpHolder.dbRowId = 99999;
			tmpHolder.position = eachItemAddedToPagerIdx;
			tmpHolder.type = ListItemHolder.LIST_ITEM_TYPE_HEADER;
			mArrayOfListItemHolders.put(eachItemAddedToPagerIdx++, tmpHolder);
		}

		for (int listItemIdx = 0; listItemIdx < mCount; listItemIdx++) {
			tmpHolder = new ListItemHolder();
			tmpHolder.position = eachItemAddedToPagerIdx;
			tmpHolder.dbRowId = listItemIdx;
			tmpHolder.type = ListItemHolder.LIST_ITEM_TYPE_NORMAL;
			mArrayOfListItemHolders.put(eachItemAddedToPagerIdx++, tmpHolder);

			// An interstitial follows each row whose index is a positive multiple of the interval,
			// so row 0 never gets one.
			if (listItemIdx > 0 && mBlock.isInsideItemBlockDefined() && listItemIdx % mBlock.getInsideItemBlockInterval() == 0) {
				tmpHolder = new ListItemHolder();
				tmpHolder.position = eachItemAddedToPagerIdx;
				tmpHolder.dbRowId = 99999;
				tmpHolder.type = ListItemHolder.LIST_ITEM_TYPE_INTERSTITIAL;
				mArrayOfListItemHolders.put(eachItemAddedToPagerIdx++, tmpHolder);
			}
		}

		if (mBottomItemController != null) {
			tmpHolder = new ListItemHolder();
			tmpHolder.dbRowId = 99999;
			tmpHolder.position = eachItemAddedToPagerIdx;
			tmpHolder.type = ListItemHolder.LIST_ITEM_TYPE_FOOTER;
			mArrayOfListItemHolders.put(eachItemAddedToPagerIdx++, tmpHolder);
		}

		// Debug dump of the whole map; the lookups by i work because keys run from 0 without gaps.
		if (LogMgr.isLoggable(Log.INFO)) {
			LogMgr.info("mArrayOfListItemHolders.size(): " + mArrayOfListItemHolders.size(), "");

			for (int i = 0; i < mArrayOfListItemHolders.size(); i++) {
				String s = "Type: ";
				switch (mArrayOfListItemHolders.get(i).type) {
				case ListItemHolder.LIST_ITEM_TYPE_HEADER:
					s += " header";
					break;
				case ListItemHolder.LIST_ITEM_TYPE_NORMAL:
					s += " normal item";
					break;
				case ListItemHolder.LIST_ITEM_TYPE_INTERSTITIAL:
					s += " interstitial";
					break;
				case ListItemHolder.LIST_ITEM_TYPE_FOOTER:
					s += " footer";
					break;
				case ListItemHolder.LIST_ITEM_TYPE_PAGINATION:
					s += " pagination";
					break;
				}
				LogMgr.info("ArrayofHolders Index: [" + i + ", pos: " + mArrayOfListItemHolders.get(i).position + ", db idx: " + mArrayOfListItemHolders.get(i).dbRowId + " type: " + s + "]", "");
			}
		}
	}

	public void setPaginationLoadingView(View paginationLoadingView) {
		mPaginationLoadingView = paginationLoadingView;
	}

	public void setHasMoreResults(boolean hasMoreResults) {
	}

	/**
	 * Only stores the results; the list keeps showing the old ones until notifyDataSetChanged.
	 */
	public void refresh(QueryResults queryResults) {
		mQueryResultsTmp = queryResults;
	}

	/**
	 * When a header controller already exists and a new one is given, the existing one is only
	 * refreshed and the new one is dropped. Otherwise the given controller, or null, replaces it
	 * and the map is rebuilt so position 0 becomes or stops being the header.
	 */
	public void setTopItemController(BlockViewController topItemController) {
		if (mTopItemController != null && topItemController != null) {
			if (mTopItemController != null) {
				mTopItemController.refresh();
			}
		} else {
			mTopItemController = topItemController;
			performListViewSetup();
			if (mTopItemController != null) {
				mTopItemController.refresh();
			}
			if (mTopItemController != null) {
				mCountAdd++;
			} else {
				mCountAdd--;
			}
			if (mCountAdd < 0) {
				mCountAdd = 0;
			}
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every position, header and footer included, shares the same enabled state.
		return mIsRowSelectable;
	}

	/**
	 * Follows the same rule as the header setter but does not rebuild the map, so the footer
	 * holder appears at the next performListViewSetup, from notifyDataSetChanged or the first
	 * getView.
	 */
	public void setBottomItemController(BlockViewController bottomItemController) {
		if (mBottomItemController != null && bottomItemController != null) {
			if (mBottomItemController != null) {
				mBottomItemController.refresh();
			}
		} else {
			mBottomItemController = bottomItemController;
			if (mBottomItemController != null) {
				mCountAdd++;
			} else {
				mCountAdd--;
			}
			if (mCountAdd < 0) {
				mCountAdd = 0;
			}
		}
	}

	@Override
	protected AppViewControllerActivity getActivityContext() {
		return mContext;
	}

	/**
	 * Adds one row each for header, footer and pagination view, plus the interstitials. Example: 7
	 * rows, interval 3, header and footer set: 7 + 1 + 1 + (7 - 1) / 3 = 11.
	 */
	@Override
	public int getCount() {
		int iTopItemOffset = 0;
		int iBottomItemOffset = 0;
		int iInterstitialItemOffset = 0;
		int iPaginationLoadingViewOffset = 0;
		if (mTopItemController != null) {
			iTopItemOffset = 1;
		}
		if (mBottomItemController != null) {
			iBottomItemOffset = 1;
		}
		if (true == mBlock.isInsideItemBlockDefined()) {
			iInterstitialItemOffset = (mCount - 1) / mBlock.getInsideItemBlockInterval();
		}
		if (mPaginationLoadingView != null) {
			iPaginationLoadingViewOffset = 1;
		}
		return (mCount + iTopItemOffset + iBottomItemOffset + iInterstitialItemOffset + iPaginationLoadingViewOffset);
	}

	@Override
	public Object getItem(int position) {
		// Maps the list position to its result row index and reads that row from the current
		// results.
		return mQueryResults.getRowAtIndex(getCurrentDbRowFromListPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return getCurrentDbRowFromListPosition(position);
	}

	/**
	 * Swaps in the results passed to refresh; if refresh was not called since the last swap, the
	 * pending value is null and the list becomes empty. The map is rebuilt before the ListView is
	 * told to redraw, so the new positions are in place when it calls back.
	 */
	@Override
	public void notifyDataSetChanged() {
		mQueryResults = mQueryResultsTmp;
		mQueryResultsTmp = null;
		if (mQueryResults != null) {
			mCount = mQueryResults.getCount();
		} else {
			mCount = 0;
		}
		performListViewSetup();
		super.notifyDataSetChanged();
	}

	/**
	 * Position 0 is excluded, and positions without a holder, such as the pagination row, are not
	 * interstitials.
	 */
	public boolean isInterstitialPosition(int position) {
		return position != 0 && mArrayOfListItemHolders.get(position) != null && mArrayOfListItemHolders.get(position).type == ListItemHolder.LIST_ITEM_TYPE_INTERSTITIAL;
	}

	@Override
	public View getView(int position, View inConvertView, ViewGroup parent) {
		View topView = null;
		int ORGPOSITION = position;

		// Lazily builds the map when no refresh or header setter has done so yet.
		if (mArrayOfListItemHolders == null) {
			performListViewSetup();
		}

		if (isInterstitialPosition(position)) {
			if (true == mBlock.isInsideItemBlockDefined()) {
				// Interstitial views come fresh from the controller each time and ignore the
				// recycled view.
				BlockViewController tmpBVC = BlockViewController.getBlockViewController(mBlock.getInsideItemBlockId());
				topView = tmpBVC.getView(mContext);
				topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getInsideItemBlockHeight()));
				return topView;
			}
		} else {
			// Reduces the position by the number of interstitials before it.
			// Example: interval 3, position 8 becomes 8 - 8 / 3 = 6.
			if (mBlock.isInsideItemBlockDefined() && position > mBlock.getInsideItemBlockInterval()) {
				position = position - (position / mBlock.getInsideItemBlockInterval());
			}
		}

		// getCount includes interstitials, so the footer and loading rows are found by the list position.
		int count = getCount();

		ListCell listCell;
		if (inConvertView == null) {
			// With no recycled view, the header, the footer and the loading view are returned
			// directly, each sized to its block height where one is given. The footer sits one
			// position earlier when the loading view takes the last position.
			if (position == 0 && mTopItemController != null) {
				topView = mTopItemController.getView(mContext);
				topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getTopItemBlockHeight()));
				return topView;
			} else if (ORGPOSITION == count - 1 && mBottomItemController != null && mPaginationLoadingView == null || ORGPOSITION == count - 2 && mBottomItemController != null && mPaginationLoadingView != null) {
				topView = mBottomItemController.getView(mContext);
				topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getBottomItemBlockHeight()));
				return topView;
			} else if (ORGPOSITION == count - 1 && mPaginationLoadingView != null) {
				topView = mPaginationLoadingView;
				return topView;
			} else {
				listCell = new ListCell();
				listCell.setTag(Integer.valueOf(position));
			}
		} else {
			// A recycled view is returned as it is for header and footer, relying on
			// getItemViewType giving them their own types so the ListView only hands back a view
			// of the same kind.
			if (position == 0 && mTopItemController != null) {
				topView = inConvertView;
				return topView;
			} else if (ORGPOSITION == count - 1 && mBottomItemController != null && mPaginationLoadingView == null || ORGPOSITION == count - 2 && mBottomItemController != null && mPaginationLoadingView != null) {
				topView = inConvertView;
				return topView;
			} else if (ORGPOSITION == count - 1 && mPaginationLoadingView != null) {
				// The one loading view instance is returned for the last position whether or not a
				// view was recycled.
				topView = mPaginationLoadingView;
				return topView;
			} else {
				// Any other recycled view is reused only if it is a ListCell; otherwise a new cell
				// is built.
				if (inConvertView instanceof ListCell) {
					listCell = (ListCell) inConvertView;
				} else {
					listCell = new ListCell();
					listCell.setTag(Integer.valueOf(position));
				}
			}
		}

		// The result row comes from the original list position, since the map already accounts for
		// the header and interstitials.
		int currentPos = getCurrentDbRowFromListPosition(ORGPOSITION);
		if (mQueryResults != null) {
			// The cell is filled while the results' cursor points at its row, and the previous
			// cursor index is put back afterwards.
			int prevPos = mQueryResults.getCursorIndex();
			mQueryResults.setCursorIndex(currentPos);
			listCell.updateDisplay(currentPos);
			mQueryResults.setCursorIndex(prevPos);
		} else {
			listCell.updateDisplay(currentPos);
		}

		if (mMoreItemView != null) {
			// The more view is hidden when the list has at most one visible row or its last
			// visible position equals this row's index, and shown otherwise.
			int lastVisiblePos = mListView != null ? mListView.getLastVisiblePosition() : -1;

			if (mListView != null && (lastVisiblePos < 1 || lastVisiblePos == currentPos)) {
				mMoreItemView.setVisibility(View.INVISIBLE);
			} else {
				mMoreItemView.setVisibility(View.VISIBLE);
			}
		}

		//Visited Color Per Row
		if (mBlock.getRowVisitedBackgroundColor() != 0 && null != mQueryMgr && mQueryMgr.getVisitedColor(currentPos) != -1) {
			// A visited value of -2 selects the block's visited color, while any other value
			// except -1 is used as the color itself.
			if (mQueryMgr.getVisitedColor(currentPos) == -2) {
				listCell.setBackgroundColor(mBlock.getRowVisitedBackgroundColor());
			} else {
				listCell.setBackgroundColor(mQueryMgr.getVisitedColor(currentPos));
			}
			// Resetting the tag to an Integer makes the next updateDisplay of this cell rebuild
			// its background.
			listCell.setTag(Integer.valueOf(position));
		}
		return listCell;
	}

	public void setUpdateImages(boolean updateImages) {
		mUpdateImages = updateImages;
	}

	/**
	 * Positions with no holder have no map entry, so callers must only pass mapped positions.
	 */
	public int getCurrentDbRowFromListPosition(int position) {
		return mArrayOfListItemHolders.get(position).dbRowId;
	}

	@Override
	public int getViewTypeCount() {
		return mTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (position == 0 && mTopItemController != null) {
			type = 1;
		} else {
			int count = getCount();
			if (position == count - 1 && mBottomItemController != null && mPaginationLoadingView == null || position == count - 2 && mBottomItemController != null && mPaginationLoadingView != null) {
				type = mTypeCount - 2;
			} else if (mPaginationLoadingView != null && position == count - 1) {
				type = mTypeCount - 1;
			}
		}
		return type;
	}

	/**
	 * Crop and gravity hooks for the left and right images; protected so a subclass can supply its
	 * own.
	 */
	protected String getLeftImageCrop() {
		return "scale";
	}

	protected String getLeftImageGravity() {
		return null;
	}

	protected String getRightImageCrop() {
		return "scale";
	}

	protected String getRightImageGravity() {
		return null;
	}

	@Override
	protected boolean setImage(ESImageView image, String imageUrl, String crop, String gravity) {
		if (!super.setImage(image, imageUrl, mUpdateImages, crop, gravity)) {
			image.setImagePathAndDisplay(imageUrl, crop, gravity);
		}
		return true;
	}

	/**
	 * Derives the row height, image size and margins once from the block and settings, so every
	 * ListCell shares the same geometry.
	 */
	private class ListCellConfig {

		private int mCellHeight;
		private int mImageHeight;
		private int mLeftImageWidth;
		private int mRightImageWidth;
		private int mImageMarginHeight;
		private int mImageMarginWidth;
		private boolean mHasDisclosureIndicator;
		private String mDisclosureIndicatorImage;
		private int mInterItemHeight;
		private LinkedList<ListSetting> mSettings;

		public ListCellConfig(LinkedList<ListSetting> settings) {
			mSettings = settings;
			mHasDisclosureIndicator = mBlock.hasDisclosureIndicators();
			mDisclosureIndicatorImage = mBlock.getDisclosureIndicatorImage();
			boolean hasImages = mBlock.hasLeftImages() || mBlock.hasRightImages();
			mCellHeight = getCellHeightWithBlock(mBlock);
			mInterItemHeight = mBlock.getInterItemHeight();
			mImageHeight = hasImages ? mBlock.getImageHeight() : 0;
			mImageMarginHeight = hasImages ? mBlock.getImageMargin() : 0;
			mImageMarginWidth = mImageMarginHeight;

			// With a fixed cell height, the image keeps its height and the margin is recentred.
			// Example: cell 60, image 50, margin 10 gives 60 < 70, image stays 50 and the vertical
			// margin becomes (60 - 50) / 2 = 5.
			if (mCellHeight != 0) {
				if (hasImages) {
					if (mImageHeight != 0) {
						if (mCellHeight < (mImageHeight + (mImageMarginHeight * 2))) {
							mImageHeight = Math.min(mCellHeight, mImageHeight);
						}
						mImageMarginHeight = (mCellHeight - mImageHeight) / 2;
					} else {
						mImageHeight = mCellHeight - mImageMarginHeight * 2;
					}
				}
			} else {
				// With no cell height, the height grows to fit the image plus both margins, for
				// example image 40 and margin 4 give a cell of 48.
				if (hasImages) {
					if (mImageHeight != 0) {
						if (mCellHeight < (mImageHeight + (mImageMarginHeight * 2))) {
							mCellHeight = mImageHeight + (mImageMarginHeight * 2);
						} else {
							mImageMarginHeight = (mCellHeight - mImageHeight) / 2;
						}
					} else {
						mImageHeight = mCellHeight - mImageMarginHeight * 2;
					}
				}
			}

			if (mBlock.hasLeftImages()) {
				// A zero width falls back to the image height, giving a square image.
				mLeftImageWidth = mBlock.getLeftImageWidth() != 0 ? mBlock.getLeftImageWidth() : mImageHeight;
			}
			if (mBlock.hasRightImages()) {
				mRightImageWidth = mBlock.getRightImageWidth() != 0 ? mBlock.getRightImageWidth() : mImageHeight;
			}
		}

		public int getCellHeight() {
			return mCellHeight;
		}

		public int getImageHeight() {
			return mImageHeight;
		}

		public int getLeftImageWidth() {
			return mLeftImageWidth;
		}

		public int getRightImageWidth() {
			return mRightImageWidth;
		}

		public int getImageMarginHeight() {
			return mImageMarginHeight;
		}

		public int getImageMarginWidth() {
			return mImageMarginWidth;
		}

		public boolean hasDisclosureIndicator() {
			return mHasDisclosureIndicator;
		}

		public String getDisclosureIndicatorImage() {
			return mDisclosureIndicatorImage;
		}

		public int getInterItemHeight() {
			return mInterItemHeight;
		}

		/**
		 * Uses the block's row height when non-zero. Otherwise sums each setting's font height
		 * times its max lines, scales that sum, and adds inter-item spacing once per setting plus
		 * once more. Example: fonts 20 and 15 with 1 and 2 lines give 50 before scaling, then (2 +
		 * 1) * 4 = 12 added for spacing 4.
		 */
		private int getCellHeightWithBlock(List_V4_20_Block block) {
			int height = block.getRowHeight();
			if (height == 0) {
				// calculate the height of the cell based on the max lines and
				// font
				// size
				for (ListSetting setting : mSettings) {
					FontSpec font = setting.getFontSpec();
					height += Util.calculateFontHeight(font) * setting.getMaxLines();
				}
				// +1 since top and bottom margins are also specified.
				height = AppResource.getInstance().getScaledDimension(height) + (block.getSettings().size() + 1) * block.getInterItemHeight();
			}

			return height;
		}
	}

	/**
	 * One list row: optional left image, a vertical column of labels, optional right image and
	 * optional disclosure indicator; createUI builds them once and updateDisplay refills them for
	 * each row.
	 */
	public class ListCell extends LinearLayout {

		private String mLeftImageUrl;
		private String mRightImageUrl;
		private ESImageView mLeftImage;
		private ESImageView mRightImage;
		protected ESImageView mDisclosureIndicator;
		private LinkedList<TextView> mLabels;
		private FrameLayout mLeftLayout;
		private ImageView mLeftOverlayImage;

		public ListCell() {
			super(ESList_V4_20_Adapter.this.mContext);

			// The row background drawables are adapter fields, so only the first cell that finds
			// an image builds them and later cells reuse them.
			if (mRowBackgroundImageDrawable == null) {
				Bitmap image = AppImage.getImageWithPath(mBlock.getRowBackgroundImage());
				if (image != null) {
					mRowBackgroundImageDrawable = new BitmapDrawable(ESList_V4_20_Adapter.this.mContext.getResources(), AppImage.getColorFilteredFocusBitmap(image));
					mRowBackgroundSelectedDrawable = new BitmapDrawable(ESList_V4_20_Adapter.this.mContext.getResources(), AppImage.getColorFilteredSelectedBitmap(image));
				}

			}

			// The focus and selected state background is set here only when there is no row
			// background image but a row color exists, in the block or the app.
			if (mRowBackgroundImageDrawable == null && (mRowBackgroundColor != null || AppResource.getInstance().getApp().hasRowColor())) {
				// Highlight drawables are rebuilt from the block's highlight color only once both
				// already exist; the null checks below fill in the defaults first.
				if (mFocusColor != null && mSelectedColor != null && mBlock.getHightlightedBackgroundColor() != 0) {
					int baseColor = mBlock.getHightlightedBackgroundColor();
					mFocusColor = AppImage.getGradientDrawableFromSelectedColor(baseColor, Color.argb(Color.alpha(baseColor), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
					mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(baseColor, Color.argb(Color.alpha(baseColor), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
				}
				if (mFocusColor == null) {
					mFocusColor = AppImage.getFocusColorDrawable();
				}
				if (mSelectedColor == null) {
					mSelectedColor = AppImage.getSelectedColorDrawable();
				}
				setBackgroundDrawable(AppImage.getStateListDrawableForList(mFocusColor, mSelectedColor));
			}

			// Every cell takes the height computed by ListCellConfig.
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mConfig.getCellHeight()));
			setPadding(2, 0, 2, 0);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);

			mLabels = new LinkedList<TextView>();

			createUI();
		}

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

		/**
		 * Adds the child views in left to right order and, for the first cell only, sums the width
		 * taken by images and indicator to set mTextWidth.
		 */
		private void createUI() {
			int tmpTextWidth = -1;
			ListCellConfig config = mConfig;
			if (mBlock.hasLeftImages()) {
				if (mBlock.hasLeftOverlayImage()) {
					mLeftLayout = (FrameLayout) LayoutInflater.from(ESList_V4_20_Adapter.this.mContext).inflate(R.layout.image_overlay_layout, null);
					mLeftImage = (ESImageView) mLeftLayout.findViewById(R.id.img);
					mLeftOverlayImage = (ImageView) mLeftLayout.findViewById(R.id.img_overlay);
				} else {
					mLeftImage = new ESImageView(ESList_V4_20_Adapter.this.mContext);
				}

				if (mBlock.handlesEvent("tapLeft")) {
					mLeftImage.setOnClickListener(leftImgClickListener);
				}
				// The image content is sized inside its margins, while its layout slot keeps the
				// full width and image height.
				mLeftImage.setCustomWidth(config.getLeftImageWidth() - (config.getImageMarginWidth() * 2));
				mLeftImage.setCustomHeight(config.getCellHeight() - (config.getImageMarginHeight() * 2));
				// Both the loading and the placeholder image go through the same setter, and the
				// placeholder call comes second.
				if (mBlock.getLeftLoadingImage().length() > 0) {
					mLeftImage.setLoadingImagePath(mBlock.getLeftLoadingImage(), mBlock.getLeftLoadingImageCrop(), mBlock.getLeftLoadingImageGravity());
				}
				if (mBlock.getLeftPlaceHolderImage().length() > 0) {
					mLeftImage.setLoadingImagePath(mBlock.getLeftPlaceHolderImage(), mBlock.getLeftPlaceholderImageCrop(), mBlock.getLeftPlaceholderImageGravity());
				}
				LayoutParams lp = new LayoutParams(config.getLeftImageWidth(), config.getImageHeight());
				lp.setMargins(config.getImageMarginWidth() + 4, config.getImageMarginHeight(), config.getImageMarginWidth() + 4, config.getImageMarginHeight());
				if (mLeftLayout != null) {
					addView(mLeftLayout, lp);
				} else {
					addView(mLeftImage, lp);
				}
				if (mTextWidth == -1) {
					// Example: left width 50 and margin 5 give 60; adding the default indicator's
					// 20 on a 720 wide screen leaves 720 - 80 - 5 = 635 for text.
					tmpTextWidth = config.getLeftImageWidth() + (config.getImageMarginWidth() * 2);
				}
			}

			LinearLayout ll = null;
			for (ListSetting setting : mSettings) {
				if (ll == null) {
					ll = new LinearLayout(ESList_V4_20_Adapter.this.mContext);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setGravity(Gravity.CENTER_VERTICAL);
				}

				// One label per setting in the same order, which updateDisplay relies on when it
				// pairs labels and settings by index.
				TextView label = new TextView(ESList_V4_20_Adapter.this.mContext);
				if (setting.createLinks()) {
					label.setAutoLinkMask(Linkify.WEB_URLS);
				}
				mLabels.add(label);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, config.getInterItemHeight());
				ll.addView(label, params);
			}

			if (ll != null) {
				if (TextUtils.isEmpty(mBlock.getLeftImage())) {
					ll.setPadding(5, 0, 0, 0);
				}
				// Zero width with weight 1 lets the text column take whatever width the images and
				// indicator leave.
				addView(ll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}

			if (mBlock.hasRightImages()) {
				mRightImage = new ESImageView(ESList_V4_20_Adapter.this.mContext);
				if (mBlock.handlesEvent("tapRight")) {
					mRightImage.setOnClickListener(rightImgClickListener);
				}
				if (mBlock.getRightLoadingImage().length() > 0) {
					mRightImage.setLoadingImagePath(mBlock.getRightLoadingImage(), mBlock.getRightLoadingImageCrop(), mBlock.getRightLoadingImageGravity());
				}
				LayoutParams lp = new LayoutParams(config.getRightImageWidth(), LayoutParams.WRAP_CONTENT);
				lp.setMargins(config.getImageMarginWidth(), config.getImageMarginHeight(), config.getImageMarginWidth(), config.getImageMarginHeight());
				addView(mRightImage, lp);
				if (mTextWidth == -1) {
					tmpTextWidth += config.getRightImageWidth() + (config.getImageMarginWidth() * 2);
				}
			}

			if (config.hasDisclosureIndicator()) {
				// A custom indicator image gets more right padding and counts as 45 for text
				// width; the default indicator counts as 20.
				if (config.getDisclosureIndicatorImage().length() > 0) {
					setPadding(2, 0, 8, 0);
					mDisclosureIndicator = new ESImageView(ESList_V4_20_Adapter.this.mContext, mBlock.getDisclosureIndicatorImage(), mBlock.getDisclosureIndicatorImageCrop(), mBlock.getDisclosureIndicatorImageGravity());
					if (mBlock.handlesEvent("tapDisclosure")) {
						mDisclosureIndicator.setOnClickListener(disclosureClickListener);
					}
					addView(mDisclosureIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					if (mTextWidth == -1) {
						tmpTextWidth += 45;
					}
				} else {
					Util.setDisclosureIndicator(ESList_V4_20_Adapter.this.mContext, this);
					if (mTextWidth == -1) {
						tmpTextWidth += 20;
					}
				}

			}

			if (mTextWidth == -1) {
				mTextWidth = AppResource.getWidth() - tmpTextWidth - 5;
			}
		}

		/**
		 * Refreshes the background only when the row background name differs from the tag, then
		 * passes the row index to each image for tap handling and fills the labels and images for
		 * the row the cursor points at.
		 */
		public void updateDisplay(int position) {
			String rowBkgdName = mBlock.getRowBackgroundImage();
			Object oldBkgdName = getTag();
			// An Integer tag, set by getView, marks a cell whose background has not yet been built
			// from the image name.
			if (oldBkgdName == null || oldBkgdName instanceof Integer || !((String) oldBkgdName).equals(rowBkgdName)) {
				setTag(rowBkgdName);
				Bitmap image = AppImage.getImageWithPath(rowBkgdName);
				BitmapDrawable focusDrawable = null, selectedDrawable = null;
				if (image != null) {
					focusDrawable = new BitmapDrawable(ESList_V4_20_Adapter.this.mContext.getResources(), AppImage.getColorFilteredFocusBitmap(image));
					selectedDrawable = new BitmapDrawable(ESList_V4_20_Adapter.this.mContext.getResources(), AppImage.getColorFilteredSelectedBitmap(image));
				}

				Drawable backgroundDrawable = AppImage.getStateListDrawableNoRecycleImage(ESList_V4_20_Adapter.this.mContext, new BitmapDrawable(ESList_V4_20_Adapter.this.mContext.getResources(), image), focusDrawable, selectedDrawable);

				if (mRowBackgroundColor != null) {
					if (mFocusColor != null && mSelectedColor != null && mBlock.getHightlightedBackgroundColor() != 0) {
						int baseColor = mBlock.getHightlightedBackgroundColor();
						mFocusColor = AppImage.getGradientDrawableFromSelectedColor(baseColor, Color.argb(Color.alpha(baseColor), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
						mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(baseColor, Color.argb(Color.alpha(baseColor), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
					}
					if (mFocusColor == null) {
						mFocusColor = AppImage.getFocusColorDrawable();
					}
					if (mSelectedColor == null) {
						mSelectedColor = AppImage.getSelectedColorDrawable();
					}

					// The color state layer sits under the image state layer, so the image draws
					// over the row color.
					Drawable[] d = { null, null };
					d[0] = AppImage.getStateListDrawableForList(mRowBackgroundColor, mFocusColor, mSelectedColor);
					d[1] = backgroundDrawable;

					Drawable drawable = getBackground();
					if (drawable != null) {
						// Clears the old background's callback before it is replaced.
						drawable.setCallback(null);
					}
					setBackgroundDrawable(new LayerDrawable(d));
				} else {
					setBackgroundDrawable(backgroundDrawable);
				}

				if ((mFocusColor != null && mSelectedColor != null) && mBlock.getHightlightedBackgroundColor() != 0) {
					int baseColor = mBlock.getHightlightedBackgroundColor();
					// The highlight drawables are rebuilt with a second color that adds 5 to each
					// of red, green and blue.
					mFocusColor = AppImage.getGradientDrawableFromSelectedColor(baseColor, Color.argb(Color.alpha(baseColor), Color.red(baseColor) + 5, Color.green(baseColor) + 5, Color.blue(baseColor) + 5));
					mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(baseColor, Color.argb(Color.alpha(baseColor), Color.red(baseColor) + 5, Color.green(baseColor) + 5, Color.blue(baseColor) + 5));
				}
				if (mFocusColor == null) {
					mFocusColor = AppImage.getFocusColorDrawable();
				}
				if (mSelectedColor == null) {
					mSelectedColor = AppImage.getSelectedColorDrawable();
				}

			}

			if (mLeftImage != null) {
				mLeftImage.setPosition(position);
			}

			if (mRightImage != null) {
				mRightImage.setPosition(position);
			}

			if (mDisclosureIndicator != null) {
				mDisclosureIndicator.setPosition(position);
			}

			// Labels with empty text are hidden, so the column shrinks to the non-empty settings.
			for (int i = 0; i < mLabels.size(); i++) {
				ListSetting setting = mSettings.get(i);
				TextView label = mLabels.get(i);
				String text = setting.getItem();
				if (TextUtils.isEmpty(text)) {
					if (label.getVisibility() != View.GONE) {
						label.setVisibility(View.GONE);
					}
				} else {
					if (label.getVisibility() != View.VISIBLE) {
						label.setVisibility(View.VISIBLE);
					}
					FontSpec fontSpec = setting.getFontSpec();
					if (fontSpec != null) {
						label.setTextSize(fontSpec.getPointSize());
						label.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
						// A font color of 0 is shown as white.
						label.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
					} else {
						label.setTextAppearance(ESList_V4_20_Adapter.this.mContext, com.elrevio.R.style.Theme_ListBlockDefault);
					}
					int maxLines = setting.getMaxLines();
					// Up to two lines the TextView ellipsizes by itself; above two, the text is
					// shortened beforehand to fit mTextWidth.
					if (maxLines < 2) {
						label.setSingleLine();
						label.setEllipsize(TextUtils.TruncateAt.END);
					} else {
						label.setMaxLines(maxLines);
						if (maxLines == 2) {
							label.setEllipsize(TextUtils.TruncateAt.END);
						} else {
							label.setEllipsize(null);
							text = Util.getEllipsizeString(fontSpec, text, maxLines, mTextWidth);
						}
					}
					if (setting.isHtmlEnabled()) {
						// HTML text loads inline images through the shared ImageGetter.
						label.setText(Html.fromHtml(text, getImgGetter(), null));
					} else {
						label.setText(text);
					}
				}
			}

			if (mLeftImage != null) {
				String leftImageStr = mBlock.getLeftImage();
				if (leftImageStr.length() > 0) {
					// Check if the Block takes care of the loading image
					if (mBlock.getLeftLoadingImage().length() > 0) {
						// Level 0 is used when the block defines a loading image and level 1
						// otherwise.
						mLeftImage.setLevel(0);
					} else {
						// Block doesn't specify a loading image
						mLeftImage.setLevel(1);
					}
					// Only values containing a scheme separator are kept as the image URL; local
					// names leave it null.
					if (leftImageStr.contains("://")) {
						mLeftImageUrl = leftImageStr;
					} else {
						mLeftImageUrl = null;
					}

					setImage(mLeftImage, leftImageStr, getLeftImageCrop(), getLeftImageGravity());

					if (mLeftOverlayImage != null) {
						AppImage.setCropGravity(mLeftOverlayImage, mBlock.getLeftOverlayImage(), mBlock.getLeftOverlayImageCrop(), mBlock.getLeftOverlayImageGravity());
						mLeftOverlayImage.setVisibility(View.VISIBLE);
					}
				} else {
					// An empty image name clears the tag and URL and hides the overlay, so a
					// recycled cell shows no stale image.
					mLeftImage.setTag("");
					mLeftImageUrl = null;
					mLeftImage.setLevel(1);
					if (mLeftOverlayImage != null) {
						mLeftOverlayImage.setVisibility(View.INVISIBLE);
					}
				}
			}

			if (mRightImage != null) {
				String rightImageStr = mBlock.getRightImage();
				if (rightImageStr.length() > 0) {
					// Check if the Block takes care of the loading image
					if (mBlock.getRightLoadingImage().length() > 0) {
						mRightImage.setLevel(0);
					} else {
						// Block doesn't specify a loading image
						mRightImage.setLevel(1);
					}

					if (rightImageStr.contains("://")) {
						mRightImageUrl = rightImageStr;
					} else {
						mRightImageUrl = null;
					}

					setImage(mRightImage, rightImageStr, getRightImageCrop(), getRightImageGravity());
				} else {
					mRightImage.setTag("");
					mRightImageUrl = null;
					mRightImage.setLevel(1);
				}
			}
		}

		/**
		 * The image's stored position is the result row index set by updateDisplay, so the cursor
		 * is moved to that row before the block handles the event, and it stays there afterwards.
		 */
		private void handleTap(ESImageView imgView, String event) {
			if (mQueryResults != null) {
				mQueryResults.setCursorIndex(imgView.getPosition());
			}
			mBlock.handleEvent(ESList_V4_20_Adapter.this.mContext, event, imgView);
		}

		protected OnClickListener leftImgClickListener = new OnClickListener() {
			public void onClick(View view) {
				handleTap((ESImageView) view, "tapLeft");
			}
		};

		protected OnClickListener disclosureClickListener = new OnClickListener() {
			public void onClick(View view) {
				handleTap((ESImageView) view, "tapDisclosure");
			}
		};

		protected OnClickListener rightImgClickListener = new OnClickListener() {
			public void onClick(View view) {
				handleTap((ESImageView) view, "tapRight");
			}
		};

		/**
		 * A single getter is created on first use and shared by every cell through the adapter
		 * field.
		 */
		private ImageGetter getImgGetter() {
			if (mImgGetter == null) {
				mImgGetter = new ImageGetter();
			}
			return mImgGetter;
		}

		private class ImageGetter implements Html.ImageGetter {
			@Override
			public Drawable getDrawable(String source) {
				// A negative resource id means the source is read as an asset file of that name
				// instead of an app resource.
				int id = AppImage.getResourceId(source);
				Drawable d = null;
				try {
					if (id < 0) {
						d = Drawable.createFromStream(AppResource.getInstance().getAssets().open(source), null);
					} else {
						d = AppResource.getInstance().getResources().getDrawable(id);
					}
				} catch (Exception e) {
					LogMgr.warn(TAG, String.format("Image cannont be found: %s", source));
				}

				if (d != null) {
					// Bounds are set to the intrinsic size so the HTML text has a size to lay the
					// image out with.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				}

				return d;
			}
		}
	}

	/**
	 * Entry of the position map: the list position, its row kind and, for normal rows, the result
	 * row index, with 99999 for other kinds.
	 */
	public class ListItemHolder {

		public final static int LIST_ITEM_TYPE_HEADER = 0;
		public final static int LIST_ITEM_TYPE_NORMAL = 1;
		public final static int LIST_ITEM_TYPE_INTERSTITIAL = 2;
		public final static int LIST_ITEM_TYPE_FOOTER = 3;
		public final static int LIST_ITEM_TYPE_PAGINATION = 4;
		public int dbRowId;
		public int position;
		public int type;
		protected Object obj;

		@Override
		public String toString() {
			return "list pos: " + position + " DB Row: " + dbRowId + (LIST_ITEM_TYPE_HEADER == type ? "Header" : "") + (LIST_ITEM_TYPE_INTERSTITIAL == type ? "Interstitial" : "") + (LIST_ITEM_TYPE_FOOTER == type ? "Footer" : "")
					+ (LIST_ITEM_TYPE_PAGINATION == type ? "Pagination" : "");
		}
	}
}
