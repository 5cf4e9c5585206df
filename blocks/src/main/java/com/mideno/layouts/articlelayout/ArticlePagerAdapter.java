package com.mideno.layouts.articlelayout;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.other.settings.Setting;
import com.mideno.layouts.article.EArticleController;

import java.util.List;

/**
 * One page per article: the featured article first when there is one, then each row of the
 * article list. A page shows the block of the setting whose match value equals the layout's match
 * expression for that row (the first setting when none does), bound to the row by its cursor.
 * The page view's id is its article index and its tag a ViewHolder, which is how the layout finds
 * the article controller of a page.
 */
public class ArticlePagerAdapter extends PagerAdapter {

    public static class ViewHolder {
        public BlockViewController controller;
    }

    private final AppViewControllerActivity mContext;
    private EArticleLayoutBlock mBlock;
    private QueryMgr mQueryMgr;
    private QueryResults mResults;
    private QueryResults mFeaturedResults;
    /**
     * -1 matches no row, so no page fetches until a position is set; it is cleared again after one
     * fetch.
     */
    private int mInitialFetchOutbrainPosition = -1;

    public ArticlePagerAdapter(AppViewControllerActivity context, EArticleLayoutBlock block, QueryMgr queryMgr, QueryResults results) {
        mContext = context;
        mBlock = block;
        mQueryMgr = queryMgr;
        mResults = results;
    }

    public void refreshContent(EArticleLayoutBlock block, QueryMgr queryMgr, QueryResults results, QueryResults featuredResults) {
        mBlock = block;
        mQueryMgr = queryMgr;
        mResults = results;
        mFeaturedResults = featuredResults;
    }

    /**
     * The article at this list index fetches its recommendations as soon as its page is built.
     */
    public void setInitialFetchOutbrainPosition(int position) {
        mInitialFetchOutbrainPosition = position;
    }

    private int featuredCount() {
        // A featured article takes exactly one page, at position 0, whenever its results are set.
        return mFeaturedResults != null ? 1 : 0;
    }

    @Override
    public int getCount() {
        // With no list results there are no pages, even with a featured article. Example: 10 rows
        // plus a featured article give 11 pages.
        return mResults == null ? 0 : mResults.getCount() + featuredCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean featured = position < featuredCount();
        QueryResults results = featured ? mFeaturedResults : mResults;
        // Example: with a featured article, pager position 3 is list row 2.
        int row = featured ? 0 : position - featuredCount();
        // The row is current while its page is built; then the cursor that the list or the selected
        // page set comes back, as the pager builds the neighbouring pages too.
        int cursor = results.getCursorIndex();
        results.setCursorIndex(row);

        BlockViewController controller = BlockViewController.getBlockViewController(getBlockIdForCurrentRow());
        if (!featured) {
            DataSourceState state = new DataSourceState();
            // Only list rows get a data source state; the featured page is bound only through the
            // cursor set above.
            state.addCursorIndex(row, mQueryMgr);
            controller.setDataSourceState(state);
        }
        View view = controller.getView(mContext);
        results.setCursorIndex(cursor);
        ViewHolder holder = new ViewHolder();
        holder.controller = controller;
        view.setTag(holder);
        // The id is the pager position, so with a featured page it is the row plus one.
        view.setId(position);
        container.addView(view);

        if (!featured && row == mInitialFetchOutbrainPosition && controller instanceof EArticleController) {
            // Cleared before fetching, so only the first page built for that row fetches; a
            // rebuilt page does not fetch again.
            mInitialFetchOutbrainPosition = -1;
            ((EArticleController) controller).fetchOutbrainRecommendations();
        }
        return view;
    }

    private String getBlockIdForCurrentRow() {
        @SuppressWarnings("unchecked")
        List<EArticleLayoutSetting> settings = (List<EArticleLayoutSetting>) (List<? extends Setting>) mBlock.getSettings();
        // Blank rather than null when unset, so it matches a setting whose match value is blank.
        String matchValue = mBlock.getMatchExpression();
        for (EArticleLayoutSetting setting : settings) {
            if (setting.getMatchValue().equals(matchValue)) {
                return setting.getBlockID();
            }
        }
        // Null when the block has no settings.
        return settings.isEmpty() ? null : settings.get(0).getBlockID();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is destroyed and rebuilt on notifyDataSetChanged, so a refresh always rebinds
        // each row.
        return POSITION_NONE;
    }
}
