/*
 * Holds one ArticlePagerAdapter for the article pages and lets the DFP base adapter place ad pages
 * among them. The constructor stores the ad request but places no ads. Ads are placed by
 * refreshContent, which first gives the new block and results to the article adapter and then
 * calls initAds with the block's ad unit.
 */
package com.mideno.layouts.articlelayout;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.mideno.ads.DFPAdBaseAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Wraps an ArticlePagerAdapter and mixes the block's DFP ad pages in; the pages are laid out
 * again each time the content is refreshed.
 */
public class ArticleAdPagerAdapter extends DFPAdBaseAdapter {

    private final ArticlePagerAdapter mArticlePagerAdapter;
    private EArticleLayoutBlock mBlock;

    public ArticleAdPagerAdapter(AppViewControllerActivity context, EArticleLayoutBlock block, QueryMgr queryMgr,
                                 QueryResults results, PublisherAdRequest inPAR) {
        super(context);
        mBlock = block;
        // The wrapped adapter is built without featured results; they arrive only with
        // refreshContent.
        mArticlePagerAdapter = new ArticlePagerAdapter(context, block, queryMgr, results);
        setPublisherAdRequest(inPAR);
    }

    public void refreshContent(EArticleLayoutBlock block, QueryMgr queryMgr, QueryResults results, QueryResults featuredResults) {
        mBlock = block;
        mArticlePagerAdapter.refreshContent(block, queryMgr, results, featuredResults);
        // initAds runs after the article adapter has been refreshed, so it sees the new articles
        // and the new block's ad unit.
        initAds(mArticlePagerAdapter, mBlock, mBlock.getDFPAdUnit());
    }

    public void setInitialFetchOutbrainPosition(int position) {
        // The position is a row of the wrapped article adapter, which holds no ad pages.
        mArticlePagerAdapter.setInitialFetchOutbrainPosition(position);
    }
}
