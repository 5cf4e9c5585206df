/*
 * Shows a TextListBlock's settings as rows of a ListView, one row per Setting, and sends a "tap"
 * event to the setting at the tapped position. The inner TextListAdapter reads labels and left and
 * right images from the controller's mSettingsList, so each setting in it must be a
 * TextListSetting. refreshView reloads that list from the block, tells the adapter to redraw and
 * scrolls back to the top. The font spec is read once at construction and shared by every row.
 */
package com.elrevio.controllers.blocks;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TextListBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.models.other.settings.TextListSetting;
import com.elrevio.views.ESArrayListAdapter;

import java.util.List;

public class TextListController extends BlockViewController {

    /**
     * This class's own context field, set at the start of getViewLayout; the adapter reads it in
     * its constructor, so it must be assigned before the adapter is created.
     */
    private AppViewControllerActivity mContext;
    private ListView mListView;

    private List<Setting> mSettingsList;
    private FontSpec mFontSpec;

    public TextListController(Block block) {
        super(block);
        mSettingsList = block.getSettings();
        mFontSpec = getBlock().getFontSpec();
    }

    @Override
    public Class getBlockClass() {
        return TextListBlock.class;
    }

    @Override
    public TextListBlock getBlock() {
        return (TextListBlock) block;
    }

    @Override
    public View getViewLayout(AppViewControllerActivity context) {
        mContext = context;
        mListView = new ListView(context);

        mListView.setAdapter(new TextListAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // event for an item in the ListView.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the same list the adapter shows, so the tapped row's
                // setting receives the event.
                Setting setting = mSettingsList.get(position);
                setting.handleEvent(mContext, "tap", v);
            }
        });

        TextListBlock block = getBlock();

        mListView.setDivider(new ColorDrawable(block.getRowSeparatorColor()));

        // With a background image the cache hint is zero, so the list does not paint a solid
        // colour over the image while scrolling; otherwise it uses the fill colour.
        if (block.getBackgroundImage() != null) mListView.setCacheColorHint(0);
        else mListView.setCacheColorHint(block.getFillColor());

        mListView.setDivider(new ColorDrawable(block.getRowSeparatorColor()));

        // Rows are separated by a one-pixel line in the block's separator colour.
        mListView.setDividerHeight(1);
        // Any Exception or Error from this call is swallowed, so a platform where it fails still
        // gets the list.
        try {
            mListView.setOverscrollFooter(null);
        } catch (Exception ex) {
        } catch (Error er) {
        }

        setLayoutBackground(context, mListView, block);

        return mListView;
    }

    @Override
    public void refreshView() {
        // Replacing the list is enough for the adapter, since its getters read mSettingsList on
        // each call.
        mSettingsList = block.getSettings();

        if (mListView != null) {
            TextListAdapter adapter = (TextListAdapter) mListView.getAdapter();
            adapter.notifyDataSetChanged();
            // Moves the list back to its first row after the reload.
            mListView.setSelectionAfterHeaderView();
        }
    }

    /**
     * Feeds row data to ESArrayListAdapter from the controller's fields; the per-row getters cast
     * each setting to TextListSetting.
     */
    private class TextListAdapter extends ESArrayListAdapter {


        public TextListAdapter() {
            super(TextListController.this.mContext, TextListController.this.getBlock());
        }

        @Override
        protected String getDisclosureIndicatorImage() {
            return getBlock().getDisclosureIndicatorImage();
        }

        @Override
        protected FontSpec getFontSpec() {
            return mFontSpec;
        }

        @Override
        protected String getLabelText(int position) {
            return ((TextListSetting) mSettingsList.get(position)).getItem();
        }

        @Override
        protected List getList() {
            return mSettingsList;
        }


        @Override
        protected boolean hasDisclosureIndicators() {
            return getBlock().hasDisclosureIndicators();
        }

        @Override
        protected String getLeftImg(int position) {
            return ((TextListSetting) mSettingsList.get(position)).getLeftImage();
        }

        @Override
        protected String getRightImg(int position) {
            return ((TextListSetting) mSettingsList.get(position)).getRightImage();
        }

        @Override
        protected List<Setting> getSettings() {
            return mSettingsList;
        }

        @Override
        protected int getMaxLines() {
            return getBlock().getMaxLines();
        }
    }

}
