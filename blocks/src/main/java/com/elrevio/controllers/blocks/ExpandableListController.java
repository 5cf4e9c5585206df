/*
 * refreshView rebuilds mSections from the block's settings: a repeating setting gets one Section
 * per record of its data source's current results, and every other setting gets one Section. Each
 * Section builds its header, collapsed-header and body views at once through getBlockView, binding
 * repeated sections to their record. SectionAdapter only hands out those prebuilt views by group
 * position. The group click and expand listeners read the same list to block toggling of sections
 * that can't collapse and to enforce exclusive expansion.
 */
package com.elrevio.controllers.blocks;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ExpandableListBlock;
import com.elrevio.models.other.settings.ExpandableListSetting;
import com.elrevio.models.other.settings.Setting;

import java.util.ArrayList;

/**
 * List of sections, one per setting (or, for a repeating setting, one per record of its data
 * source), each a header block that expands to show its body block.
 */
public class ExpandableListController extends BlockViewController {

	private ExpandableListView mListView;
	/**
	 * Group N of the adapter is mSections.get(N); the list is rebuilt on every refreshView.
	 */
	private final ArrayList<Section> mSections = new ArrayList<Section>();

	/** A setting's header, collapsed header and body views, bound to one record when it repeats. */
	private class Section {
		final ExpandableListSetting setting;
		final View header;
		final View collapsedHeader;
		final View body;

		/**
		 * All three views are built here, so the adapter never builds views itself.
		 */
		Section(ExpandableListSetting setting, QueryMgr queryMgr, int record) {
			this.setting = setting;
			header = getBlockView(setting.getHeaderBlockId(), queryMgr, record);
			collapsedHeader = getBlockView(setting.getHeaderBlockCollapsedState(), queryMgr, record);
			body = getBlockView(setting.getBodyBlockId(), queryMgr, record);
		}
	}

	public ExpandableListController(Block block) {
		super(block);
	}

	@Override
	public ExpandableListBlock getBlock() {
		return (ExpandableListBlock) block;
	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		mListView = new ExpandableListView(context);
		// A null indicator hides the platform's default expand arrow.
		mListView.setGroupIndicator(null);
		mListView.setDivider(new ColorDrawable(getBlock().getRowSeparatorColor()));
		mListView.setChildDivider(new ColorDrawable(getBlock().getRowSeparatorColor()));
		// Dividers are 1 dp, for example 2 px at density 2.
		mListView.setDividerHeight(AppResource.getInstance().getScaledDimension(1));

		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// A section that can't collapse takes the tap without toggling.
				return !mSections.get(groupPosition).setting.isCollapsable();
			}
		});
		mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// With exclusive expansion, opening one section collapses every other collapsible
				// section; sections that can't collapse stay open.
				if (getBlock().hasExclusiveExpansion()) {
					for (int i = 0; i < mSections.size(); i++) {
						if (i != groupPosition && mSections.get(i).setting.isCollapsable()) {
							mListView.collapseGroup(i);
						}
					}
				}
			}
		});

		setLayoutBackground(context, mListView, block);
		return mListView;
	}

	@Override
	public void refreshView() {
		// Sections are built anew on each refresh, in settings order.
		mSections.clear();
		for (Setting temp : block.getSettings()) {
			ExpandableListSetting setting = (ExpandableListSetting) temp;
			if (setting.isRepeat()) {
				// One section per record of the current results; with no query manager or no
				// results the setting adds no sections.
				QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(setting.getDataSource());
				QueryResults results = (queryMgr != null) ? queryMgr.getCurrentQueryResults() : null;
				int count = (results != null) ? results.getCount() : 0;
				for (int record = 0; record < count; record++) {
					mSections.add(new Section(setting, queryMgr, record));
				}
			} else {
				mSections.add(new Section(setting, null, 0));
			}
		}

		// A new adapter replaces the old one. Then every section that can't collapse is expanded,
		// and so is each collapsible one not set to start collapsed.
		mListView.setAdapter(new SectionAdapter());
		for (int i = 0; i < mSections.size(); i++) {
			ExpandableListSetting setting = mSections.get(i).setting;
			if (!setting.isCollapsable() || !setting.isInitiallyCollapsed()) {
				mListView.expandGroup(i);
			}
		}
	}

	/**
	 * The block's view sized to its height; a repeating section's blocks read its record through a
	 * data source state.
	 */
	private View getBlockView(String blockId, QueryMgr queryMgr, int record) {
		// An empty block ID or a block with no controller gives null. The adapter turns that into
		// no child row, or an empty header.
		if (TextUtils.isEmpty(blockId)) {
			return null;
		}
		Block subBlock = AppResource.getInstance().getBlockWithID(blockId);
		BlockViewController controller = getControllerWithBlock(subBlock);
		if (controller == null) {
			return null;
		}
		// Each record gets its own DataSourceState holding that record's cursor index, so views
		// built for record 2 read row 2.
		if (queryMgr != null) {
			DataSourceState state = new DataSourceState();
			state.addCursorIndex(record, queryMgr);
			controller.setDataSourceState(state);
		}
		View view = controller.getView(mContext, true);
		if (view != null) {
			// A positive block height is used as given; zero or less means wrap content.
			int height = subBlock.getHeight();
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return view;
	}

	private class SectionAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return mSections.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// At most one child: the body, or none when it could not be built.
			return mSections.get(groupPosition).body != null ? 1 : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mSections.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mSections.get(groupPosition).body;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// IDs are positions, which change when sections are rebuilt.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			Section section = mSections.get(groupPosition);
			// A collapsed section shows its collapsed header when it has one, else the normal
			// header. A section with neither gets an empty View so the list never receives null.
			View header = (!isExpanded && section.collapsedHeader != null) ? section.collapsedHeader : section.header;
			return header != null ? header : new View(mContext);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Always the prebuilt body; convertView is ignored because each section owns its view.
			return mSections.get(groupPosition).body;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Body rows can't be selected as list items.
			return false;
		}
	}
}
