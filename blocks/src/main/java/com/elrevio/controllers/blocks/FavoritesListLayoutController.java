/*
 * Shows favorite records drawn from several data sources as a list, with drag-to-reorder and
 * deletion by long press, by the list's remove callback or by a delete image inside a row.
 * getViewLayout builds the frame holding the list and listens for "block/toggleEdit", which
 * switches rows between each setting's normal and edit blocks. refreshView maps each setting's
 * database name to that setting's index, queries the favorites by the block's sort column, and
 * swaps between the list and an empty-state block. The adapter reads the shared mItems and
 * mDataSourceToPosition, so refreshView must run before any row is drawn. Drops and deletes run on
 * the UI thread, save or delete one record, then refresh.
 */
package com.elrevio.controllers.blocks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.FavoriteQueryMgr;
import com.elrevio.datasource.local.LocalDataObject;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.FavoritesListLayoutBlock;
import com.elrevio.models.blocks.ImageBlock;
import com.elrevio.models.other.Favorite;
import com.elrevio.models.other.settings.FavoritesListLayoutSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.models.other.settings.StaticLayoutSetting;
import com.elrevio.other.FavoriteDatabaseInfo;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.util.Util;
import com.elrevio.views.TouchListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FavoritesListLayoutController extends BlockViewController {
	@SuppressWarnings("unused")
	private static final String TAG = FavoritesListLayoutController.class.getSimpleName();

	/**
	 * Request id passed to showDialog for the delete confirmation.
	 */
	private static final int DIALOG_ALERT = 400;

	private FavoritesListLayoutAdapter mAdapter;
	private List<Setting> mSettings;
	private ArrayList<LocalDataObject> mItems;
	private List<FavoriteDatabaseInfo> mFavoriteDBInfoList;
	/**
	 * Database name to setting index in mSettings; the index selects a row's setting and is also
	 * the adapter's view type.
	 */
	private Map<String, Integer> mDataSourceToPosition;
	private AppViewControllerActivity mContext;
	private TouchListView mListView;
	private FrameLayout mFrameLayout;
	private View mEmptyView;
	/**
	 * One view type per setting, so every index stored in mDataSourceToPosition is below this
	 * count.
	 */
	protected int mViewTypeCount;
	/**
	 * Reset after layout; the first refreshView sets it and calls refresh once more, so the first
	 * display runs refreshView twice.
	 */
	private boolean mFirst;
	/**
	 * Event fired on this block after a favorite has been deleted.
	 */
	public static String FAVORITE_DELETE = "AfterDelete";
	/**
	 * The record moved by the last drop.
	 */
	private LocalDataObject mItem;

	/**
	 * When true, rows are built from each setting's edit block id instead of its block id.
	 */
	private boolean editView;

	public FavoritesListLayoutController(Block block) {
		super(block);
	}

	protected boolean mLongPressed;

	@Override
	public FavoritesListLayoutBlock getBlock() {
		return (FavoritesListLayoutBlock) super.getBlock();
	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		this.mContext = context;

		editView = false;
		// 0 leaves edit mode and 1 enters it; any other value is ignored, and each change
		// refreshes so rows are rebuilt with the other block.
		context.addKeyChangedListener("block/toggleEdit", new OnKeyValueChangeListener() {
			@Override
			public void valueChanged(int newValue, int range) {
				if (newValue == 0) {
					editView = false;
					refresh();
				}
				if (newValue == 1) {
					editView = true;
					refresh();
				}
			}
		});

		mFrameLayout = new FrameLayout(context);

		mListView = new TouchListView(mContext, null, 0, getBlock());
		mFrameLayout.addView(mListView);

		mListView.setDivider(new ColorDrawable(getBlock().getRowSeparatorColor()));
		mListView.setDividerHeight(1);

		this.mSettings = this.getBlock().getSettings();

		// The adapter is attached later in refreshView, and the list reads this count from it
		// then.
		mViewTypeCount = mSettings.size();

		setLayoutBackground(context, mFrameLayout, block);
		mFirst = false;
		return mFrameLayout;
	}

	@Override
	public void refreshView() {
		// Rebuilt on every refresh; if two settings share a database name, the later index wins.
		this.mFavoriteDBInfoList = new ArrayList<FavoriteDatabaseInfo>();
		this.mDataSourceToPosition = new HashMap<String, Integer>();
		boolean hasTapEvent = false;

		int count = 0;
		for (Setting settingObj : mSettings) {
			FavoritesListLayoutSetting setting = (FavoritesListLayoutSetting) settingObj;
			FavoriteDatabaseInfo dbi = new FavoriteDatabaseInfo(setting.getDataSource());
			mFavoriteDBInfoList.add(dbi);
			mDataSourceToPosition.put(dbi.getObjectForKey("database_name"), count++);

			// One setting handling "tap" installs the click listener for every row, and each click
			// is then dispatched to the setting of that row's data source.
			if (!hasTapEvent) {
				hasTapEvent = settingObj.handlesEvent("tap");
			}
		}

		mListView.setOnItemLongClickListener(onItemLongClickListener);

		if (hasTapEvent) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView parent, View v, int position, long id) {

					Favorite fav = (Favorite) mItems.get(position);
					// Precondition: every favorite's database name is a key in
					// mDataSourceToPosition, or unboxing the missing value throws.
					int type = mDataSourceToPosition.get(fav.getDatabaseName());

					// The tapped favorite is made current before the setting handles the tap, so
					// its handlers act on this row.
					Favorite.addCurrentFavorite(fav, position);
					mSettings.get(type).handleEvent(mContext, "tap", v);
				}
			});
		}

		Favorite fav = new Favorite();
		// One query over all data sources; the result replaces mItems.
		mItems = fav.queryByExample(mFavoriteDBInfoList, getBlock().getSortColumn());

		if (!mItems.isEmpty()) {
			// When the block allows it, each favorite is refreshed through FavoriteQueryMgr before
			// it is displayed.
			if (getBlock().canRefresh()) {
				for (LocalDataObject record : mItems) {
					Favorite tempFave = (Favorite) record;
					FavoriteQueryMgr fQm = new FavoriteQueryMgr();
					fQm.refreshFavorite(tempFave);
				}
			}

			// The adapter and the drop and remove listeners are attached only on the first
			// non-empty refresh.
			if (mListView.getAdapter() == null) {
				toggleEmptyView(mEmptyView, mListView, false);
				mAdapter = new FavoritesListLayoutAdapter();
				mListView.setAdapter(mAdapter);
				mListView.setDropListener(onDrop);
				mListView.setRemoveListener(onRemove);
			} else {
				// notifyDataSetChanged is enough because the adapter's getCount and getItem read
				// the mItems field, not the list given to its constructor.
				toggleEmptyView(mEmptyView, mListView, false);
				((FavoritesListLayoutAdapter) mListView.getAdapter()).notifyDataSetChanged();
			}
		} else {
			// The empty-state view is built lazily, the first time the query returns nothing.
			if (mEmptyView == null) {
				setEmptyBlock(mListView);
			}
			toggleEmptyView(mEmptyView, mListView, true);
		}

		if (!mFirst) {
			mFirst = true;
			this.refresh();
		}
	}

	/**
	 * Builds the view of the block named by getEmptyBlock and adds it to the frame at full size;
	 * if that block has no controller, mEmptyView stays null and a later call tries again.
	 */
	private void setEmptyBlock(ListView list) {
		if (mEmptyView == null) {
			Block emptyBlock = AppResource.getInstance().getBlockWithID(getBlock().getEmptyBlock());
			BlockViewController emptyController = BlockViewController.getControllerWithBlock(emptyBlock);

			if (emptyController != null) {
				mEmptyView = emptyController.getView(mContext);

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				mEmptyView.setLayoutParams(params);

				setLayoutBackground(mContext, mEmptyView, getBlock());
				mFrameLayout.addView(mEmptyView);
			}
		}
	}

	/**
	 * Shows one of the empty view and the list and sets the other to GONE, so the hidden one takes
	 * no space; a null view is skipped.
	 */
	protected void toggleEmptyView(View emptyView, ListView listView, boolean showEmptyView) {
		int visibilityEmptyView, visibilityListView;

		if (mEmptyView == null) {
			setEmptyBlock(mListView);
		}

		if (showEmptyView) {
			visibilityEmptyView = View.VISIBLE;
			visibilityListView = View.GONE;
		} else {
			visibilityEmptyView = View.GONE;
			visibilityListView = View.VISIBLE;
		}

		if (emptyView != null) {
			emptyView.setVisibility(visibilityEmptyView);
		}

		if (listView != null) {
			listView.setVisibility(visibilityListView);
		}
	}

	/**
	 * Builds each row from the block chosen by the row's setting, reusing recycled rows whose
	 * tagged controller shows the same block.
	 */
	public class FavoritesListLayoutAdapter extends ArrayAdapter<LocalDataObject> {
		private int rowHeight;

		public FavoritesListLayoutAdapter() {
			// Resource id -1 is never inflated, because getView is overridden.
			super(mContext, -1, mItems);
			// Fixed when the adapter is created and applied to every row.
			rowHeight = getBlock().getRowHeight();
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public LocalDataObject getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Like getView and getItemViewType, this marks the favorite at the position as current
			// as a side effect.
			Favorite fav = (Favorite) getItem(position);
			Favorite.addCurrentFavorite(fav, position);

			// The id is the record's hashCode.
			return mItems.get(position).hashCode();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Favorite fav = (Favorite) getItem(position);
			Favorite.addCurrentFavorite(fav, position);

			Block block;
			View view;

			// A recycled placeholder row has no tag and is built anew like a missing one.
			if (convertView == null || convertView.getTag() == null) {
				FavoritesListLayoutSetting setting
						= (FavoritesListLayoutSetting) mSettings.get(
								mDataSourceToPosition.get(fav.getDatabaseName()));

				String tempBlockID = "";
				// Edit mode picks the setting's edit block, otherwise its normal block.
				if (!editView) {
					tempBlockID = setting.getBlockId();
				} else {
					tempBlockID = setting.getEditBlockId();
				}

				block = AppResource.getInstance().getBlockWithID(tempBlockID);

				if (block == null) {
					LogMgr.error(TAG, "BLOCK SHOULD NOT BE NULL: " + tempBlockID);
					// With no block for the id, an empty View is shown for the row.
					return new View(mContext);
				}

				BlockViewController controller = BlockViewController.getControllerWithBlock(block);

				if (controller != null) {
					// When the row's controller fires an event, the favorite at the listener's
					// stored position becomes current.
					EventListener listener = new EventListener() {

						@Override
						public void eventTriggered() {
							Favorite fav = ((Favorite) getItem(pos));
							Favorite.addCurrentFavorite(fav, pos);
						}

					};
					controller.setEventListener(listener);
					// The listener keeps the position, which is updated whenever this controller
					// is reused for another row.
					listener.setCurrentPosition(position);
					view = controller.getView(mContext);

					if (view != null) {
						// The controller is tagged on the row so a recycled row can be compared by
						// block id.
						view.setTag(controller);
						convertView = view;
					} else {

						convertView = new View(mContext);
					}
				} else {
					// No controller for the row's block: an empty placeholder row, as for no view.
					convertView = new View(mContext);
				}
			} else {
				Object obj = convertView.getTag();

				// Checks to see if the convert controller exists
				if (obj != null) {
					FavoritesListLayoutSetting setting
							= (FavoritesListLayoutSetting) mSettings
							.get(mDataSourceToPosition.get(fav.getDatabaseName()));

					String tempBlockID = "";
					if (!editView) {
						tempBlockID = setting.getBlockId();
					} else {
						tempBlockID = setting.getEditBlockId();
					}

					// Checks to see if the convert block matches the switch
					// case block ID
					// if not, get a new controller.
					if (tempBlockID.equals(((BlockViewController) obj).getBlock().getBlockID())) {
						if (((BlockViewController) obj) != null) {
							EventListener listener = ((BlockViewController) obj).getEventListener();
							// The reused controller gets the new row position and refreshes to
							// show this favorite.
							listener.setCurrentPosition(position);
							((BlockViewController) obj).refresh();
						}
					} else {
						block = AppResource.getInstance().getBlockWithID(tempBlockID);

						if (block == null) {
							LogMgr.error(TAG, "BLOCK SHOULD NOT BE NULL: " + tempBlockID);
							return new View(mContext);
						}

						BlockViewController controller = BlockViewController.getControllerWithBlock(block);

						if (controller != null) {
							EventListener listener = new EventListener() {

								@Override
								public void eventTriggered() {
									Favorite fav = ((Favorite) getItem(pos));
									Favorite.addCurrentFavorite(fav, pos);
								}

							};
							controller.setEventListener(listener);
							listener.setCurrentPosition(position);
							view = controller.getView(mContext);

							if (view != null) {
								view.setTag(controller);
								convertView = view;
							} else {

								convertView = new View(mContext);
							}
						}
					}
				}

			}

			// Every row takes the full width and the block's fixed row height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

			BlockViewController blockController = (BlockViewController) convertView.getTag();
			if (blockController == null) {
				// Rows that are placeholder Views with no tag fall through to here. They are not
				// ViewGroups and have no block, so they are shown as they are; the cast below is
				// only valid for views that wrap a tagged child.
				if (!(convertView instanceof ViewGroup)) {
					return convertView;
				}
				// A row whose own view is untagged is taken to wrap the tagged block view as its
				// first child.
				blockController = (BlockViewController) ((ViewGroup) convertView).getChildAt(0).getTag();
			}

			LinkedList<Setting> tempSetting = blockController.getBlock().getSettings();

			for (Setting se : tempSetting) {
				// Only static layouts are scanned: a child block that is an image whose source "0"
				// equals the block's delete image gets a delete click listener.
				if (blockController.getBlock().getType().equals("staticLayout")) {
					StaticLayoutSetting staticSetting = (StaticLayoutSetting) se;
					Block settingBlock = AppResource.getInstance().getBlockWithID(staticSetting.getBlockId());

					if (settingBlock.getType().equals("image")) {
						String deleteImageSource = getBlock().deleteImage();

						if (deleteImageSource.equals(((ImageBlock) settingBlock).getImageSource("0"))) {
							// The setting's instance number is used as the index of the child view
							// to wire.
							int index = staticSetting.getInstance();

							((ViewGroup) convertView).getChildAt(index).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// As with the remove and long-press listeners, showsDialog
									// chooses between asking first and deleting at once.
									if (getBlock().showsDialog()) {
										showDeleteDialog(position);
									} else {
										deleteFavorite(position);
									}
								}
							});
						}
					}
				}
			}

			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return mViewTypeCount;
		}

		@Override
		public int getItemViewType(int position) {
			// The view type is the setting index for the row's database name, so recycled rows
			// come only from rows of the same data source.
			String dbName = ((Favorite) mItems.get(position)).getObjectForKey("database_name");

			Favorite fav = (Favorite) getItem(position);
			Favorite.addCurrentFavorite(fav, position);

			return mDataSourceToPosition.get(dbName);
		}

	}

	/**
	 * OK deletes the favorite at the captured position; Cancel only dismisses the dialog.
	 */
	protected void showDeleteDialog(int position) {
		mLongPressed = false;
		final int itemToDelete = position;

		final AlertDialog alert = new AlertDialog.Builder(this.mContext).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alert_title_delete).setMessage(getBlock().getDialogText()).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						deleteFavorite(itemToDelete);
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create();

		showDialog(this.mContext, DIALOG_ALERT, alert);
	}

	/**
	 * The parameters come in the order (to, from), the reverse of DropListener.drop. The item is
	 * moved in mItems first, then given a fractional orderingIndex between its new
	 * neighbours, so only that one record needs saving.
	 */
	private void updateFavorite(final int to, final int from) {
		this.mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// mAdapter.getItem reads the current mItems, the list changed below.
				mItem = mAdapter.getItem(from);
				// mItems, not the list the adapter was built over, which a refresh has replaced
				mItems.remove(from);

				mItems.add(to, mItem);

				// The moved item now sits at "to", between the items at to - 1 and to + 1.
				Favorite current = (Favorite) mItem;
				float top = 0.0f;

				if (to > 0) {
					// The new top neighbour is the item that was at "to" before the move.
					top = Util.zeroFloatIfNotValid((((Favorite) mItems.get(to - 1)))
							.getObjectForKey("orderingIndex"));
				}

				// Give the moved item an ordering index relative to its new neighbours
				if (to == 0) {
					float bottom = 0.0f;

					// At the top the next item supplies the bound; the list must then hold at
					// least two items.
					bottom = Util.zeroFloatIfNotValid((((Favorite) mItems.get(to + 1)))
							.getObjectForKey("orderingIndex"));

					// At the top, the index is half of the next item's. For example, 4.0 becomes
					// 2.0.
					float newSort = bottom / 2;

					current.setObject("orderingIndex", "" + newSort);
				} else if (to > 0 && to < (mItems.size() - 1)) {
					float bottom = 0.0f;

					bottom = Util.zeroFloatIfNotValid((((Favorite) mItems.get(to + 1)))
							.getObjectForKey("orderingIndex"));

					// Midpoint of the neighbours: top 1.0 and bottom 2.0 give 0.5 plus 1.0, so
					// 1.5.
					float newSort = (bottom - top) / 2;
					newSort += top;
					current.setObject("orderingIndex", "" + newSort);
				} else if (to == (mItems.size() - 1)) {

					// At the end the index is one past the item above: 3.0 becomes 4.0.
					top += 1.0f;

					current.setObject("orderingIndex", "" + top);
				}

				// Only the moved record is saved; the refresh re-queries, so the order shown comes
				// from the stored values.
				current.save();
				refresh();
			}
		});
	}

	/**
	 * Deletes the record at the position in the current mItems, refreshes, then fires
	 * FAVORITE_DELETE with the list as its view.
	 */
	private void deleteFavorite(final int position) {
		this.mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The position is read when the runnable runs, against mItems at that moment.
				Favorite fav = ((Favorite) mItems.get(position));
				fav.delete();
				refresh();
				getBlock().handleEvent(mContext, FAVORITE_DELETE, mListView);
			}
		});
	}

	private TouchListView.DropListener onDrop = new TouchListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// The drop callback gives (from, to); updateFavorite takes (to, from).
			updateFavorite(to, from);
			mAdapter.notifyDataSetChanged();
		}
	};

	private TouchListView.RemoveListener onRemove = new TouchListView.RemoveListener() {
		@Override
		public void remove(int which) {
			if (getBlock().showsDialog()) {
				showDeleteDialog(which);
			} else {
				deleteFavorite(which);
			}
		}

	};

	/**
	 * The long press always returns true, so it is consumed and no click follows it.
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
			if (getBlock().showsDialog()) {
				showDeleteDialog(position);
			} else {
				deleteFavorite(position);
			}

			return true;
		}
	};

}
