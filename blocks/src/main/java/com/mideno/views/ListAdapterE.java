/*
 * Supplies a block's list rows from the current query results of its data source, and draws each
 * row with a BlockViewController. The constructor turns the block's settings into a list and a map
 * from match value to index, and that index is the view type. One extra type, equal to the list
 * size, means the block's row block. getView and getItemViewType move the shared result cursor
 * before working on a row, and a recycled row reuses the controller kept in its tag.
 */
package com.mideno.views;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.mideno.layouts.EHomeBlock;
import com.mideno.layouts.EHomeSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.util.TextUtils;

/**
 * ListAdapterE handles showing items in the adapter.
 * Each query result row is shown with the BlockViewController of the
 * EHomeSetting matching the row, or with the block's row block otherwise.
 */
public class ListAdapterE extends BaseAdapter {


    private List<EHomeSetting> mSettingList;
    private EHomeBlock mBlock;
    private SparseIntArray mPositionToBlockType;
    /**
     * Maps a setting's match value to its index in mSettingList; a repeated match value keeps the
     * later index.
     */
    private Map<String, Integer> mMatchValuesToType;
    private EHomeBlock mEHomeBlock = null;
    private DataSourceState dataSourceState;
    public ListAdapterE(DataSourceState dataSourceState, EHomeBlock block, QueryResults _DO_NOT_USE_results) {
        mEHomeBlock = block;
        this.dataSourceState = dataSourceState;
        mSettingList = new ArrayList<EHomeSetting>();
        mPositionToBlockType = new SparseIntArray();
        mMatchValuesToType = new HashMap<String, Integer>();
        mBlock = block;
        int count = 0;
        @SuppressWarnings("unchecked")
        List<EHomeSetting> tmpSettings = (List<EHomeSetting>) (List<?>) block.getSettings();
        for (EHomeSetting setting : tmpSettings) {
            if (TextUtils.isEmpty(setting.getBlockID())) {
                // Settings after the first one without a block ID are ignored, so only that
                // leading run is kept.
                break;
            }
            mSettingList.add(setting);
            //create a map from EHomeSettings
            String matchValue = setting.getMatchValue();
            // count rises only for added settings, so each value equals the setting's index; three
            // settings map to 0, 1 and 2.
            mMatchValuesToType.put(matchValue, count++);
        }
    }

    //V------------- Add navigation & query functionality -----------V
    private EHomeBlock getBlock() {
        return mEHomeBlock;
    }

    private QueryMgr getQM() {
        // The manager is looked up on every call, so counts and rows follow whatever results it
        // holds now.
        return AppResource.getQueryMgrWithDataSourcePath(getBlock().getDataSource());
    }

    private QueryResults getQR() {
        QueryMgr tmpQM = getQM();
        return (tmpQM == null) ? null : tmpQM.getCurrentQueryResults();
    }

    // results are always read from the query manager, so nothing is kept here
    public void setNewResults(QueryResults _DO_NOT_USE_results) {
        mPositionToBlockType.clear();
    }
    //A------------- Add navigation & query functionality -----------A

    @Override
    public int getCount() {
        QueryResults tmpQR = getQR();
        return (tmpQR == null) ? 0 : tmpQR.getCount();
    }

    @Override
    public Object getItem(int position) {
        QueryResults tmpQR = getQR();
        return (tmpQR == null) ? null : tmpQR.getRowAtIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Null views and AdContainerView rows carry no controller tag, so only other views are
        // reused.
        boolean validCachedView = convertView != null && !(convertView instanceof AdContainerView);

        if (validCachedView) {
            BlockViewController cache = (BlockViewController) convertView.getTag();
            // A recycled view without a controller tag is returned unchanged.
            if (cache != null) {
                BlockViewController.EventListener eventListener = cache.getEventListener();
                // Cursor and listener position move to this row before refresh, so the reused
                // controller and later events refer to the new row rather than the one it last
                // showed.
                getQR().setCursorIndex(position);
                eventListener.setCurrentPosition(position);
                cache.refresh();
            }
        } else {
            getQR().setCursorIndex(position);


            BlockViewController viewController;
            int type = getItemViewType(position);
            // Types below the setting count pick that setting's block; the extra type picks the
            // row block.
            if (type < mSettingList.size()) {
                EHomeSetting setting = mSettingList.get(type);
                viewController = BlockViewController.getBlockViewController(setting.getBlockID());
            } else {
                viewController = BlockViewController.getBlockViewController(mBlock.getRowBlock());
            }
            if (dataSourceState != null) {
                viewController.setDataSourceState(dataSourceState);
            }

            // When triggered, the listener moves the shared cursor back to its own row, which
            // other rows may have moved since.
            BlockViewController.EventListener eventListener = Objects.requireNonNull(viewController).new EventListener() {
                @Override
                public void eventTriggered() {
                    // pos is kept current when the view is recycled
                    getQR().setCursorIndex(pos);
                }
            };

            viewController.setEventListener(eventListener);
            eventListener.setCurrentPosition(position);
            convertView = viewController.getView((AppViewControllerActivity) parent.getContext());
            // The controller is kept in the tag so a recycled view can be refreshed instead of
            // rebuilt.
            convertView.setTag(viewController);

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(layoutParams);

        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One type per kept setting plus one for the row block, the range getItemViewType returns.
        return mSettingList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mSettingList.size() == 0) {
            // With no settings, 0 equals the empty list's size, so getView uses the row block.
            return 0;
        } else {
            if (mPositionToBlockType.indexOfKey(position) > 0) {
                return mPositionToBlockType.get(position);
            } else {
                // Navigate the dataset to this record
                getQR().setCursorIndex(position);

                // Get the match value type
                // ie: {"match_value": "%2"} would be the value "%2"
                String matchValue = mBlock.getMatchExpression();
                // Example: settings matching "a" and "b" give "b" type 1; an expression found in
                // neither gives type 2, the row block.
                Integer itemTypeInteger = mMatchValuesToType.get(matchValue);
                // rows without a matching setting use the row block type
                int itemType = itemTypeInteger == null ? mSettingList.size() : itemTypeInteger;
                // Types are cached per position and are reset when new results are set.
                mPositionToBlockType.put(position, itemType);
                return itemType;
            }
        }
    }

}
